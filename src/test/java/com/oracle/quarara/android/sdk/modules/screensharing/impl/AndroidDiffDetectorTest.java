package com.oracle.quarara.android.sdk.modules.screensharing.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.oracle.quarara.android.sdk.modules.screensharing.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share my screen's frames: the part of the screen that changed since the last frame is what the agent is sent. */
@RunWith(RobolectricTestRunner.class)
public class AndroidDiffDetectorTest {

    @Test
    public void aChangeInOneRowIsSent() {
        Bitmap before = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Bitmap after = before.copy(Bitmap.Config.ARGB_8888, true);
        // e.g. an underline drawn under a text field
        for (int x = 10; x < 50; x++) {
            after.setPixel(x, 30, Color.BLACK);
        }

        // As the screen-sharing loop calls it once the server takes partial frames.
        Image difference = new AndroidDiffDetector(64, null).getDifference(true, new Image(before), new Image(after));

        assertNotNull(difference.getBitmap());
        assertEquals(Color.BLACK, difference.getBitmap().getPixel(30 - difference.getX(), 30 - difference.getY()));
    }
}
