package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.source.ServiceWrapper.ServiceType;

/** Pandora: a new station made from an artist the search finds is kept among the user's stations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // the phone's size
public class PandoraStationTest {

    @Test
    public void aStationCreatedFromASearchIsKept() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        AppStart.waitUntil(200, () -> screens.root.findViewById(R.id.new_station) != null);
        screens.tap(screens.root.findViewById(R.id.new_station));
        EditText field = ((CustomEditText) screens.root.findViewById(R.id.search_text)).getEditText();
        field.setText("miles");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.tapText("Miles Davis");

        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Miles Davis Radio") != null);
        assertNotNull(AppStart.shown(screens.page(), "Miles Davis Radio"));
    }

    /** Letters typed less than 100 ms apart are searched as the whole text once the typing pauses, not as its first letter. */
    @Test
    public void quickTypingSearchesTheWholeText() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        AppStart.waitUntil(200, () -> screens.root.findViewById(R.id.new_station) != null);
        screens.tap(screens.root.findViewById(R.id.new_station));
        typeQuicklyAndSeeTheWholeTextSearched(screens);
    }

    /** A station renamed from its edit page (a long press's Edit) shows its new name among the user's stations. */
    @Test
    public void aRenamedStationKeepsItsName() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.longPressText("Chill Out Radio");
        screens.sheetAction(screens.activity.getString(R.string.edit));
        screens.tap(screens.root.findViewById(R.id.rename));
        ((CustomEditText) screens.root.findViewById(R.id.station_name)).getEditText().setText("Evening Chill");
        screens.tap(screens.root.findViewById(R.id.caption_done));

        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Evening Chill") != null);
        assertNotNull(AppStart.shown(screens.page(), "Evening Chill"));
        assertNull(AppStart.findText(screens.page(), "Chill Out Radio"));
    }

    /** An artist the search finds, added to a station from its edit page, is kept: the app says the variety was added. */
    @Test
    public void anArtistAddedToAStationIsKept() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.longPressText("Chill Out Radio");
        screens.sheetAction(screens.activity.getString(R.string.edit));
        screens.tap(screens.root.findViewById(R.id.add));
        EditText field = ((CustomEditText) screens.root.findViewById(R.id.search_text)).getEditText();
        field.setText("miles");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.tapText("Miles Davis");

        assertEquals(screens.activity.getString(R.string.pandora_added_variety), ServiceScreens.notice());
    }

    /** On a station's add page too, letters typed less than 100 ms apart are searched as the whole text once the typing pauses. */
    @Test
    public void quickTypingOnTheAddPageSearchesTheWholeText() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.longPressText("Chill Out Radio");
        screens.sheetAction(screens.activity.getString(R.string.edit));
        screens.tap(screens.root.findViewById(R.id.add));
        typeQuicklyAndSeeTheWholeTextSearched(screens);
    }

    /** Types "a" and then "av" at once; the artist "av" finds shows, and not the song "a" found. */
    private static void typeQuicklyAndSeeTheWholeTextSearched(ServiceScreens screens) throws Exception {
        EditText field = ((CustomEditText) screens.root.findViewById(R.id.search_text)).getEditText();
        field.setText("a");
        field.setText("av");

        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Miles Davis") != null && AppStart.findText(screens.page(), "So What") == null);
        assertNotNull(AppStart.shown(screens.page(), "Miles Davis"));
        assertNull(AppStart.findText(screens.page(), "So What"));
    }
}
