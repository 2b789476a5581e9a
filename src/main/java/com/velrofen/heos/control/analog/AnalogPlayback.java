/*
 * Plays command audio through one 44.1 kHz 16-bit AudioTrack, in mono or in stereo when mono is
 * not supported. A background watchdog thread wakes every 500 ms. Once timeoutMs has passed since
 * the last play, it plays the super command if one is set, otherwise the sub command, and only
 * while a wired headset is connected. playCommand writes silence, then the command, then silence
 * again, and sets a marker at the end. onMarkerReached then stops the track so the next play can
 * start, and posts the command's callback. Callers drive the queue through setSubCommand and
 * setSuperCommand, pause and resume, and finally release.
 */
package com.velrofen.heos.control.analog;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import app.util.AppLog;
import app.util.HeadsetMonitor;
import app.util.UiThread;

public class AnalogPlayback implements AudioTrack.OnPlaybackPositionUpdateListener {
    private static final String LOG_SEGMENT = "Analog";

	protected AudioTrack audioTrack;
	protected Runnable watchdog;
	/**
	 * Guards audioTrack and twoWay across playCommand, release and onMarkerReached, so the track
	 * is not stopped or released in the middle of a play.
	 */
	protected Object lock = new Object();
	/**
	 * With the 500 ms sleep, successive replays of a command land about 3.0 to 3.5 s apart.
	 */
	protected long timeoutMs = 3000;
	/**
	 * Zero means the next watchdog tick plays at once, because now - 0 exceeds timeoutMs as soon
	 * as the uptime clock is past 3000 ms.
	 */
	protected long lastActivity = 0;
	/**
	 * Timestamp of the last SetCommand that was played; ping commands leave it unchanged.
	 */
	protected String currentCommandId = "";
	/**
	 * Volatile because the watchdog thread reads it while release clears it on another thread.
	 */
	protected volatile boolean running = true;
	protected AnalogTwoWayLink twoWay;
	protected PlaybackCommand silenceCommand;
	protected PlaybackCommand currentCommand;
	protected PlaybackCommand subCommand;
	/**
	 * One-shot command that takes priority over subCommand and is cleared after a successful play.
	 */
	protected PlaybackCommand superCommand;
	/**
	 * Commands saved by pause for resume to restore.
	 */
	protected PlaybackCommand pausedSubCommand;
	protected PlaybackCommand pausedSuperCommand;
	protected boolean paused;
	protected boolean useTwoWay;

    /**
	 *  Interface for checking and delivering information between synth and real world
	 */
	public interface TwoWayCommunicator {
		/**
		 * Fill buffer
		 */
		int sendAudio(String szCmd, short[] audio, int samples);

		/**
		 * Start sending Wireless data
		 */
		int startWirelessSetup(String ssid, String key, String password, CAnalogTwoWayCommunication.WirelessSecurity sec, String volume);

		/**
		 * PingCommand and SetCommand treat these size calls as the number of samples to play, with
		 * RES_ERR's ordinal meaning failure.
		 */
		int sendCommand(String id);

		int sendMode(String id, boolean playSetup);

		/**
		 * Fill buffer with the given mode
		 */
		int sendAudioWithMode(String id, boolean start, short[] audio, int samples);

		/**
		 * Fills data with the samples of a wireless profile command.
		 */
		int sendAudioSetup(String id, String ssid, String key, CAnalogTwoWayCommunication.WirelessSecurity security, String password, short[] data, int sampleCount);
	}

	/**
	 * create track here
	 */
	public AnalogPlayback(boolean allowTwoWayContact) {
		AppLog.logInfo(LOG_SEGMENT, "Playback:create/start");

		useTwoWay = allowTwoWayContact;

		int bufSize = 0;
		boolean bStereo = false;

		bufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Mono not supported, so the track is retried in stereo.
		if (bufSize == AudioTrack.ERROR_BAD_VALUE) {
			AppLog.logInfo(LOG_SEGMENT, "AudioTrack: MONO playback is not supported");
			bStereo = true;
			bufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		} else
			bStereo = false;

		// No supported channel mode: nothing to play
		if (bufSize != AudioTrack.ERROR_BAD_VALUE) {
			audioTrack = new AudioTrack(
							AudioManager.STREAM_MUSIC,
							44100,
							bStereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT,
							bufSize,
							AudioTrack.MODE_STREAM);
			// set up callbacks
			audioTrack.setPlaybackPositionUpdateListener(this);

			// contact to a 1-2 way communication service
			if (useTwoWay) {
				twoWay = AnalogTwoWayLink.create();
			}
			// Each silence pad is bufSize samples long, so both pads scale with the device's
			// minimum buffer size.
			this.silenceCommand = new SilenceCommand(bufSize);
		} else {
			AppLog.logInfo(LOG_SEGMENT, "AudioTrack: No playback mode found");
			// With no track, playCommand always returns false, but the watchdog still runs.
			audioTrack = null;
		}
		watchdog = new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName("SpeakerController:AnalogPlayback");
				while (running) {
					try {
						Thread.sleep(500);
					} catch (Exception ex) {}
					// replay the current command once the timeout has passed
					long now = SystemClock.elapsedRealtime();
					// Example: lastActivity 10000 and a tick at 13500 give 3500 > 3000, so a
					// replay happens. lastActivity is updated before playing, so a play that fails
					// also waits a full timeout before retrying.
					if (running && now - lastActivity > timeoutMs) {
						lastActivity = now;
						PlaybackCommand command = (superCommand != null) ? superCommand : subCommand;
						// A super command is cleared once it has played, unless another one was set
						// meanwhile; one that could not play stays for the next try. The sub command
						// keeps repeating until it is replaced.
						// Playback happens only when a wired headset is present.
						if (HeadsetMonitor.isHeadsetWired() && command != null && playCommand(command)) {
							// Synchronized on the instance, the same monitor setSuperCommand uses,
							// so a super command set during this play is not cleared.
							synchronized (AnalogPlayback.this) {
								if (superCommand == command) {
									superCommand = null;
								}
							}
						}
					}
				}
			}
		};
		// The loop ends within about 500 ms after release clears running.
		new Thread(watchdog).start();
	}

	/**
	 * Returns true once playback has started. Returns false when there is no track or the previous
	 * command is still playing.
	 */
	private boolean playCommand(PlaybackCommand command) {
		synchronized (lock) {
			// The track leaves the PLAYING state only through onMarkerReached or release, which
			// keeps plays from overlapping.
			if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
				// Passes the link's current connection state to the command before it is prepared;
				// PingCommand passes this flag to sendMode and sendAudioWithMode.
				command.setDone(AnalogTwoWayLink.isConnected());
				int sampleCount = command.prepare(twoWay);
				int silenceCount = silenceCommand.prepare(twoWay);
                if (command instanceof SetCommand) {
                    currentCommandId = command.getTimestamp();
                }
				currentCommand = command;
				// Example: 20000 command samples and 3528 silence samples give 20000 + 7056 =
				// 27056 frames, so the marker fires after the back pad.
				int totalLength = sampleCount + 2 * silenceCount;
				boolean dataReady = false;
				// A nonzero result means the marker could not be set; it is checked below.
				int markPos = audioTrack.setNotificationMarkerPosition(totalLength);
				AppLog.logInfo(LOG_SEGMENT, "Playback:Play " + command.toString());

				// In stream mode the writes that follow feed the playing track.
				audioTrack.play();

				long nowMs = SystemClock.elapsedRealtime();
				if (silenceCommand.writeToTrack(audioTrack) != silenceCount) {
					AppLog.logInfo(LOG_SEGMENT, "Front silence could not write");
				}

				if (command.writeToTrack(audioTrack) == sampleCount) {
					dataReady = true;
					if (twoWay != null) {
						// Called for its side effect: a link idle for 10 s or more is marked
						// disconnected here.
						twoWay.checkConnection();
					}
				} else {
					AppLog.logInfo(LOG_SEGMENT, "Front silence could not write");
				}

				if (silenceCommand.writeToTrack(audioTrack) != silenceCount) {
					AppLog.logInfo(LOG_SEGMENT, "Back silence could not write");
				}

				// If the marker was not set, or the command data could not be written, the end is
				// simulated. onMarkerReached clears the callback it posts, so a real marker
				// arriving as well cannot post it a second time.
				if (!dataReady || markPos != 0) {
					// Example: 27056 * 1000 / 44100 = 613 ms of audio; if the writes took 400 ms,
					// onMarkerReached runs 213 ms later.
					long delay = totalLength * 1000 / 44100 - (SystemClock.elapsedRealtime() - nowMs);
					AppLog.logInfo(LOG_SEGMENT, "playback did not happen, using simulation.");
					UiThread.postOnMainDelayed(new Runnable() {
						public void run() {
							onMarkerReached(audioTrack);
						}
					}, delay);
				}
				return true;
			}
		}
		return false;
	}

	public String getCommandId() {
		return currentCommandId;
	}

	public boolean isIdle() {
		// Checks only for pending commands, not whether audio is playing now.
		return subCommand == null && superCommand == null;
	}

	/**
	 * Stores the sub and super commands for resume and clears them
	 */
	public void pause() {
		AppLog.logInfo(LOG_SEGMENT, "Playback:Pause");
		// A second pause keeps the commands saved by the first instead of overwriting them with
		// nulls.
		if (!paused) {
			pausedSubCommand = subCommand;
			pausedSuperCommand = superCommand;
			paused = true;
		}
		subCommand = null;
		superCommand = null;
	}

	/**
	 * Stop playing and release audio track
	 */
	public void release() {
		AppLog.logInfo(LOG_SEGMENT, "Playback:Release");
		subCommand = null;
		superCommand = null;
		// Stops the watchdog loop; the track is then stopped under lock so a play in progress
		// finishes first.
		running = false;

		synchronized (lock) {
			if (audioTrack != null) {
				audioTrack.stop();
				audioTrack.release();
			}
			audioTrack = null;
			if (twoWay != null) {
				twoWay.release();
			}
			twoWay = null;
		}
	}

	public void resume() {
		AppLog.logInfo(LOG_SEGMENT, "Playback:Resume");
		// Restores what pause saved; without an earlier pause this sets both commands to null.
		subCommand = pausedSubCommand;
		superCommand = pausedSuperCommand;
		paused = false;
	}

	public void setSubCommand(PlaybackCommand command) {
		AppLog.logInfo(LOG_SEGMENT, "Playback:set Sub " + ((command == null) ? "null" : command.toString()));
		subCommand = command;
		// Makes the watchdog play the new command on its next tick instead of waiting for the
		// timeout.
		lastActivity = 0;
	}

	public synchronized void setSuperCommand(PlaybackCommand command) {
		AppLog.logInfo(LOG_SEGMENT, "Playback:set Super " + ((command == null) ? "null" : command.toString()));
		superCommand = command;
		lastActivity = 0;
	}

	public void updateAudioFocus(int focusState) {
		AppLog.logInfo(LOG_SEGMENT, "Playback: updateAudioFocus");
		// Any focus state other than a full gain, including transient losses, pauses playback.
		if (focusState != AudioManager.AUDIOFOCUS_GAIN) {
			pause();
		} else {
			resume();
		}
	}

	/* nothing to indicate pos. changes */
	@Override
	public void onPeriodicNotification(AudioTrack track) {
	}

	/*
	 * Called when the notification marker set at the end of the played command has been reached
	 */
	@Override
	public void onMarkerReached(AudioTrack track) {
		synchronized (lock) {
			if (audioTrack != null) {
				// Stopping moves the track out of PLAYING so playCommand accepts the next command;
				// flush drops any samples still queued.
				audioTrack.stop();
				audioTrack.flush();
			}
		}
		if (currentCommand != null) {
			// Each callback is posted once and then cleared. currentCommand is released only when
			// it had a callback.
			if (currentCommand.getCallback() != null) {
				AppLog.logInfo(LOG_SEGMENT, "onCommandPlaybackFinish");
				UiThread.postOnMain(currentCommand.getCallback());
				currentCommand.setCallback(null);
				currentCommand = null;
			}
		}
	}
}
