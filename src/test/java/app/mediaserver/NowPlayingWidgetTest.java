/*
 * Launches the app, runs LocalService from the very start intent the app asked the system for,
 * queues two songs and waits until the current player plays and the notification with id 1 carries
 * an expanded view. That view is inflated and put in a window over the activity so taps reach its
 * buttons. The test then checks the art and button images and drives volume up and down, next and
 * play, waiting each time up to 500 ms for the player to change before asserting. Volume is
 * brought back before next, and play is tapped last because it stops playback.
 */
package app.mediaserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.now.NowViewTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.devices.PlayerController;
import app.devices.PlayerManager;

/** The now-playing notification of the phone's LocalService, its art and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingWidgetTest {

    @Test
    public void notificationButtonsReachThePlayer() throws Exception {
        Activity activity = AppStart.launch();
        Application app = RuntimeEnvironment.getApplication();
        // the system starts the foreground service the app asked for
        Intent started = shadowOf(app).getNextStartedService();
        // Checking the class name guards the next line, which builds LocalService from this
        // intent; a start of another service would make every later step fail.
        assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocalService.class, started).create().startCommand(0, 1);
        NowViewTest.queueTwoSongs();
        PlayerController player = PlayerManager.getCurrentPlayer();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // All three are waited for together, since the big view can be filled in after playback
        // has begun.
        AppStart.waitUntil(500, () -> player.getPlayerState() == MediaPlayer.PlayerState.PLAYING
                && shadowOf(manager).getNotification(1) != null && shadowOf(manager).getNotification(1).bigContentView != null);

        // apply inflates the RemoteViews into an ordinary view tree; with a null parent it is
        // attached only when added to the window below.
        View big = shadowOf(manager).getNotification(1).bigContentView.apply(app, null);
        // the notification shade shows the notification's view in a window of its own, here one over the app's
        activity.getWindowManager().addView(big, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        AppStart.idle(500);
        // The cast fails unless the art is a BitmapDrawable, so this checks that a bitmap was set,
        // not just any drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) big.findViewById(R.id.album_art)).getDrawable()).getBitmap());
        assertNotNull(((ImageView) big.findViewById(R.id.play)).getDrawable());
        assertNotNull(((ImageView) big.findViewById(R.id.fast_forward)).getDrawable());

        // The plus and minus taps are measured against this level: e.g. 20 must rise above 20 and
        // then return to exactly 20, so one minus undoes one plus.
        int volume = player.getVolume(0);
        AppStart.tap(big.findViewById(R.id.plus_button_layout));
        AppStart.waitUntil(500, () -> player.getVolume(0) > volume);
        assertTrue(player.getVolume(0) > volume);
        AppStart.tap(big.findViewById(R.id.minus_button_layout));
        AppStart.waitUntil(500, () -> player.getVolume(0) == volume);
        assertEquals(volume, player.getVolume(0));

        AppStart.tap(big.findViewById(R.id.next_button_layout));
        // With two songs queued, next moves the current index from 0 to 1.
        AppStart.waitUntil(500, () -> player.getPlayQueue().getCurrentIndex() == 1);
        assertEquals(1, player.getPlayQueue().getCurrentIndex());

        AppStart.tap(big.findViewById(R.id.play_button_layout));
        // Any state other than PLAYING passes, as the button toggles playback.
        AppStart.waitUntil(500, () -> player.getPlayerState() != MediaPlayer.PlayerState.PLAYING);
        assertNotEquals(MediaPlayer.PlayerState.PLAYING, player.getPlayerState());
    }
}
