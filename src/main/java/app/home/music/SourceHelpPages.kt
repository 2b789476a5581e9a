package app.home.music

import android.content.Context
import app.browse2.ViewHandlerProvider
import app.examples.BaseToneControlPage
import com.velrofen.heos.control.ui.v3.common.ComposeScreen
import com.velrofen.heos.control.ui.v3.home.subview.AirplayScreen
import com.velrofen.heos.control.ui.v3.home.subview.AlexaScreen
import com.velrofen.heos.control.ui.v3.home.subview.BluetoothScreen
import com.velrofen.heos.control.ui.v3.home.subview.ChromecastScreen

/** A Home source whose tile opens a help screen (how to play to the speaker from that source), as Siri's does. */
abstract class SourceHelpPage(private val pageTitle: String, private val screen: (Context) -> ComposeScreen) : BaseToneControlPage() {
    override fun getView(): ComposeScreen = screen(ViewHandlerProvider.getInflater().context).apply { onEnter() }

    override fun getTitle(): String = pageTitle
}

class BluetoothPage : SourceHelpPage("Bluetooth", ::BluetoothScreen)

class AirplayPage : SourceHelpPage("AirPlay", ::AirplayScreen)

class ChromecastPage : SourceHelpPage("Chromecast", ::ChromecastScreen)

class AlexaPage : SourceHelpPage("Alexa", ::AlexaScreen)
