package com.zalsalin.dap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DolbyAudioProcessingTest {

    /** No Dolby service here: the session opens but its client never connects, so the effect cannot be used. */
    @Test
    public void effectCannotBeUsedWithoutTheDolbyService() {
        DolbyAudioProcessing processing = DolbyAudioProcessing.getDolbyAudioProcessing(RuntimeEnvironment.getApplication(),
                DolbyAudioProcessing.PROFILE.MOVIE, new OnDolbyAudioProcessingEventListener() {
                    @Override public void onDolbyAudioProcessingClientConnected() { }
                    @Override public void onDolbyAudioProcessingClientDisconnected() { }
                    @Override public void onDolbyAudioProcessingEnabled(boolean enabled) { }
                    @Override public void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE p) { }
                });
        assertNotNull(processing);
        assertThrows(IllegalStateException.class, () -> processing.setEnabled(false));
        // The release only runs once the assertions have passed; a failing assertThrows ends the
        // test before it.
        processing.release();
    }
}
