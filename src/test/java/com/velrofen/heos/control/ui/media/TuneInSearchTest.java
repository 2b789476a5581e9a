/*
 * Opens TuneIn's search page, submits an empty field to see the refusal toast, then searches for
 * jazz and checks that a matching station is listed while a station whose name lacks the word is
 * not.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.source.ServiceWrapper.ServiceType;

/** Search in a service: TuneIn's Search row finds the cloud's stations by name; an empty search is refused. */
@RunWith(RobolectricTestRunner.class)
public class TuneInSearchTest {

    @Test
    public void searchFindsTheStationsWhoseNameHoldsTheWords() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.TUNEIN);
        screens.tapText(screens.activity.getString(R.string.search));
        EditText field = ((CustomEditText) screens.root.findViewById(R.id.search_text)).getEditText();
        // The field is still empty here, so the IME search action alone should bring the
        // value_empty_error toast that ShadowToast records.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(screens.activity.getString(R.string.value_empty_error), ShadowToast.getTextOfLatestToast());

        field.setText("jazz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Jazz24") != null);
        assertNotNull(AppStart.shown(screens.page(), "Jazz24"));
        // KEXP 90.3 is listed in the local-radio category, so its absence shows that the results
        // are filtered by the words and are not the whole catalog.
        assertNull(AppStart.findText(screens.page(), "KEXP 90.3"));
    }
}
