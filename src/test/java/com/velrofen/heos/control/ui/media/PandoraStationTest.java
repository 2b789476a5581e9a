package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Pandora (job 53): a new station made from an artist the search finds is kept among the user's stations. */
@RunWith(RobolectricTestRunner.class)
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
        assertNotNull(AppStart.findText(screens.page(), "Miles Davis Radio"));
    }
}
