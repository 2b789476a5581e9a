package app.volume;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.Zone;
import com.velrofen.heos.control.ui.now.volume.MuteButton;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;
import com.velrofen.heos.control.ui.now.volume.VolumeMemberButton;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.devices.AvrZoneWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.ExternalDeviceWrapper;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.util.AppLog;
import app.util.AnalyticsReporter;
import app.util.ButtonId;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.TrackingEvent;
import app.util.UiThread;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;
import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import app.devices.SoundbarDevice;

public abstract class NowPlayingVolumeControl {
    /**
     * Toggles the member list; its click listener alternates between expandClickListener and
     * collapseClickListener, and updateExpandButton decides whether it is visible at all.
     */
    private VolumeMemberButton memberVolumeButton;
    /**
     * Scroll container around memberList; it is made visible only when bringMemberVolumes has
     * produced at least one row, and collapseRunnable hides it again.
     */
    private ScrollView memberScroll;
    /**
     * Parent of the row views inflated by createMember, in creation order, so the leader's rows
     * come before those of its members.
     */
    private LinearLayout memberList;
    /**
     * Column whose LinearLayout weight refreshVolumeUi sets from the chosen right-box factor.
     */
    private View rightBox;
    /**
     * Column holding the slider or the step buttons; its weight is set alongside rightBox so the
     * two columns share the row.
     */
    private View sliderButtons;
    /**
     * These six factors are static and are reloaded from integer resources by every constructor
     * call, so all instances read the values from the last one built.
     */
    public static int sliderFactor;
    public static int sliderFactorPower;
    public static int sliderFactorPowerZone;
    public static int rightBoxFactor;
    public static int rightBoxFactorPower;
    public static int rightBoxFactorPowerZone;
    // Weights last applied to the master row; member rows copy them to line up in the same columns.
    public static int rightBoxWeight;
    public static int sliderButtonsWeight;
    /**
     * Shared by setSpeakerName, which writes the master or empty title, and bindSpeakerOptionText,
     * which writes the A, B or A+B speaker label.
     */
    protected TextView speakerOptionText;

    // == Static and Constants ==
    private static int currentZoneId = 0; 
    /**
     * Together with currentZoneId this pair names the row being controlled; onVolumeChanged skips
     * moving a slider whose player id and speaker index match the pair, and bringMemberVolumes
     * resets the zone id to 0.
     */
    private static int currentMemberId = -1;
    private final static String TAG = "Volume";

    // == Member controls used at runtime ==
    /** Manually dispatches touch events to {@link #volumeSeekBar} so it doesn't eat the parents touches */
    private View volumeSeekLayout;
    /**
     * Two-digit level readout; only it and speakerOptionText take part in the fade cycle.
     */
    private TextView volumePercentText;
    /**
     * One instance reused for every fade in; fill-after keeps the views opaque after the 300 ms
     * run until a fade out replaces it.
     */
    private AlphaAnimation fadeInAnimation;

    private MuteButton zoneMuteButton;
    /** The main volume seek bar */
    private NoJumpSeekBar volumeSeekBar;
    /** Step buttons for players without a continuous volume */
    private ImageView plusButton;
    private ImageView minusButton;
    /** The power button for players with an external power control */
    private ImageView powerButton;
    /**
     * May be absent from the layout, so every use checks it for null.
     */
    private ImageView flipButton;
    /** Keeps track of which member I am currently controlling */
    private int activeSpeakerIndex;
    /**
     * Records zone levels this control sends in applyVolume so onZoneVolumeChanged can tell those
     * echoes from changes made elsewhere.
     */
    private ValueFilter volumeTracker = new ValueFilter() {
    	@Override
    	public String describe() {
    		return "Volume: Main Control";
    	}
    };
    /**
     * Decides whether the percent readout is shown and whether bringMainVolumePercent may start a
     * fade cycle; set true for zoned groups and continuous-volume players.
     */
    private boolean volumeEnabled;
    /**
     * Gates setMasterProgress; setVolumeEnabled writes it and zeroes the slider when it turns
     * false.
     */
    private boolean enabled = true;
    /**
     * Rows currently built; bringMemberVolumes appends to it, clearMemberButtons empties it, and
     * onVolumeChanged walks it under its own lock.
     */
    private final ArrayList<VolumeControl> memberButtons = new ArrayList<VolumeControl>();
    /** When true the zone volume change is restarted before the next zone volume is set */
    private boolean zoneVolumeChanging;
    /** Listens for AVR Zone events */
    private AvrZoneWrapper.Listener zoneListener;
    /** Host receiving zone and player updates */
    private ZoneVolumeHost zoneHost;

    // == Clickers ==
    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        // Builds the rows first so the checked state, the background and the toolbar can follow
        // whether any rows came out; the master label and the collapse listener are set either
        // way, so the next tap collapses.
        @Override
        public void onClick(View v) {
            boolean memberVolumesShowing = bringMemberVolumes(); // set members
            setMemberButtonChecked(memberVolumesShowing);
            setSpeakerName(ResourceHelper.getString(R.string.volume_master));
            if(memberVolumesShowing) {
                memberScroll.setBackgroundResource(R.drawable.nowplaying_group_volume_background);
                ViewHandlerProvider.setToolbarVisible(true);
                if(flipButton != null) {
                    flipButton.setImageResource(R.drawable.view_background_filp_roundover_dimmed);
                }
            }
            // Restarts the readout and its three second timer so the expanded list opens with the
            // level visible.
            bringMainVolumePercent();
            memberVolumeButton.setOnClickListener(collapseClickListener);
            // Switches the slider to the master drawable to show it now stands for the whole
            // group.
            setMasterProgressDrawable(true);
        }
    };
    private View.OnClickListener collapseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Zeroing the interaction time first makes the wait thread end at its next check and
        	// stops collapseRunnable from bringing the readout back.
        	cancelAutoHide();
            collapseRunnable.run(); // UiThread
            setMemberButtonChecked(false);
            // An empty name hides the title, as in the fully collapsed control.
            setSpeakerName("");
            memberScroll.setBackgroundResource(R.drawable.empty);
            memberVolumeButton.setOnClickListener(expandClickListener);
            setMasterProgressDrawable(false);
            if(flipButton != null) {
            	flipButton.setImageResource(R.drawable.widget_rounded_albumart);
            }
        }
    };
    
    // For waiting three seconds while the volume shows on the screen, then fading out
    private volatile long lastInteractionTime;
    /**
     * Non-null while a fade cycle is pending; bringMainVolumePercent starts a new thread only when
     * this is null, and hideCheckRunnable or collapseRunnable clear it on the main thread.
     */
    private Thread autoHideThread;
    /* Waits until three seconds have passed since the last interaction, then fades out */
    protected Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
        	// Names the worker thread so it can be told apart in thread dumps and logs.
        	Thread.currentThread().setName("DenonController:MainVolumeUI");
            long lastTime;
        	// Reads the volatile time once per pass; zero means cancelled and ends the loop at
        	// once. Example: last touch at 10000 ms, check at 12500 ms sleeps another 500 ms,
        	// check at 13100 ms sees 3100 > 3000 and breaks. Later touches only move the time
        	// forward and stretch this wait.
        	while((lastTime = lastInteractionTime) != 0) {
                if ((SystemClock.elapsedRealtime() - lastTime) > 3000) {
                    break;
                } else {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                }
            }
            // The fade touches views, which Android allows only on the main thread, so it is
            // posted there.
            UiThread.postOnMain(fadeOutRunnable);
        }
    };
    protected Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // A fresh fade-out per cycle; fill-after keeps the text transparent until the next
            // fade in.
            Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setDuration(300);
            fadeOutAnimation.setFillAfter(true);
            if((volumeEnabled) && (volumePercentText != null)) {
                volumePercentText.startAnimation(fadeOutAnimation);
            }
            
            if(speakerOptionText != null) {
            	// Rebinds the speaker label first and fades it only when there is an option to
            	// show.
            	if(bindSpeakerOptionText()) {
                    speakerOptionText.startAnimation(fadeOutAnimation);
            	}
            }
            
            // The 300 ms wait for the animation runs on another thread so the main thread is not
            // held.
            new Thread(fadeOutWaitRunnable).start();
        }
    };
    protected Runnable fadeOutWaitRunnable = new Runnable() {
        @Override
        public void run() {
        	try {
				// Matches the fade-out duration, so the check below runs once the text has gone.
				Thread.sleep(300);
			} catch (Exception e) {
			}
        	UiThread.postOnMain(hideCheckRunnable);
        }
    };
    protected Runnable hideCheckRunnable = new Runnable() {
        @Override
        public void run() {
        	// autoHideThread is cleared only after the fade ends, so touches during the fade start
        	// no second thread and only move the time. Example: a touch 100 ms into the fade
        	// leaves the time under 3000 ms old, so the readout is brought back with a new cycle.
        	autoHideThread = null;
            long lastTime = lastInteractionTime;
            if ((lastTime != 0) && ((SystemClock.elapsedRealtime() - lastTime) < 3000)) {
                bringMainVolumePercent();
            }
        }
    };
	/**
	 * Tears down every row and hides the list; it is run directly on the calling thread by
	 * switchToSingleVolume and the collapse listener rather than posted.
	 */
	protected Runnable collapseRunnable = new Runnable() {
        @Override
        public void run() {
        	if(zoneMuteButton != null) {
        		zoneMuteButton.setOnClickListener(null);
        	}
            zoneMuteButton = null;
            // Rows are released before their views are removed from the list below.
            clearMemberButtons();
            if(memberList != null) {
            	memberList.removeAllViews();
            	memberList.setVisibility(View.GONE);
            	memberList.setOnTouchListener(null);
            }
            if(memberScroll != null) {
            	memberScroll.setBackgroundResource(R.drawable.empty);
            	memberScroll.setVisibility(View.GONE);
            }
            // Dropping the reference lets the next bringMainVolumePercent start a fresh cycle.
            autoHideThread = null;
            onCollapsed();
            // Resets the button to the expand listener and recomputes its visibility from the
            // current player.
            updateExpandButton(false);
            setMasterProgressDrawable(false);
            long lastTime = lastInteractionTime;
    	    // Shows the readout again when the user acted within the last three seconds; a
    	    // cancelled cycle leaves the time at 0 and skips this.
    	    if((lastTime != 0) && ((SystemClock.elapsedRealtime() - lastTime) < 3000)) {
    	    	bringMainVolumePercent();
            }
            ViewHandlerProvider.setToolbarVisible(false);
        }
    };

    /**
     * Hook for subclasses, called during collapse after the list is hidden and before the expand
     * button is reset.
     */
    public abstract void onCollapsed();

    /**
     * Toggles the zone mute for a zoned group and the mute of output 0 otherwise; bOn holds the
     * state before the toggle, so a muted player is reported as an unmute tap.
     */
    private class MuteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	boolean bOn = false;
            // Toggle Mute
        	boolean wasToggled = false;
        	PlayerController current = PlayerManager.getCurrent();
            if (current != null) {
                AiosDeviceWrapper pCurGroup = current.getGroupInfo();
                Zone pCurrentZone = AiosDeviceManager.getZone(current.getPlayerId());
                // The zone path needs all three: a group, a zone for the player and a zoned group;
                // any missing one falls to the single player.
                if (!(pCurGroup == null || pCurrentZone == null || !pCurGroup.isZoned())) {
                	bOn = pCurrentZone.isMute() == true;
                	wasToggled = pCurrentZone.setMute(!bOn);
                }// Not Using Group so fall back to single volume control
                else {
                	bOn = current.isMuted(0) == true;
                	wasToggled = current.toggleMute(0);
                }
            }
            // Sent even when there is no current player, in which case bOn stays false and a mute
            // is reported.
            AnalyticsReporter.sendButtonTap((bOn) ? ButtonId.buttonVolumeUnmute : ButtonId.buttonVolumeMute);
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Volume Control").setAction(bOn ? "Master unmute" : "Master mute"));
            // The button changes only when the toggle call reports success; otherwise it keeps its
            // state until a device report arrives.
            if (wasToggled) {
            	setMuteState(!bOn);
            }
            // Every tap restarts the readout timer.
            bringMainVolumePercent();
        }
    }
    /**
     * Toggles the current player's power, then flips the icon locally from the state kept in the
     * view tag; refreshVolumeUi sets that tag only for some device families, so others keep their
     * icon.
     */
    private class PowerButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PlayerController current = PlayerManager.getCurrent();
            if (current != null) {
                current.togglePower();
            	// The tag holds the power state last shown on the button
            	Boolean state = (Boolean) v.getTag(R.id.attachment_power_button_state);
            	
            	if(state != null) {
            	    ImageView imageView = (ImageView) v;
            		// The tag holds true for on; example: tag true with the gray icon shown, so
            		// the new state false selects the light icon and is stored back.
            		boolean powerState = !state.booleanValue();
            	    
            	    int resource_id = (powerState == true) ? R.drawable.power_gray : R.drawable.power_light;
            	    imageView.setImageResource(resource_id);
            	    imageView.setTag(R.id.attachment_power_button_state, powerState);
            	}
                
                String pModelName = current.getDeviceModelName();
                SoundbarDevice device = DeviceRegistry.getDevice(current.getPlayerId());
                // Players with a power capability report a power-on or power-off event read from
                // getPowerState; the rest report a plain toggle.
                if (device != null && device.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_POWER)) {
	                AnalyticsReporter.sendPlayerAction(pModelName, device.getPowerState() ? TrackingEvent.trackPowerOn : TrackingEvent.trackPowerOff, ScreenName.screenNowPlaying);
                }
                else {
               		AnalyticsReporter.sendPowerToggle(pModelName, ScreenName.screenNowPlaying);
                }
            }
        }
    }
    
    public NowPlayingVolumeControl(View mainView) {
        // Weight factors are read before any layout pass; refreshVolumeUi later picks among them
        // per player.
        rightBoxFactor = ResourceHelper.getResources().getInteger(R.integer.volume_right_box_factor);
        rightBoxFactorPower = ResourceHelper.getResources().getInteger(R.integer.volume_right_box_factor_power);
        rightBoxFactorPowerZone = ResourceHelper.getResources().getInteger(R.integer.volume_right_box_factor_power_zone);
        sliderFactor = ResourceHelper.getResources().getInteger(R.integer.volume_slider_factor);
        sliderFactorPower = ResourceHelper.getResources().getInteger(R.integer.volume_slider_factor_power);
        sliderFactorPowerZone = ResourceHelper.getResources().getInteger(R.integer.volume_slider_factor_power_zone);
        volumeSeekLayout = mainView.findViewById(R.id.volume_seek_layout);
        // Take all events on this layout and send them to the volumeSeekBar
        volumeSeekLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Force all Y values to -1 to pin the seek bar
                event.setLocation(event.getX(), -1);
                return volumeSeekBar.onTouchEvent(event);
            }
        });
        // Fade in used by bringMainVolumePercent for the readout and the speaker label.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setFillAfter(true);

        speakerOptionText = (TextView) mainView.findViewById(R.id.volume_name);
        muteButton = (MuteButton) mainView.findViewById(R.id.volume_mute);
        volumeSeekBar = (NoJumpSeekBar) mainView.findViewById(R.id.volume_seek);
        volumePercentText = (TextView) mainView.findViewById(R.id.volume_percent);
        minusButton = (ImageView) mainView.findViewById(R.id.minus);
        // While the button is held, onRepeat steps output 0 of the current player down and logs
        // analytics; onDown and stopRepeat swap the pressed and normal backgrounds.
        minusButton.setOnTouchListener(new RepeatTouchListener() {
            @Override
            public void onRepeat() {
                PlayerController current = PlayerManager.getCurrent();
                if (current != null) {
                    current.volumeDown(0, 0);
                }
                Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Volume Control").setAction("Master fixed down"));
            }
            @Override
            public boolean onDown(MotionEvent e) {
                minusButton.setBackgroundResource(R.drawable.discrete_volume_button_pressed);
                return super.onDown(e);
            }
            @Override
            public void stopRepeat() {
                minusButton.setBackgroundResource(R.drawable.media_button_normal);
                super.stopRepeat();
            }
        });
        plusButton = (ImageView) mainView.findViewById(R.id.plus);
        // Mirror of the minus button, stepping output 0 up.
        plusButton.setOnTouchListener(new RepeatTouchListener() {
            @Override
            public void onRepeat() {
                PlayerController current = PlayerManager.getCurrent();
                if (current != null) {
                    current.volumeUp(0, 0);
                }
                Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Volume Control").setAction("Master fixed up"));
            }
            @Override
            public boolean onDown(MotionEvent e) {
                plusButton.setBackgroundResource(R.drawable.discrete_volume_button_pressed);
                return super.onDown(e);
            }
            @Override
            public void stopRepeat() {
                plusButton.setBackgroundResource(R.drawable.media_button_normal);
                super.stopRepeat();
            }
        });
        powerButton = (ImageView) mainView.findViewById(R.id.power);
        powerButton.setOnClickListener(new PowerButtonListener());
        powerButton.setBackgroundResource(R.drawable.queue_button_glow); // for pressed state

        // Member views are bound before refreshVisibility, which reads memberList's visibility.
        memberScroll = (ScrollView) mainView.findViewById(R.id.volumes_scroll);
        memberList = (LinearLayout) mainView.findViewById(R.id.volumes);
        flipButton = (ImageView) mainView.findViewById(R.id.flip_button_roundover);
        
        memberVolumeButton = (VolumeMemberButton) mainView.findViewById(R.id.member_volume_button);

        // Collapses any open list and sets the expand button's listener and visibility for the
        // current player.
        refreshVisibility();
        muteButton.setOnClickListener(new MuteClickListener());
        // Returning false lets the seek bar still handle the touch after the readout is shown.
        volumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Bring up volume percent text while being dragged
                bringMainVolumePercent();
                return false;
            }
        });
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekHandler());
        
        rightBox = mainView.findViewById(R.id.rightBox);
        sliderButtons = mainView.findViewById(R.id.slider_buttons);
    }
    
    /**
     * Collapses the rows, drops the AVR zone listener, then unregisters the host so no further
     * player events reach this control.
     */
    public void destroy() {
        switchToSingleVolume();   
        
        AvrZoneWrapper.removeListener(zoneListener);
        zoneListener = null;
        releaseZoneHost();      
    }
    
    /**
     * Collapses the member volumes and goes back to the single volume control.
     */
    public void switchToSingleVolume() {
        // Also reached from refreshVisibility when the list is open and from ZoneVolumeHost when
        // the leader stops being zoned.
        AppLog.logInfo(TAG, "Zone disappeared, switch back to single volume control");
        // Cancelling first keeps collapseRunnable from bringing the readout back.
        cancelAutoHide();
        collapseRunnable.run(); // all memberVolumeControls dispose
        setSpeakerName(""); // Fully collapsed 'micro volume control' has no title.
    }
    
    /**
     * Based on the current Active Speaker return its AudioConfig settings.
     */
	public AudioConfigWrapper getSpeakerOption() {
		// Returns null unless the current player, its device and its audio config exist and the
		// config reports the speaker-option capability.
		PlayerController current = PlayerManager.getCurrent();
		if (current != null) {
            SoundbarDevice device = DeviceRegistry.getDevice(current.getPlayerId());
            if (device != null) {
		        AudioConfigWrapper pAudioConfig = device.getAudioConfig();
		        if (pAudioConfig != null) {
		            if (pAudioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SPEAKER_OPTION)) {
		            	return pAudioConfig;
		            }
		        }
            }
        }
		return null;
	}
	/**
	 * Based on the passed playerId return its AudioConfig settings.
	 */
	public AudioConfigWrapper getSpeakerOptionFor(int playerId) {
        // Same test as getSpeakerOption, for any player id instead of the current one.
        SoundbarDevice device = DeviceRegistry.getDevice(playerId);
        if (device != null) {
	        AudioConfigWrapper pAudioConfig = device.getAudioConfig();
	        if (pAudioConfig != null) {
	            if (pAudioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SPEAKER_OPTION)) {
	            	return pAudioConfig;
	            }
	        }
        }
		return null;
	}
    
    /**
     * Returns true if the current player is zoned or has AVR zones.
     * 
     * @return true if there are sub controls otherwise false
     */
    public boolean isControllable() {
    	// Returns true when the current player's group is zoned or its device reports at least one
    	// AVR zone; false with no current player.
    	PlayerController current = PlayerManager.getCurrent();
    	boolean bIsZoned = false;
    	int availableZones = 0;
    	if (current != null) {
            AiosDeviceWrapper pCurrentGroupInfo = current.getGroupInfo();
            if( (pCurrentGroupInfo != null) && (pCurrentGroupInfo.isZoned()) ){
            	bIsZoned = true;
            }
            SoundbarDevice pCurrentDevice = DeviceRegistry.getDevice(current.getPlayerId());
            if (pCurrentDevice != null) {
            	AvrZoneWrapper pAvrZone = pCurrentDevice.getAvrZone();
            	if(pAvrZone != null) {
            		availableZones = pAvrZone.getNumZones();
            	}
            }
        }

    	return (bIsZoned || availableZones > 0 ) ? true : false;
    }
    
    public boolean handleBackPress() {
        // An open list is closed by clicking the member button, whose listener is the collapse one
        // while expanded, and the press is consumed even if that button is null.
        if (memberList.getVisibility() == View.VISIBLE) {
            if (memberVolumeButton != null)
            	memberVolumeButton.performClick();
            return true;
        } else {
            // Otherwise it ends any readout wait and returns cancelAutoHide's result, which is
            // false, so the press passes on.
            return cancelAutoHide();
        }
    }

    /**
     * Adjusts the current Master's volume by <code>volumeStep</code> if the player has a
     * continuous volume or a Zone exists.
     * 
     * @param increase if <code>true</code> increases otherwise decreases volume
     * @param volumeStep the positive integer increments to add to the current volume
     */
    public void adjustVolume(boolean increase, int volumeStep) {
    	// Acts only for continuous-volume players or players with a zone; step-only players are
    	// left alone.
    	PlayerController current = PlayerManager.getCurrent();
    	if (current != null) {
    		if (current.supportsContinuousVolume() || AiosDeviceManager.getZone(current.getPlayerId()) != null) {
                bringMainVolumePercent();
    			// Works from the slider position; example: progress 98, step 5, increase gives
    			// 103, which setMasterProgress clips to 100.
    			int newLevel = getSeekProgress() + volumeStep * (increase == true ? 1 : -1);
    			setMasterProgress(newLevel);
    		}
    	}
    }
    
    /**
     * Refreshes the main volume controls for the current player and registers a new zone host.
     */
    public void refreshVolumeUi(boolean allowAnimation) {
    	// Base factors apply unless the player has external power control, which picks the power
    	// or power-zone pair by zoning, or is zoned without it, which picks the power pair.
    	int rightBoxFactorChosen = rightBoxFactor;
    	int sliderFactorChosen = sliderFactor;
    	boolean isMuted = false;
        // Starts from the slider-only layout; the branches below show step or power buttons as
        // needed.
        volumeSeekBar.setVisibility(View.VISIBLE);
        minusButton.setVisibility(View.GONE);
        plusButton.setVisibility(View.GONE);
        powerButton.setVisibility(View.GONE);
        
        // Hidden until volumeEnabled is known; it is made visible again below only for enabled
        // volume.
        volumePercentText.setVisibility(View.INVISIBLE);
        PlayerController current = PlayerManager.getCurrent();
        if (current != null) {
            
            AiosDeviceWrapper currentGroupInfo = current.getGroupInfo();
            boolean bIsZoned;
            boolean bIsSingle = current.supportsVolume();
            // Continuous volume is what decides slider against step buttons further down.
            boolean bIsActiveSpeaker = current.supportsContinuousVolume();
            boolean bIsNetworked = false;

            if( (currentGroupInfo != null) && (currentGroupInfo.isZoned()) ){
            	bIsZoned = true;
            }
            else {
            	bIsZoned = false;
            }
            
            if (current.supportsPowerControl() == true && isExternalControl(current.getPlayerId()) == true) {
            	bIsNetworked = true;
            	if (bIsZoned) {
            		rightBoxFactorChosen = rightBoxFactorPowerZone;
            		sliderFactorChosen = sliderFactorPowerZone;
            	}
            	else {
            		rightBoxFactorChosen = rightBoxFactorPower;
            		sliderFactorChosen = sliderFactorPower;
            	}
            }
            else if (bIsZoned) {
            	rightBoxFactorChosen = rightBoxFactorPower;
        		sliderFactorChosen = sliderFactorPower;
            }
            
            // Need to treat Zone's as continuous at all times
            volumeEnabled = bIsZoned || bIsActiveSpeaker;
            // Enabled before setMasterProgress runs, because setMasterProgress ignores calls while
            // disabled.
            setVolumeEnabled(bIsActiveSpeaker || bIsZoned);
            // Read for every player, but used only on the zoned branch.
            Zone zone = AiosDeviceManager.getZone(current.getPlayerId());
            if (bIsZoned) {
                // Get Master Volume of Zone
            	int volume = 0;
            	if(zone != null) {
            		// Without a zone the level and mute stay 0 and false.
            		volume = (int) zone.getVolume();
            		isMuted = zone.isMute();
            		AppLog.logInfo(TAG, String.format(Locale.US, "Read zone volume %d%s", volume, (isMuted == true) ? " : mute" : ""));
            	}
            	setMasterProgress(volume);
            } else {
                // Non-zoned players are read from output 0's stored level and mute.
                int volume = current.getStoredVolume(0);
                AppLog.logInfo(TAG, String.format(Locale.US, "Control: Read single volume %d {%s}", volume, current.getDeviceName()));
                int maxVolume = current.queryMaxVolume(0);
            	
                isMuted = current.isMuted(0);

            	// For step-only players enabled is false, so the setMasterProgress call leaves the
            	// slider unchanged and the slider is swapped for the step buttons.
            	if(bIsSingle == true) {
            		setMasterProgress(volume);
            		if(bIsActiveSpeaker == true) {
            			// The maximum comes from the player only for continuous volume.
            			volumeSeekBar.setMax(maxVolume);
            		}
            		else {
            			volumeSeekBar.setVisibility(View.GONE);
                        minusButton.setVisibility(View.VISIBLE);
                        minusButton.setImageResource(R.drawable.now_playing_controls_volume_minus);
                        minusButton.setBackgroundResource(R.drawable.queue_button_glow); // for pressed state
                        plusButton.setVisibility(View.VISIBLE);
                        plusButton.setImageResource(R.drawable.now_playing_controls_volume_plus);
                        plusButton.setBackgroundResource(R.drawable.queue_button_glow); // for pressed state
            		}
            	}
                SoundbarDevice device = null;
                // The mute button switches to its fixed look when isLineOutFixed holds.
                muteButton.setFixed(isLineOutFixed(current.getPlayerId()));
                // The power button appears only on this non-zoned branch, for players with
                // external power control.
                if (bIsNetworked) {
                	powerButton.setVisibility(View.VISIBLE);
                    device = DeviceRegistry.getDevice(current.getPlayerId());
                	// These device families get an icon that follows the power state and a tag for
                	// PowerButtonListener; others get a fixed icon and no tag.
                	if(device != null && (device.isMarantzHifi() || device.isDenonHifi() || device.isDenonMini() || device.isMarantzMini() || device.isHifiAmp())) {
                		boolean bPowerOn = device.getPowerState();
                	    int resource_id = (bPowerOn == false) ? R.drawable.power_light : R.drawable.power_gray;
                	    powerButton.setImageResource(resource_id);
                	    // The tag holds the power state shown on the button
                	    powerButton.setTag(R.id.attachment_power_button_state, bPowerOn);                	    
                	}
                	else {
                		powerButton.setImageResource(R.drawable.control_power_on);
                	}
                	powerButton.setBackgroundResource(R.drawable.queue_button_glow); // for pressed state
                }
            }
            if (allowAnimation) {
                // Hide the percent text quickly
                Animation fadeDown = new AlphaAnimation(0.0f, 0.0f);
                fadeDown.setDuration(0);
                fadeDown.setFillAfter(true);
                volumePercentText.startAnimation(fadeDown);
            }
            // Only enabled volume shows the readout; step-only players keep it hidden.
            if (volumeEnabled) {
                volumePercentText.setVisibility(View.VISIBLE);
            }
            
            // Destroy the old host
            releaseZoneHost();
            // Create a new host and register it
            String uuid = UUID.randomUUID().toString();
            // The random id ends up in the host's name, so each registration can be told apart in
            // the log.
            AppLog.logCrashlytics(TAG, String.format(Locale.US, "Register new VolumeZoneHost: id=%s", uuid));
		    // A new host per refresh; the old one was released just above, so only one stays
		    // registered per control.
		    HostProvider.registerHost((zoneHost = new ZoneVolumeHost(uuid)));
            // Whenever we change for good, recycle the AVR zone to keep in sync with devices
            updateZoneListener(current.getPlayerId());
        }
        // Runs even with no current player, then showing unmuted.
        this.setMuteState(isMuted);
        // for weight fixing
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightBox.getLayoutParams();
        // The chosen factor also goes into the static weight that member rows copy.
        lp.weight = rightBoxWeight = rightBoxFactorChosen;
        rightBox.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) sliderButtons.getLayoutParams();
        lp.weight = sliderButtonsWeight = sliderFactorChosen;
        sliderButtons.setLayoutParams(lp);
        // With animation allowed an open list is collapsed and the expand button rechecked.
        if (allowAnimation) {
            refreshVisibility();
        }
    }

    /**
     * Detaches all listeners and drops the views.
     */
    public void release() {
        // A host still registered at this point is logged with a trimmed stack trace showing who
        // called.
        if (zoneHost != null) {
            String stack = AppLog.truncateStackTrace(AppLog.getExceptionTrace(new Throwable()));
            AppLog.logCrashlytics(TAG, String.format(Locale.US, "Release with zoneHost! %s", stack));
        }
        // Listeners are detached before the references are dropped so the views stop calling back
        // into this object.
        muteButton.setOnClickListener(null);
        muteButton = null;
        volumePercentText = null;
        speakerOptionText = null;
        memberList = null;
        memberScroll = null;
        flipButton = null;
        minusButton.setOnTouchListener(null);
        minusButton = null;
        plusButton.setOnTouchListener(null);
        plusButton = null;
        volumeSeekBar.setOnSeekBarChangeListener(null);
        volumeSeekBar.setOnTouchListener(null);
        volumeSeekLayout.setOnTouchListener(null);
        volumeSeekLayout = null;
        if (memberVolumeButton != null) {
            memberVolumeButton.setOnTouchListener(null);
            memberVolumeButton = null;
        }
        rightBox = null;
    }

    /**
     * Returns true if the master volume control is an external source and is setup
     * as a fixed line out level
     */
    public static boolean isLineOutFixed(int playerId) {
        // True only when the device has the line-out capability, the level is fixed, an external
        // device exists and its control option is one of the two external hifi options.
        SoundbarDevice pDevice = DeviceRegistry.getDevice(playerId);
        if (pDevice != null) {
            if (pDevice.hasCapability(ConfigDevice.Capabilities.CAP_LINE_OUT_LEVEL)) {
                if (pDevice.getLineOutLevel() == ConfigDevice.LineOutLevel.LOL_FIXED) {
                    ExternalDeviceWrapper pExtDevice = pDevice.getExternalDevice();
                    if(pExtDevice != null) {
                        if(pExtDevice.getControlOption() == ExternalDeviceCapability.ControlOption.ED_CONTROL_HIFI_EXTERNAL ||
                           pExtDevice.getControlOption() == ExternalDeviceCapability.ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isExternalControl(int playerId) {
        // True when the external device is controlled over network, IR or trigger; false with no
        // device or no external device.
        SoundbarDevice pDevice = DeviceRegistry.getDevice(playerId);
        if (pDevice != null) {
            ExternalDeviceWrapper pExtDevice = pDevice.getExternalDevice();
            if (pExtDevice != null) {
                ExternalDeviceCapability.ControlOption controlOpt = pExtDevice.getControlOption();
                if (controlOpt == ExternalDeviceCapability.ControlOption.ED_CONTROL_NETWORK
                        || controlOpt == ExternalDeviceCapability.ControlOption.ED_CONTROL_IR
                        || controlOpt == ExternalDeviceCapability.ControlOption.ED_CONTROL_TRIGGER) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called from the constructor, zone listener callbacks and the host; it collapses an open list
     * and resets the expand button.
     */
    private void refreshVisibility() {
        if(memberList.getVisibility() == View.VISIBLE) {
            switchToSingleVolume();
        	setMemberButtonChecked(false);
        }
        updateExpandButton(false);
    }
    
    /* *** Accessors *** */
    /**
     * Set's the static value for the current Zone Id
     */
    public static void setCurrentZoneId(int zoneId) {
        // Static, so every instance sees the value; bringMemberVolumes writes 0 here when it
        // builds rows for a zoned player.
        NowPlayingVolumeControl.currentZoneId = zoneId;
    }
    /**
     * Set's the static value for the current Member Id
     */
    public static void setCurrentMemberId(int memberId) {
        NowPlayingVolumeControl.currentMemberId = memberId;
    }
    
    /**
     * Shows the speaker option of the current player when it has no member controls.
     *
     * @return true if a speaker option text is shown
     */
    private boolean bindSpeakerOptionText() {
    	// Shows a label only when the current player has the speaker-option capability and
    	// isControllable is false; an option other than A, B or A+B clears the text and returns
    	// false while leaving the view visible.
    	boolean result = false;
        AudioConfigWrapper pAudioConfig = getSpeakerOption();
        if (pAudioConfig != null && !isControllable()) {
            result = true;
            if (pAudioConfig.getSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A) {
                speakerOptionText.setText(ResourceHelper.getString(R.string.speaker_option_a));
            } else if (pAudioConfig.getSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_B) {
                speakerOptionText.setText(ResourceHelper.getString(R.string.speaker_option_b));
            } else if (pAudioConfig.getSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B) {
                speakerOptionText.setText(ResourceHelper.getString(R.string.speaker_option_a_and_b));
            } else {
                speakerOptionText.setText("");
                result = false;
            }
            speakerOptionText.setVisibility(View.VISIBLE);
        }

    	return result;
    }

    
    /**
     * Bound in the constructor and set to null by release; setMuteState writes to it directly.
     */
    private MuteButton muteButton;
    /** Handles changes made by sliding the main volume seek bar */
    private class VolumeSeekHandler extends VolumeSeekListener {

        @Override
        public int getPlayerId() {
            // Returns -1000 when the current player has a zone, the player id otherwise, and 0
            // with no current player.
            int zoneId = 0;
            PlayerController current = PlayerManager.getCurrent();
            if(current != null) {
                Zone pZone = AiosDeviceManager.getZone(current.getPlayerId());
                if(pZone != null) {
                  zoneId = -1000; // marks the zone itself
                } else { 
              	  zoneId = current.getPlayerId();
                }
            }
            return zoneId;
        }

        @Override
        public int getGroupId() {
            // Index chosen by updateMemberSelection: the single active zone number or 0.
            return activeSpeakerIndex;
        }

        @Override
        public void showProgress(int progress, boolean triggeredByUser) {
            // Every change updates the text; only changes flagged as from the user restart the
            // readout and send the level.
            setPercentText(progress);
            if (triggeredByUser) {
                bringMainVolumePercent();
                commitVolume(progress);
            }
        }

        @Override
        public void startDrag(int initialProgress) {
        	// For zoned groups a zone volume change is opened before the drag sends levels; others
        	// need no setup.
        	PlayerController current = PlayerManager.getCurrent();
            if (current != null) {
            	AiosDeviceWrapper pCurrentGroupInfo = current.getGroupInfo();
                if (pCurrentGroupInfo != null && pCurrentGroupInfo.isZoned()) {            	       
                    Zone zone = AiosDeviceManager.getZone(current.getPlayerId());
                    if (zone != null) {
                    	zone.startVolumeChange();
                    }
                } 
            }      	
        }

        @Override
        public void commitVolume(int volume) {
            // Sends to whichever player is current at commit time.
            applyVolume(volume, PlayerManager.getCurrent());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The base handling runs first, then one analytics event per finished slide.
            super.onStopTrackingTouch(seekBar);
            AnalyticsReporter.sendVolumeSlide();
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Volume Control").setAction("Master volume"));
        }
    }

    /**
     * @return true if the auto hide thread was started by this call
     */

    private boolean bringMainVolumePercent() {
    	// Each call pushes the deadline forward. A thread starts only when none is pending, volume
    	// is enabled and the readout is still bound; the return is true only when this call
    	// started it.
    	lastInteractionTime = SystemClock.elapsedRealtime();
    	boolean start = false;
    	if (autoHideThread == null && volumeEnabled && volumePercentText != null) { // to avoid duplicated thread creation
    		autoHideThread = new Thread(autoHideRunnable);
    		autoHideThread.start();
        	
            volumePercentText.startAnimation(fadeInAnimation);
            if(speakerOptionText != null) {
            	if(bindSpeakerOptionText()) {
                    speakerOptionText.startAnimation(fadeInAnimation);
            	}
            }
        	start = true;
        }
    	AppLog.logInfo(TAG, String.format(Locale.US, "bringMainVolumePercent result=%s display=%s", start, volumeEnabled));
    	return start;
    }

	/* Lets a running auto hide thread stop waiting at its next check */
	private boolean cancelAutoHide() {
    	// Zeroing the time makes the wait loop end at its next check, within 500 ms, and fade out,
    	// and makes later re-show checks skip.
    	if (autoHideThread != null) {
    		lastInteractionTime = 0;
    	}
    	return false;
    }

	/**
	 * Non-zoned players get the level on output 0 unclipped; zoned groups get it clipped to 0..100
	 * on the zone, and nothing is sent if no zone exists. Example: -4 for a zone becomes 0.
	 */
	private void applyVolume(int volume, PlayerController player) {
        if (player != null) {
        	AiosDeviceWrapper pCurrentGroupInfo = player.getGroupInfo();
            if((pCurrentGroupInfo == null) || (pCurrentGroupInfo.isZoned() == false)) {
            	AppLog.logInfo(TAG, String.format(Locale.US, "Single %s.setVolume(%d, 0)", player.getDeviceName(), volume));
            	player.setVolumeLevel(volume, 0);
                
            } else if(pCurrentGroupInfo != null) {
                Zone zone = AiosDeviceManager.getZone(player.getPlayerId());
                if (zone != null) {
                    if(volume < 0)
                    	volume = 0;
                    else if(volume > 100)
                    	volume = 100;

                    // The flag, set by ZoneVolumeHost on a leader event while zoned, restarts the
                    // zone change once before the next level; it is then cleared.
                    if(this.isZoneVolumeChanging()) {
                    	this.setZoneVolumeChanging(false);
                	    zone.startVolumeChange();
	                }
                    AppLog.logInfo(TAG, String.format(Locale.US, "Zone.setVolume(%d)", volume));
                    // Recorded before sending so the device's report of this level can be
                    // recognised as self.
                    volumeTracker.add(volume);
                    zone.setVolume(volume);
                }   
            }
        }
	}
	private boolean isZoneVolumeChanging() {
		return zoneVolumeChanging;
	}
	private void setZoneVolumeChanging(boolean zoneVolumeChanging) {
		this.zoneVolumeChanging = zoneVolumeChanging;
	}
    /**
     * @return the currentZoneId
     */
    public static int getCurrentZoneId() {
        return currentZoneId;
    }
    /**
     * @return the currentMemberId
     */
    public static int getCurrentMemberId() {
        return currentMemberId;
    }

    /**
     * Returns the current progress of the volume seek bar.
     */
    private int getSeekProgress() {
        return volumeSeekBar.getProgress();
    }

	/**
	 * Returns null when no inflater is available. Index 0 means the whole player; 1 and up are
	 * 1-based AVR zone numbers or the A and B sides.
	 */
	private VolumeControl createMember(final int playerId, final int speakerIndex) {
    	LayoutInflater pInflater = ViewHandlerProvider.getInflater();
    	VolumeControl pControl = null;
    	if (pInflater != null) {
	    	View memberView = pInflater.inflate(R.layout.generic_volume_member, null);
	        pControl = new VolumeControl(memberView, playerId, speakerIndex);
	        memberList.addView(memberView);
    	}
    	
    	return pControl;
    }

    /**
     * Displays current members details
     */
    private boolean bringMemberVolumes() {
    	// Zoned players or players with AVR zones get rows for the leader, then each slave; others
    	// get A and B rows only for an A+B speaker option. Players already present are skipped by
    	// id, so repeated calls add no duplicates.
    	boolean bResult = false;
        PlayerController current = PlayerManager.getCurrent();
        if (current != null) {
            bResult = true;
            int currentPlayerId = current.getPlayerId();
            SoundbarDevice pDevice = DeviceRegistry.getDevice(currentPlayerId);
            AiosDeviceWrapper pCurGroup = current.getGroupInfo();
            boolean bZoned = ((pCurGroup != null) && (pCurGroup.isZoned())) ? true : false;
            int numZones = 0;
            AudioConfigWrapper pAudioConfig = null;
            boolean bCapSpeakerOption = false;
            if (pDevice != null) {
            	AvrZoneWrapper pAvrZone = pDevice.getAvrZone();
                numZones = (pAvrZone != null) ? pAvrZone.getNumZones() : 0;                
                pAudioConfig = pDevice.getAudioConfig();
                if (pAudioConfig != null) {
                	if (pAudioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SPEAKER_OPTION)) {
                		bCapSpeakerOption = true;
                	}
                }
            }
            if (bZoned || numZones > 0) {
                AppLog.logInfo(TAG, "Bring member volumes: zoned");
                // Without a leader, no members are built for a zoned player.
                PlayerController leader = current.getLeader();
                if (leader != null) {
                    // Rows are being built for a zoned player, so the static zone id goes back to
                    // 0.
                    setCurrentZoneId(0);
                    // Make sure the leader is in there
                    int leaderPlayerId = leader.getPlayerId();

                    
                    boolean bFound = false;
                    // Only the player id is compared, so a player with several zone rows counts as
                    // present once any of them exists.
                    for(VolumeControl vc : memberButtons) {
                    	if(vc.getPlayerId() == leaderPlayerId) {
                    		bFound = true;
                    		break;
                    	}
                    }
                    if (!bFound) {
                    	SoundbarDevice pLeaderDev = DeviceRegistry.getDevice(leaderPlayerId);
                    	AvrZoneWrapper pLeaderAvrZone = (pLeaderDev != null) ? pLeaderDev.getAvrZone() : null;
                    	int numLeaderZones = (pLeaderAvrZone != null) ? pLeaderAvrZone.getNumZones() : 0;
                        int numLeaderActiveZones = numLeaderZones;
                        int activeLeaderZoneId = -1;
                        // Counts active zones and keeps the last active one, 1-based. Example:
                        // statuses active, inactive, active give 2 active zones and id 3.
                        for(int i = 0; i < numLeaderZones; i++) {
                            AvrZoneCapability.AvrZoneStatus status = pLeaderAvrZone.getZoneStatus(i);
                            if(status != AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) {
                            	numLeaderActiveZones--;
                            } else {
                              activeLeaderZoneId = i + 1; 
                            }
                        }
                        // A single active zone gets a row only when the group is zoned; several
                        // active zones get one row each; no active zone gets none.
                        if(numLeaderZones > 1) {
                            if((numLeaderActiveZones == 1) && (bZoned == true)) {
	                            VolumeControl vc = createMember(leaderPlayerId, activeLeaderZoneId);
	                        	// Zone names are indexed from 0, hence the minus one.
	                        	vc.setName(pLeaderAvrZone.getZoneName(activeLeaderZoneId - 1));
	                            memberButtons.add(vc);
	                        }
	                        else if(numLeaderActiveZones > 1) {
	                            for (int i = 0; i < numLeaderZones; i++) {
	                                if (pLeaderAvrZone.getZoneStatus(i) == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) {
	                                	// Zone indexes are 1 based
	                                    VolumeControl vc = createMember(leaderPlayerId, i + 1);
	                                	vc.setName(pLeaderAvrZone.getZoneName(i));
		                            	memberButtons.add(vc);                                	
	                                }
	                            }    
	                        }
                        } else {
                        	AudioConfigWrapper pLeaderAudioConfig = getSpeakerOptionFor(leaderPlayerId);
                        	if(pLeaderAudioConfig != null && pLeaderAudioConfig.getSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B) {
                        		// A+B speakers get two controls, indexes 1 and 2, created for the
                        		// leader id.
                        		VolumeControl vcA = createMember(leaderPlayerId, 1);
                            	vcA.setName(String.format(Locale.US, "%s %s", vcA.getGroupName(),ResourceHelper.getString(R.string.speaker_option_a)));
                                memberButtons.add(vcA);
                                VolumeControl vcB = createMember(leaderPlayerId, 2);
                            	vcB.setName(String.format(Locale.US, "%s %s", vcA.getGroupName(),ResourceHelper.getString(R.string.speaker_option_b)));
                                memberButtons.add(vcB);
                            } else {
		                        // Plain players get one row for the whole player.
		                        VolumeControl vc = createMember(leaderPlayerId, 0);
		                        memberButtons.add(vc);                        	
                        	}
                        }
                    }

                    // Slaves are processed after the leader so their rows follow it in the list.
                    List<PlayerController> members = leader.getSlaves(null);
                    for(PlayerController member : members) {
                        int memPlayerId = member.getPlayerId();
                        
                        boolean bFoundA = false;
                        for(VolumeControl vc : memberButtons) {
                        	if(vc.getPlayerId() == memPlayerId) {
                        		bFoundA = true;
                        		break;
                        	}
                        }
                        if (!bFoundA) {
                        	AppLog.logInfo(TAG, String.format(Locale.US, "Add member to UI %s", member));
	                    	SoundbarDevice pMemberDev = DeviceRegistry.getDevice(memPlayerId);
	                    	AvrZoneWrapper pMemAvrZone = (pMemberDev != null) ? pMemberDev.getAvrZone() : null;
	                    	int numMemberZones = (pMemAvrZone != null) ? pMemAvrZone.getNumZones() : 0;
                        	int numMemberActiveZones = numMemberZones;
                        	int activeMemberZoneId = -1;
                            for(int i = 0; i < numMemberZones; i++) {
                                AvrZoneCapability.AvrZoneStatus status = pMemAvrZone.getZoneStatus(i);
                                if(status != AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) {
                                	numMemberActiveZones--;
                                } else {
                                  activeMemberZoneId = i + 1; 
                                }
                            }
                            // Unlike the leader, a member with one active zone gets its row
                            // without the group being zoned.
                            if(numMemberZones > 1) {
                                if(numMemberActiveZones == 1 ) {
                                    VolumeControl vc = createMember(memPlayerId, activeMemberZoneId);
                                    // Converted to 0-based only for the name lookup; the row keeps
                                    // the 1-based id.
                                    activeMemberZoneId = activeMemberZoneId - 1;
                                	vc.setName(pMemAvrZone.getZoneName(activeMemberZoneId));
		                            memberButtons.add(vc);   
                                }
                                else if(numMemberActiveZones > 1) {
                                    for (int i = 0; i < numMemberZones; i++) {
                                        if (pMemAvrZone.getZoneStatus(i) == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) {
                                        	// Zone indexes are 1 based
		                                    VolumeControl vc = createMember(memPlayerId, i + 1);
		                                	vc.setName(pMemAvrZone.getZoneName(i));
		        	                        memberButtons.add(vc);             
                                        }
                                    }
                                }
                            } else {
                            	AudioConfigWrapper pMemAudioConfig = getSpeakerOptionFor(memPlayerId);
                            	if(pMemAudioConfig != null && pMemAudioConfig.getSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B) {
                            		VolumeControl vcA = createMember(memPlayerId, 1);
                                	vcA.setName(String.format(Locale.US, "%s %s", vcA.getGroupName(),ResourceHelper.getString(R.string.speaker_option_a)));
                                    memberButtons.add(vcA);
                                    VolumeControl vcB = createMember(memPlayerId, 2);
                                	vcB.setName(String.format(Locale.US, "%s %s", vcA.getGroupName(),ResourceHelper.getString(R.string.speaker_option_b)));
                                    memberButtons.add(vcB);
                                } else {
    		                        VolumeControl vc = createMember(memPlayerId, 0);
    		                        memberButtons.add(vc);                        	
                            	}                            
                            }
                        }
                    } // member for loop end
                }
            } else {
            	// Not Active Speaker and not Zoned (aka Non-Zone Capable)
            	if(pAudioConfig != null && bCapSpeakerOption) {
            		// These rows use the plain A and B labels, without a group name, since they
            		// belong to the current player alone.
            		if(pAudioConfig.getSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B) {
                		VolumeControl vcA = createMember(currentPlayerId, 1);
                    	vcA.setName(ResourceHelper.getString(R.string.speaker_option_a));
                        memberButtons.add(vcA);
                        VolumeControl vcB = createMember(currentPlayerId, 2);
                    	vcB.setName(ResourceHelper.getString(R.string.speaker_option_b));
                        memberButtons.add(vcB);
            		}
            	}
            }

            // Done after all rows exist so each copies the weights last set by refreshVolumeUi and
            // lines up with the master row.
            for(VolumeControl vc : memberButtons) {
            	vc.applyColumnWeights();
            }

        }

        // The list is shown only when rows exist; bringing it to the front draws it over the
        // master controls.
        if (!memberButtons.isEmpty()) {
            if (memberScroll.getVisibility() == View.GONE) {
                memberScroll.setVisibility(View.VISIBLE);
                memberScroll.bringToFront();
            }
            if(memberList.getVisibility() == View.GONE) {            
                memberList.setVisibility(View.VISIBLE);
                memberList.bringToFront();
                // Returning true consumes touches on the list background while restarting the
                // readout timer.
                memberList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                    	// Bring up volume percent text while being dragged
                        bringMainVolumePercent();
                    	return true;
                    }
                });
            }
        }
        
        // False with no current player or no rows, which the expand listener uses for the checked
        // state and background.
        return bResult && !memberButtons.isEmpty();
    }

    /**
     * Attaches a listener to any changes that may happen in the zone
     */
    @SuppressWarnings("deprecation")
	private void updateZoneListener(final int playerId) {    	
    	// In demo mode the method returns before touching the listener.
    	if(app.util.DeviceController.isDemoMode() == true) {
    		return;
    	}
    	Zone pZone = AiosDeviceManager.getZone(playerId);
        SoundbarDevice pDevice = DeviceRegistry.getDevice(playerId);
        // The player itself may carry AVR zones; otherwise each zone member is checked, stopping
        // at the first one that has them.
        boolean bDevicesZoned = ((pDevice != null) && (pDevice.getAvrZone() != null)) ? true : false;

    	if(!bDevicesZoned && pZone != null) {
    		int numMembers = pZone.getNumMembers();
    		for(int i = 0; i < numMembers; i++) {
    			AiosDevice member = pZone.getMember(i);
    			SoundbarDevice pDevController = (member != null) ? DeviceRegistry.getDevice(member.getId(false)) : null;
    			bDevicesZoned = ((pDevController != null) && (pDevController.getAvrZone() != null)) ? true : false;
    			if(bDevicesZoned) {
    				break;
    			}
    		}
    	}
        // The previous listener is removed before deciding, so this control has at most one
        // registered through the field.
        AvrZoneWrapper.removeListener(zoneListener);
        if (bDevicesZoned) {
            AvrZoneWrapper.addListener((zoneListener = new AvrZoneWrapper.Listener() {
                @Override
                public boolean accepts(int id) {
                    return true;
                }

                @Override
                public void onZoneNameChanged(int id, String name) {
                    refreshVisibility();
                }

                @Override
                public void onZoneStatusChanged(int id, AvrZoneCapability.AvrZoneStatus status) {
                    refreshVisibility();
                }

                @Override
                public void onZoneUpdated() {
                }
            }));
        }
    }

    /**
     * Disposes of all memberButtons in the member list and
     * deallocates the list entries in the ArrayList
     */
    private void clearMemberButtons() {
        // Each row is released before the list is emptied; the row views are removed separately by
        // collapseRunnable.
        for(VolumeControl vc : memberButtons) {
            vc.release();
        }
        memberButtons.clear();
    }
    
    /**
     * Returns true if the current player offers member volume controls and remembers the
     * index of its single active zone.
     */
    private boolean updateMemberSelection() {
        // A zoned group returns true and leaves activeSpeakerIndex 0. Otherwise it is true for
        // more than one active AVR zone, or an A+B speaker option with the zone at index 1 active.
        PlayerController current = PlayerManager.getCurrent();
        boolean bZoned = false;
        if (current != null) {
            int numActiveZones = 0;
            int memberIndex = -1;
            
            AiosDeviceWrapper pCurGroup = current.getGroupInfo();
            bZoned = ((pCurGroup != null) && (pCurGroup.isZoned())) ? true : false;
            SoundbarDevice pDevice;
            if (bZoned == false && (pDevice = DeviceRegistry.getDevice(current.getPlayerId())) != null) {
                AvrZoneWrapper pAvrZone = pDevice.getAvrZone();
                int numZones = (pAvrZone != null) ? pAvrZone.getNumZones() : 0;
                numActiveZones = numZones;
                for(int i = 0; i < numZones; i++) {
                    AvrZoneCapability.AvrZoneStatus status = pAvrZone.getZoneStatus(i);
                    if(status != AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) {
                        numActiveZones--;
                    } else {
                      memberIndex = i + 1; 
                    }
                }
                // Example: two zones with only the first active give 1 active zone and index 1, so
                // this is false and activeSpeakerIndex becomes 1.
                bZoned = numActiveZones > 1;

                AudioConfigWrapper pAudioConfig = pDevice.getAudioConfig();
                if (pAudioConfig != null) {
                    if (pAudioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SPEAKER_OPTION)
                    		&& pAudioConfig.getSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B
                    		&& pAvrZone != null && pAvrZone.getZoneStatus(1) == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) {
                    	bZoned = true;
                    } 
                }
            }
        
            // Only a single active zone is remembered, otherwise 0
            activeSpeakerIndex = (numActiveZones == 1) ? memberIndex : 0;
        }
        return bZoned;
    }

    /* *** Show and hide, and set states for the UI when the state changes *** */
    /**
     * Updates the click listener and the visibility of the expand button.
     *
     * @param show true if the member volumes are shown
     */
    public void updateExpandButton(boolean show) {
        if (memberVolumeButton != null) {
            // Setting the listener before the visibility check keeps the button's action in step
            // with the list; updateMemberSelection also refreshes activeSpeakerIndex as a side
            // effect.
            memberVolumeButton.setOnClickListener(show ? collapseClickListener : expandClickListener);
            boolean showMaster = updateMemberSelection();
            memberVolumeButton.setVisibility(showMaster ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Shows the mute state on the mute button.
     *
     * @param state true if muted
     */
    public void setMuteState(boolean state) {
    	// Only the main mute button; member rows have their own setMuteState.
    	this.muteButton.setActive(state);
    }

    /**
     * Show the speaker name above the volume control, or hide it if the name is empty
     * @param newName the name to show
     */
    public void setSpeakerName(final String newName) {
    	// INVISIBLE rather than GONE keeps the title's space, so the controls below do not shift.
    	if (!TextFormat.isEmpty(newName)) {
            speakerOptionText.setVisibility(View.VISIBLE);
    		speakerOptionText.setText(newName);
    	}
    	else {
            speakerOptionText.setVisibility(View.INVISIBLE);
    		speakerOptionText.setText("");
    	}
    }
    /**
     * Sets the main volume slider and percent text, clipped to 0..100, if the slider is enabled.
     *
     * @param progress the volume level to set the control to
     */
    public void setMasterProgress(int progress) {
        if (enabled) {
        	AppLog.logInfo(TAG, String.format(Locale.US, ">UI main %d", progress));
        	// Ignored while disabled. Example: 120 shows as 100, -3 as 0.
        	if(progress < 0) progress = 0;
        	if(progress > 100) progress = 100;
            volumeSeekBar.setProgress(progress);
            setPercentText(progress);
        }
    }
    private void setPercentText(int progress) {
    	// Two digits at least: level 7 shows as 07, 100 as 100.
    	volumePercentText.setText(String.format(Locale.US, "%02d", progress));
    }
    /**
     * Enables or disables the volume slider. When disabled the progress is reset to 0.
     *
     * @param state true to enable the slider
     */
    public void setVolumeEnabled(boolean state) {
    	AppLog.logInfo(TAG, String.format("setEnabled: %s", enabled));
        enabled = state;
        // The thumb drawable is refreshed for the new state.
        volumeSeekBar.updateThumb(state, -1, R.drawable.now_playing_controls_volume_thumb);
        if (!enabled) {
            volumeSeekBar.setProgress(0);
        }
    }
    /** Checked State */
    private void setMemberButtonChecked(boolean checked) {
        // Shows whether the member list is expanded.
        memberVolumeButton.setActive(checked);
    }
    
    /** Updates the member or master controls after a player's volume changed */
    public void onVolumeChanged(int playerId, int newLevel, boolean bMute, boolean fromSelf, int speakerIndex) {
    	// A change is matched to rows by player id and speaker index: first the A+B rows, then
    	// group or multi-zone rows, else the master. Mute always applies; the level is skipped for
    	// the row being controlled or for changes from self.
    	PlayerController pChangedPlayer = PlayerManager.getById(playerId);
    	String pChangedPlayerName = (pChangedPlayer == null) ? "null" : pChangedPlayer.getDeviceName();
    	AppLog.logInfo(TAG, String.format(Locale.US, "volumeChanged(%s, %d, self=%s, index:%d)", pChangedPlayerName, newLevel, (fromSelf) ? "Yes" : "No", speakerIndex));
    	PlayerController current = PlayerManager.getCurrent();
    	AudioConfigWrapper pAudioConfig = getSpeakerOptionFor(playerId);
    	if(pAudioConfig != null && pAudioConfig.getSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B) {
	    	synchronized(memberButtons) {
                for(VolumeControl member : memberButtons) {
                	if(member.getPlayerId() == playerId && member.getGroupId() == speakerIndex) {
    		            member.setMuteState(bMute);
                		if(!((getCurrentZoneId() == playerId) && (getCurrentMemberId() == speakerIndex)) && !fromSelf) member.setVolume(newLevel);
                	}
            	}
        	}
    	}
        if (current != null) {
            SoundbarDevice pDevice = DeviceRegistry.getDevice(current.getPlayerId());
            AvrZoneWrapper pAvrZone = (pDevice != null) ? pDevice.getAvrZone() : null;
            int numZones = (pAvrZone != null) ? pAvrZone.getNumZones() : 0;
            int numActiveZones = numZones;
            int activeZoneId = -1;
            
            for(int i = 0; i < numZones; i++) {
                AvrZoneCapability.AvrZoneStatus status = pAvrZone.getZoneStatus(i);
                if(status != AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) {
                	numActiveZones--;
                } else {
                  // Here the active zone id is 1-based, like the ids elsewhere in this
                  // class.
                  activeZoneId = i + 1; 
                }
            }    
            AiosDeviceWrapper grpInfo = current.getGroupInfo();
            // Group case: the current device has more than one active zone and the report names a
            // zone, or the group is zoned.
            if(((numActiveZones > 1) && (speakerIndex != 0)) || (grpInfo != null && grpInfo.isZoned() ) ) { // Group Case
            	synchronized(memberButtons) {
                    for(VolumeControl member : memberButtons) {
                    	if(member.getPlayerId() == playerId && member.getGroupId() == speakerIndex) {
                    		member.setMuteState(bMute);
                    		if(!((getCurrentZoneId() == playerId) && (getCurrentMemberId() == speakerIndex)) && !fromSelf) member.setVolume(newLevel);
                    	}
                	}
            	}
            } else if (current.getPlayerId() == playerId && (speakerIndex == 0 || activeZoneId == speakerIndex)) { // Non-Zone & Non-Group
                setMuteState(bMute);
                // Skipped while the static pair names this player at index 0, the control the user
                // is on.
                if((getCurrentZoneId() != playerId ) || (getCurrentMemberId() != 0 )) {
                	if(!fromSelf) setMasterProgress(newLevel);
                }
            }
        }
    }
    public void onZoneVolumeChanged(AiosDevice pZoneDevice, int volume, boolean bMute, boolean fromSelf) {
    	// Only a zoned group's leader, or a device it leads as zone or group leader, may move the
    	// master slider.
    	AppLog.logInfo(TAG, String.format(Locale.US, "volumeChangedForZone: %s", pZoneDevice.getName()));
    	// Still refresh your own zone only
    	PlayerController current = PlayerManager.getCurrent();
    	AiosDeviceWrapper pCurrentGroupInfo = (current != null) ? current.getGroupInfo() : null;
        if (current != null && pCurrentGroupInfo != null && pCurrentGroupInfo.isZoned()) {
        	int deviceId = pZoneDevice.getId(false);
    		boolean bLeader = false;
        	PlayerController leader = current.getLeader();
    		if (leader.getPlayerId() == deviceId) {
    			bLeader = true;
    		}
    		AiosDeviceWrapper pLeaderDeviceInfo = AiosDeviceManager.getDevice(leader.getPlayerId());
    		AiosDeviceWrapper pCurrentDeviceInfo = AiosDeviceManager.getDevice(deviceId);
        	if (pLeaderDeviceInfo != null) {
        		if (bLeader == false && pCurrentDeviceInfo != null) {
        			bLeader = pLeaderDeviceInfo.isZoneLeaderOf(pCurrentDeviceInfo);
        		}
        		if (bLeader == false) {
        			bLeader = ((pLeaderDeviceInfo.isGroupLeader() &&  pLeaderDeviceInfo.isGroupMemberOf(pCurrentDeviceInfo)) ? true : false);
        		}
    		}
        	
	        if(bLeader) { // only update UI if I'm the leader
	        	// The non-short-circuit OR calls consume on every report, so a recorded level is
	        	// used up even when fromSelf is already true.
	        	fromSelf = volumeTracker.consume(volume) | fromSelf;
	        	AppLog.logInfo(TAG, String.format(Locale.US, "GET ZONE %d {Self=%s}", volume, fromSelf?"SELF":"EXT"));
	        	// Set any mute information
	        	setMuteState(bMute);
	        	// The slider moves only for outside changes and not while the zone marker -1000 is
	        	// the current zone id.
	        	if(!fromSelf && (getCurrentZoneId() != -1000)) {
	        		setMasterProgress(volume);
	        		bringMainVolumePercent();
	        	}	
	        }    
        }
    }

	private void releaseZoneHost() {
		// The host is disabled before it is unregistered; the field is cleared afterwards.
		ZoneVolumeHost host = this.zoneHost;
		if(host != null) {
			host.disable();
		}
		
		HostProvider.unregisterHost(zoneHost);
		this.zoneHost = null;
	}

	private void setMasterProgressDrawable(boolean isMaster) {
		/* change to speaker option up/down */
		Rect rect = volumeSeekBar.getProgressDrawable().getBounds();
        Drawable drawable = ResourceHelper.getResources().getDrawable((isMaster == true) ? R.drawable.progress_volume_master : R.drawable.progress_volume);
		volumeSeekBar.setProgressDrawable(drawable);
		volumeSeekBar.getProgressDrawable().setBounds(rect);
	}

	/**
	 * Receives the events named in getEventMask from HostProvider; refreshVolumeUi creates one per
	 * refresh, so a refresh from inside handleEvent replaces this host.
	 */
	private class ZoneVolumeHost extends CapabilityProvider {
	    private String hostId;
	    public ZoneVolumeHost(final String id) {
		    this.hostId = id;
	    }
		@Override
		public void handleEvent(final int playerId, final EventType evType) {
			// Events without a player id are ignored.
			if (playerId == 0) {
				return;
			}
			AppLog.logInfo("VolumeControl", "Update was called with " + evType.toString() +
					" for ID: " + playerId + ".");
	        PlayerController current = PlayerManager.getCurrent();

	        if (current != null) {
	            // Lock in if zoning came or went
	            PlayerController leader = current.getLeader();
	            AiosDeviceWrapper pLeaderDevice = leader.getGroupInfo();
	            // Events for the leader either mark the next zone level to restart the change,
	            // when still zoned, or collapse to single volume.
	            if (leader.getPlayerId() == playerId) {
	               if(pLeaderDevice != null && pLeaderDevice.isZoned()) {
	            	  setZoneVolumeChanging(true);
	               } else {
	            	  switchToSingleVolume();
	               }
	            } else {
	            	AiosDeviceWrapper pCurrentDevice = AiosDeviceManager.getDevice(playerId);
			        // A zone status change on a player the leader zones gets a full refresh
			        // without animation.
			        if (evType == EventType.ZONE_STATUS) {
		            	if(pLeaderDevice != null && pLeaderDevice.isZoneLeaderOf(pCurrentDevice)) {
		            	    refreshVolumeUi(false);
		                    refreshVisibility();
		                }
			        }
	            }
	            // Remove and config events collapse the list when one of its rows belongs to the
	            // player, then refresh the controls.
	            if (evType.equals(EventType.PLAYER_REMOVE) || evType.equals(EventType.CONFIG_UPDATED)) {
	                for (VolumeControl member : memberButtons) {
	                    if (member.getPlayerId() == playerId) {
	                        refreshVisibility();
	                        break;
	                    }
	                }
	                refreshVolumeUi(false);
	            }

	            // ReScan the Zone Listener due to something happen in a player
	            updateZoneListener(leader.getPlayerId());
	        }
		}
		@Override
		public String getName() {
			return String.format(Locale.US, "Volume:ZoneHost id=%s", hostId);
		}
		@Override
		public int getPriority() {
			// Zero priority; the host is internal and not offered for user selection.
			return 0;
		}
		@Override
		public boolean isUserSelectable() {
			return false;
		}
		@Override
		public int getEventMask() {
				// The mask is the bitwise OR of the four event values this host handles.
				return EventType.ZONE_STATUS.getValue() |
		               EventType.PLAYER_ADD.getValue() |
		               EventType.PLAYER_REMOVE.getValue() |
		               EventType.CONFIG_UPDATED.getValue();
		}
	}
}
