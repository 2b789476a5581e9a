/*
 * Starts the controller in local-only mode and collects each player reported through a proxied
 * observer, checking that three named players appear. It then sets one player's volume and reads
 * it back through its device, while another player keeps its own volume.
 */
package com.velrelor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aci.services.Worker;
import com.velrelor.aios.aci.AiosController;
import com.velrelor.aios.aci.AiosControllerFactory;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayerObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Discovery and volume through the controller and the bridge, answered by the native stand-in (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryVolumeTest {

    @Test
    public void startReportsConfiguredPlayersAndVolumeReadsBack() throws Exception {
        Worker.startWorker();
        CallbackMessageService.getInstance();
        // A TreeMap sorts its keys, so the asserted key list does not depend on the order in which
        // players connect.
        final Map<String, MediaPlayer> players = new TreeMap<>();
        // Counts down once per connected player, since three are expected.
        final CountDownLatch connected = new CountDownLatch(3);
        // A dynamic proxy implements the observer; only onPlayerConnected is handled, and every
        // other callback returns null.
        PlayerObserver observer = (PlayerObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerObserver.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPlayerConnected")) {
                        MediaPlayer player = (MediaPlayer) args[0];
                        players.put(player.getDeviceModelName() + ":" + player.getDeviceName(), player);
                        connected.countDown();
                    }
                    return null;
                });
        AiosController controller = AiosControllerFactory.getInstance(true, true,
                AiosController.DeviceControl.LOCAL_ONLY, "test", "1");
        controller.setPlayerObserver(observer);
        controller.start();

        // Fails if fewer than three players have connected within 10 seconds.
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        assertEquals("[AV Receiver:Cinema, Soundbar:Living Room, Speaker:Kitchen]", players.keySet().toString());

        CMediaPlayer soundbar = (CMediaPlayer) players.get("Soundbar:Living Room");
        assertTrue(soundbar.setVolume(37, 0));
        // The volume is read back through the player that the soundbar's device returns.
        MediaPlayer again = soundbar.getAiosDevice().getMediaPlayer();
        assertEquals(37, again.getVolume(0));
        // The receiver still reports 30, so setting the soundbar's volume left the other players
        // unchanged.
        assertEquals(30, players.get("AV Receiver:Cinema").getVolume(0));
    }
}
