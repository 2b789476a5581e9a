package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.heos.control.ui.media.RootViewTest;
import com.velrofen.heos.control.ui.media.lsavr.MoreAvrView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More info on Now for a soundbar of the model that has its own page for the input it plays (the stand-in's bar550). */
@RunWith(RobolectricTestRunner.class)
public class SoundBarMoreInfoTest {

    @Before
    public void soundbar() {
        System.setProperty("nativestub.devices", "bar550");
        // a returning user of the soundbar's room
        RuntimeEnvironment.getApplication().getSharedPreferences("Denon_Control_Preferences", Context.MODE_PRIVATE)
                .edit().putInt("currentPlayerId", 104).commit();
    }

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** Music › Inputs › the soundbar's Optical, then More on Now: the input, the format of its signal and the sound it makes of it. */
    @Test
    public void moreInfoShowsTheInputItsSignalAndItsSound() throws Exception {
        View root = RootViewTest.music().getWindow().getDecorView();
        AppStart.tap(AppStart.scrollTo(root.findViewById(R.id.grid), root.getContext().getString(R.string.inputs)));
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(root.findViewById(R.id.list), "TV Room - Optical"));
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2)); // Now
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.more));
        AppStart.idle(1000);

        View page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
        assertTrue(page instanceof MoreAvrView);
        assertEquals("Optical", ((TextView) page.findViewById(R.id.input_value)).getText().toString());
        assertEquals("PCM 2ch", ((TextView) page.findViewById(R.id.signal_value)).getText().toString());
        assertEquals("Stereo", ((TextView) page.findViewById(R.id.soundmode_value)).getText().toString());
    }
}
