package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrofen.heos.control.ui.media.tunein.BrowseTuneInView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** TuneIn can be browsed without a sign-in: its tile opens the browse root, which asks the cloud for its links. */
@RunWith(RobolectricTestRunner.class)
public class TuneInRootTest {

    @Test
    public void tileOpensTheBrowseRootWhichShowsTheCloudsAnswer() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.TUNEIN);
        assertTrue(screens.page() instanceof BrowseTuneInView);
        assertTrue(ServiceScreens.notice().contains("(-15)")); // NOT_CONNECTED
        assertNotNull(AppStart.findText(screens.page(), "Error no info available"));
    }
}
