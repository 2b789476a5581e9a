/*
 * Starts the app in the new UI, taps the third tab, and checks the page shown and its caption. An
 * After method switches the new UI off again.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.heos.control.ui.v3.home.HomeScreenTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;

/** The new UI's Search tab opens the search page, titled Search. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

    /**
     * Runs whether the test passes or fails, so tests after this one start in the old UI.
     */
    @After
    public void oldUi() {
        AppPreferences.setHeos30Enabled(false); // the new-UI switch is a static that outlives a test
    }

    @Test
    public void searchTabShowsTheSearchPage() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        // In the new UI's tab bar, the child at index 2 is the Search tab.
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        // Lets the tab's page change finish before the animator is read.
        AppStart.idle(1000);

        // The animator's first child is the page on show.
        View page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
        assertTrue(page instanceof SearchView);
        assertEquals(root.getContext().getString(R.string.search), ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }
}
