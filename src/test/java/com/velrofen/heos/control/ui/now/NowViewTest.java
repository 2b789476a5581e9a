package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browse2.ViewHandlerProvider;
import app.devices.PlayerManager;
import app.pages.PageStack;

/** The Now tab opens on the current room: its play view shows and its metadata panel sits over the art. */
@RunWith(RobolectricTestRunner.class)
public class NowViewTest {

    @Test
    public void nowTabShowsThePlayViewOfTheCurrentRoom() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        ViewHandlerProvider.showTab(PageStack.PageKind.Now, true); // what the Now Playing tab does when tapped
        AppStart.idle(2000);

        View metadata = root.findViewById(R.id.metadata_box);
        assertTrue(metadata.getParent() == root.findViewById(R.id.album_art_box));
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof NowView);
        assertEquals(PlayerManager.getCurrentPlayer(), PlayerManager.getActivePlayer());
    }
}
