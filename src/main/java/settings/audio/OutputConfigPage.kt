/*
 * Builds a settings page that lists a device's output configurations as check items, one per
 * 1-based index, with the active configuration checked. Tapping an item sends that index to the
 * device. Success rebuilds the list so the check moves, failure shows an error, and both outcomes
 * are logged. Every rebuild, including the first one in the constructor, ends by notifying the
 * listener.
 */
package settings.audio

import app.browse2.ViewHandlerProvider
import app.devices.DeviceRegistry
import app.examples.BaseOutputConfigPage
import app.pages.PageStack
import app.status.ErrorController
import app.ui.item.CheckItem
import app.util.AppLog
import app.util.ResourceHelper
import com.velrofen.heos.control.ui.settings.classe.OutputConfigurationScreen
import com.velrofen.heos.phone.R
import java.util.Locale

class OutputConfigPage(
    private val deviceId: Int,
) : BaseOutputConfigPage() {
    interface OutputConfigListener {
        fun onChanged()
    }

    /**
     * Refreshed by each rebuild that finds the device, and read by an item's action when it is
     * tapped, for the log line.
     */
    private var deviceName: String? = null
    private var listener: OutputConfigListener? = null

    init {
        // Runs during construction while listener is still null, so this first rebuild notifies
        // nobody.
        reloadOptions()
    }

    private fun reloadOptions() {
        clearItems()
        // With no device the page stays empty, but the listener is still notified below.
        DeviceRegistry.getDevice(deviceId)?.let { d ->
            deviceName = d.deviceModelName
            val audioConfig = d.audioConfig
            val num = audioConfig.numOfOutputConfigs
            val active = audioConfig.outputConfig
            // With numOfOutputConfigs = 3 the items are 1, 2 and 3; with 0 none are added.
            for (i in 1..num) {
                val name = audioConfig.getOutputConfigName(i)
                val item = CheckItem(name, active == i).setAction {
                    val status = audioConfig.setOutputConfig(i)
                    if (!ErrorController.isSuccess(status)) {
                        ErrorController.showError(ErrorController.createError(status))
                    } else {
                        // Output changed, rebuild the list to show the new selection.
                        reloadOptions()
                    }
                    AppLog.logInfo(
                        "OutputConfiguration", String.format(
                            Locale.US, "%s.setOutputConfig(%d)=%d", deviceName, i, status
                        )
                    )
                } as CheckItem
                addItem(item)
            }
        }
        listener?.onChanged()
    }

    fun setListener(listener: OutputConfigListener?) {
        this.listener = listener
    }

    override fun getTitle(): String {
        return ResourceHelper.getString(R.string.temp_output_configuration)
    }

    override fun getView(): OutputConfigurationScreen {
        val screen = ViewHandlerProvider.getInflater().inflate(getLayoutId(), null) as OutputConfigurationScreen
        screen.findViews()
        return screen
    }

    override fun getType(): PageStack.PageKind {
        return PageStack.PageKind.Settings
    }

    fun getLayoutId(): Int {
        return R.layout.settings_view_output_configuration
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun isCloseEnabled(): Boolean {
        return true
    }

    fun getMenuRes(): Int {
        return 0
    }
}
