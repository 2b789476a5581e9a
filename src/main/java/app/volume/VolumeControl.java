/*
 * Binds one row of views to a single group member of a player, given by playerId and groupId: the
 * name, mute button, slider or plus/minus buttons, percent text and power button. The constructor
 * looks up the views and wires their listeners, then hides every optional control. It then asks
 * the PlayerController from PlayerManager which controls the player supports and shows only those,
 * and finally pushes the stored name, volume and mute state into the row. User actions go back out
 * as PlayerController calls plus analytics events, and the owner pushes later state in through
 * setName, setVolume and setMuteState. release sets the views those setters use to null, so the
 * setters must not run after it.
 */
package app.volume;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.now.volume.MuteButton;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.util.AnalyticsReporter;
import app.util.ButtonId;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TrackingEvent;
import app.analytics.Analytics;
import app.devices.SoundbarDevice;

/**
 * Holds one line of name, percent, and volume bar.
 *
 */
public class VolumeControl {
   public int getPlayerId() {
      return playerId;
   }

   public int getGroupId() {
      return groupId;
   }

   private int groupId;

   public int getMaxVolume() {
      return maxVolume;
   }

   public String getGroupName() {
      return groupName;
   }

   public VolumeControl(View root, int playerId, int groupId) {
      this.playerId = playerId;
      this.groupId = groupId;
      // A touch anywhere on the row is passed to the seek bar with its y set to -1 and its x kept,
      // so dragging across the row moves the slider horizontally.
      root.setOnTouchListener(new View.OnTouchListener() {
         public boolean onTouch(View v, MotionEvent event) {
            // Relocate event so it fits the seek bar.
            event.setLocation(event.getX(), -1);
            // seekBar is read when the event arrives, and release sets it to null; after release,
            // row touches are simply not handled.
            NoJumpSeekBar bar = seekBar;
            if (bar != null) {
               return bar.onTouchEvent(event);
            }
            return false;
         }
      });
      muteButton = (MuteButton) root.findViewById(R.id.volume_mute);
      seekBar = (NoJumpSeekBar) root.findViewById(R.id.volume_seek);
      percentText = (TextView) root.findViewById(R.id.volume_percent);
      nameText = (TextView) root.findViewById(R.id.volume_name);
      sliderButtons = root.findViewById(R.id.slider_buttons);
      rightBox = root.findViewById(R.id.rightBox);
      minusButton = (ImageView) root.findViewById(R.id.minus);
      // While the minus button is held, each repeat tick lowers the volume by one call and sends
      // one analytics event. The background switches to the pressed drawable on down and back to
      // normal when the repeat stops.
      minusButton.setOnTouchListener(new RepeatTouchListener() {

         @Override
         public void stopRepeat() {
            minusButton.setBackgroundResource(R.drawable.media_button_normal);
            super.stopRepeat();
         }

         @Override
         public void onRepeat() {
            PlayerController player = PlayerManager.getPlayer(getPlayerId());
            if (player != null) {
               player.volumeDown(0, getGroupId());
            }
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                  new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Volume Control")
                        .setAction("Member fixed down"));
         }

         @Override
         public boolean onDown(MotionEvent e) {
            minusButton.setBackgroundResource(R.drawable.media_button_pressed);
            return super.onDown(e);
         }
      });
      // This is the resting background; the repeat listener swaps it on press and release.
      minusButton.setBackgroundResource(R.drawable.queue_button_glow);

      plusButton = (ImageView) root.findViewById(R.id.plus);
      plusButton.setOnTouchListener(new RepeatTouchListener() {

         @Override
         public void stopRepeat() {
            plusButton.setBackgroundResource(R.drawable.media_button_normal);
            super.stopRepeat();
         }

         @Override
         public void onRepeat() {
            PlayerController player = PlayerManager.getPlayer(getPlayerId());
            if (player != null) {
               player.volumeUp(0, getGroupId());
            }
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                  new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Volume Control")
                        .setAction("Member fixed up"));
         }

         @Override
         public boolean onDown(MotionEvent e) {
            plusButton.setBackgroundResource(R.drawable.media_button_pressed);
            return super.onDown(e);
         }
      });
      plusButton.setBackgroundResource(R.drawable.queue_button_glow);

      powerButton = (ImageView) root.findViewById(R.id.power);
      powerButton.setOnClickListener(powerClickListener);
      powerButton.setBackgroundResource(R.drawable.queue_button_glow);
      // noopTouchListener returns false, so the view's own touch handling (clicks, slider
      // dragging) still runs after it.
      powerButton.setOnTouchListener(noopTouchListener);

      muteButton.setOnClickListener(muteClickListener);
      muteButton.setOnTouchListener(noopTouchListener);

      seekBar.setOnSeekBarChangeListener(volumeListener);
      seekBar.setOnTouchListener(noopTouchListener);

      // Every optional control starts hidden, and the capability checks below decide which ones
      // come back. With no player, only the name and mute button stay in their layout state.
      powerButton.setVisibility(View.GONE);
      plusButton.setVisibility(View.GONE);
      minusButton.setVisibility(View.GONE);
      percentText.setVisibility(View.GONE);
      seekBar.setVisibility(View.GONE);

      // These defaults apply when PlayerManager has no player: max 100, volume 0, not muted, and
      // groupName keeps the error string. volumeAvailable also stays true in that case.
      maxVolume = 100;
      boolean muted = false;
      int volume = 0;

      PlayerController player = PlayerManager.getPlayer(getPlayerId());
      if (player != null) {
         groupName = player.getNameForOption(MediaPlayer.NameOption.NAME_GROUP);
         volume = player.getStoredVolume(getGroupId());
         muted = player.isMuted(getGroupId());
         maxVolume = player.queryMaxVolume(getGroupId());
         boolean useSeek = player.supportsVolume();
         boolean useText = player.supportsContinuousVolume();
         boolean hasPowerControl =
               player.supportsPowerControl() && NowPlayingVolumeControl.isExternalControl(player.getPlayerId());

         // There are three cases. If the player supports volume and continuous volume, the slider
         // is shown with the player's max. If it supports volume only, the plus/minus buttons are
         // shown instead. If it has no volume support, the slider is still shown, but
         // volumeAvailable is false, so setVolume holds it at 0.
         volumeAvailable = useSeek;
         if (useSeek) {
            if (useText) {
               seekBar.setVisibility(View.VISIBLE);
               seekBar.setMax(maxVolume);
            } else {
               minusButton.setVisibility(View.VISIBLE);
               minusButton.setImageResource(R.drawable.now_playing_controls_volume_minus);
               minusButton.setBackgroundResource(R.drawable.queue_button_glow);
               plusButton.setVisibility(View.VISIBLE);
               plusButton.setImageResource(R.drawable.now_playing_controls_volume_plus);
               plusButton.setBackgroundResource(R.drawable.queue_button_glow);
               if (NowPlayingVolumeControl.isLineOutFixed(player.getPlayerId())) {
                  muteButton.setFixed(true);
               }
            }

         } else {
            seekBar.setVisibility(View.VISIBLE);
         }

         // The percent text is shown only for continuous volume without power control. A
         // power-controlled player shows the power button instead, whatever its volume mode.
         if (!hasPowerControl && useText) {
            percentText.setVisibility(View.VISIBLE);
         } else if (hasPowerControl) {
            powerButton.setVisibility(View.VISIBLE);
            SoundbarDevice device = DeviceRegistry.getDevice(player.getPlayerId());
            // Devices that report their power state show it on the button.
            if (device != null && device.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_POWER)) {
               boolean powerState = device.getPowerState();
               powerButton.setImageResource(powerState ? R.drawable.power_gray : R.drawable.power_light);
               // The tag stores the power state read here (true shows power_gray, false shows
               // power_light), so the click listener can flip the image without asking the device
               // again.
               powerButton.setTag(R.id.attachment_power_button_state, powerState);
            } else {
               powerButton.setImageResource(R.drawable.control_power_on);
            }
            powerButton.setBackgroundResource(R.drawable.queue_button_glow);
         }
      }

      // The first argument to updateThumb follows volumeAvailable; the other two are the same in
      // both branches.
      if (volumeAvailable) {
         seekBar.updateThumb(true, -1, R.drawable.now_playing_controls_volume_thumb);
      } else {
         seekBar.updateThumb(false, -1, R.drawable.now_playing_controls_volume_thumb);
      }
      // setName skips null, so a player that returns no group name leaves the name text as the
      // layout set it.
      setName(groupName);
      setVolume(volume);
      setMuteState(muted);
   }

   public void release() {
      playerId = 0;
      muteButton.setOnClickListener(null);
      muteButton = null;
      percentText = null;
      nameText = null;
      seekBar.setOnSeekBarChangeListener(null);
      seekBar.setOnTouchListener(null);
      seekBar = null;

      sliderButtons = null;
      rightBox = null;
   }

   public void setMuteState(boolean muted) {
      muteButton.setActive(muted);
   }

   public void setName(String name) {
      if (name != null) {
         nameText.setText(name);
      }
   }

   /**
    * The value is clamped to 0..maxVolume before display. With max 50, 73 shows as 50 and -4 as 0.
    * %02d pads to two digits, so 7 shows "07" and 100 shows "100". setProgress also reaches
    * volumeListener with fromUser false, which sets the text again without sending anything to the
    * player. When volume is unavailable, the bar is forced to 0 and the text is left alone.
    */
   public void setVolume(int volume) {
      if (volumeAvailable) {
         int maxVolume = getMaxVolume();
         if (volume > maxVolume) {
            volume = maxVolume;
         } else if (volume < 0) {
            volume = 0;
         }

         seekBar.setProgress(volume);
         percentText.setText(String.format(Locale.US, "%02d", volume));
      } else {
         seekBar.setProgress(0);
      }
   }

   /**
    * The weights are shared statics on NowPlayingVolumeControl, so every row lines up its columns.
    * The casts require both views to sit in a LinearLayout, and setLayoutParams is what makes the
    * new weight take effect.
    */
   public void applyColumnWeights() {
      int rightBoxWeight = NowPlayingVolumeControl.rightBoxWeight;
      LinearLayout.LayoutParams rightBoxParams = (LinearLayout.LayoutParams) rightBox.getLayoutParams();
      rightBoxParams.weight = rightBoxWeight;
      rightBox.setLayoutParams(rightBoxParams);
      int sliderButtonsWeight = NowPlayingVolumeControl.sliderButtonsWeight;
      LinearLayout.LayoutParams sliderButtonsParams = (LinearLayout.LayoutParams) sliderButtons.getLayoutParams();
      sliderButtonsParams.weight = sliderButtonsWeight;
      sliderButtons.setLayoutParams(sliderButtonsParams);
   }

   /**
    * The old state is read before toggling. The button changes only if toggleMute returns true,
    * but analytics reports the attempted action either way: unmute if it was muted, mute
    * otherwise.
    */
   private View.OnClickListener muteClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         PlayerController player = PlayerManager.getPlayer(playerId);
         if (player != null) {
            boolean oldState = player.isMuted(getGroupId());
            if (player.toggleMute(getGroupId())) {

               setMuteState(!oldState);
            }
            AnalyticsReporter.sendButtonTap(oldState ? ButtonId.buttonVolumeMemberUnmute : ButtonId.buttonVolumeMemberMute);
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                  new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Volume Control")
                        .setAction(oldState ? "Member unmute" : "Member mute"));
         }
      }
   };

   /**
    * togglePower is sent first. The image and tag are then flipped locally only when a state tag
    * exists, which the constructor sets only for devices with CAP_DEVICE_POWER. For example, tag
    * false becomes power_gray with tag true. Analytics for such devices uses getPowerState read
    * after the toggle call.
    */
   private View.OnClickListener powerClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         PlayerController player = PlayerManager.getPlayer(getPlayerId());
         if (player != null) {
            player.togglePower();
            Boolean onOff = (Boolean) v.getTag(R.id.attachment_power_button_state);
            if (onOff != null) {
               ((ImageView) v).setImageResource(onOff == false ? R.drawable.power_gray : R.drawable.power_light);
               v.setTag(R.id.attachment_power_button_state, onOff == false);
            }
            String modelName = player.getDeviceModelName();
            SoundbarDevice device = DeviceRegistry.getDevice(player.getPlayerId());
            if (device != null && device.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_POWER)) {
               AnalyticsReporter.sendPlayerAction(modelName,
                     device.getPowerState() ? TrackingEvent.trackPowerOn : TrackingEvent.trackPowerOff,
                     ScreenName.screenVolumeMember);
            } else {
               AnalyticsReporter.sendPowerToggle(modelName, ScreenName.screenVolumeMember);
            }
         }
      }
   };

   private View.OnTouchListener noopTouchListener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
         return false;
      }
   };

   /**
    * The ids are read from the fields at each call, not captured once. Every user move is
    * committed to the player at once through showProgress, and the final value is committed again
    * when the drag ends.
    */
   private VolumeSeekListener volumeListener = new VolumeSeekListener() {

      @Override
      public int getPlayerId() {
         return playerId;
      }

      @Override
      public int getGroupId() {
         return groupId;
      }

      @Override
      public void showProgress(int progress, boolean fromUser) {
         if (fromUser) {
            commitVolume(progress);
         }
         // The text follows every accepted progress, whether it came from the user or from
         // setVolume.
         percentText.setText(String.format(Locale.US, "%02d", progress));
      }

      @Override
      public void startDrag(int progress) {

      }

      @Override
      public void commitVolume(int progress) {
         PlayerController player = PlayerManager.getPlayer(getPlayerId());
         if (player != null) {
            player.setVolumeLevel(progress, getGroupId());
         }
      }

      @Override
      public void onStopTrackingTouch(SeekBar bar) {
         // super commits the last accepted progress and clears the current zone and member before
         // the slider analytics are sent.
         super.onStopTrackingTouch(bar);
         AnalyticsReporter.sendVolumeSliderReleased();
         Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
               new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Volume Control")
                     .setAction("Member volume"));
      }
   };

   /**
    * The error string is what the row shows when no player is found to supply a group name.
    */
   String groupName = ResourceHelper.getString(R.string.error);
   protected TextView percentText;
   private ImageView plusButton;
   private ImageView minusButton;
   private View sliderButtons;
   private View rightBox;
   protected TextView nameText;
   protected NoJumpSeekBar seekBar;
   /**
    * Only the constructor changes this flag, from the player's supportsVolume; it gates both the
    * thumb setup and setVolume.
    */
   private boolean volumeAvailable = true;
   private ImageView powerButton;
   private MuteButton muteButton;
   private int playerId;
   private int maxVolume;
}
