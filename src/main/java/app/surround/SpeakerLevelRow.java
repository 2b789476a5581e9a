/*
 * One list row for a surround speaker. It shows the speaker's name, min, mid and max labels, a
 * tick slider and an activation icon. When the row is bound, the slider range is set and its
 * position is read from the device's surround-speaker control, which is looked up by speakerId.
 * Dragging the slider sends levels to that control, throttled to one send per 1500 ms, and
 * releasing it always sends the final level. Icon visibility is a static flag shared by all rows.
 * The selected state swaps the icon image.
 */
package app.surround;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.components.SeekBarWithTicks;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;
import app.status.ErrorController;
import app.ui.item.ListItem;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class SpeakerLevelRow extends ListItem {
    /**
     * Set in bindView and null until then, which is why setControlsVisible and setSelected check
     * it.
     */
    SpeakerHolder holder;
    private TextView valueText;
    private String speakerName;
    private int speakerId;
    private SurroundSpeakerConfigCapability.Speaker speaker;
    private boolean active;
    private Runnable onChange;
    /**
     * Static, so it is shared by every row; a change made through one row affects how each other
     * row's icon appears when it is next bound.
     */
    private static boolean controlsVisible;
    /**
     * Time of the last send attempt, in elapsedRealtime milliseconds, used to throttle non-forced
     * sends.
     */
    private long lastSendTime;
    private int maxLevel;
    private int midLevel;
    private int minLevel;

    /**
     * Taps on an already active row are ignored; otherwise onChange runs and the row marks itself
     * selected. With no onChange, nothing happens, not even selection.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(active) {
                return;
            }

            if (onChange != null) {
                onChange.run();
                setSelected(true);
            }
        }
    };


    public SpeakerLevelRow(Runnable onActivate, String name, int minLevel, int midLevel, int maxLevel, int speakerId,
                           SurroundSpeakerConfigCapability.Speaker speaker) {
        super(R.layout.item_speaker_setting_level);
        onChange = onActivate;
        speakerName = name;
        this.minLevel = minLevel;
        this.midLevel = midLevel;
        this.maxLevel = maxLevel;
        this.speakerId = speakerId;
        this.speaker = speaker;
    }

    /**
     * While the user drags, each change may send a level and updates the shown value. Releasing
     * the slider forces a send, so the final position always reaches the device even when the last
     * drag update was throttled.
     */
    private class LevelSeekListener implements SeekBar.OnSeekBarChangeListener {
        private TextView valueView;

        public LevelSeekListener(TextView tv) {
            valueView = tv;
            AppLog.logInfo("Surround", String.format(Locale.US,"Level Adjust Listener Attached For Speaker: %s", speaker.name()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            sendLevel(seekBar.getProgress(), true);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                sendLevel(seekBar.getProgress(), false);
                showValue(progress);
            }
        }
    }

    /**
     * Pushes the device's current level into the slider; with no device the slider is left
     * unchanged and 0 is returned.
     */
    private int syncSliderToSpeaker(SeekBarWithTicks ticks) {
        SurroundSpeakerWrapper levelControl = getLevelControl();
        int levelValue = 0;
        if(levelControl != null) {
            levelValue = levelControl.getLevel(speaker);
            ticks.setScaledProgress(levelValue);
        }
        return levelValue;
    }

    private int getMaxLevel() {
        return maxLevel;
    }

    private int getMidLevel() {
        return midLevel;
    }

    private int getMinLevel() {
        return minLevel;
    }

    /**
     * Example: a non-forced send at t=0 goes out, one at t=1000 is dropped and one at t=1600 goes
     * out. lastSendTime is updated even when no device is found, so that case also starts a new
     * throttle window.
     */
    private void sendLevel(int level, boolean force) {
        final int CHANGE_THRESHOLD_MS = 1500;

        long now = SystemClock.elapsedRealtime();
        if(!force) {
            if (now - lastSendTime < CHANGE_THRESHOLD_MS) {
                return;
            }
        }

        lastSendTime = now;
        SurroundSpeakerWrapper levelControl = getLevelControl();
        if(levelControl != null) {
            int result = levelControl.setLevel(speaker, level);

            // Any result that is not a success becomes an error shown through ErrorController.
            if (!ErrorController.isSuccess(result)) {
                ErrorController.showError(ErrorController.createError(result));
            }
        }
    }

    /**
     * Zero and positive levels get the plus-sign prefix: 3 shows as the plus sign followed by "3",
     * and -2 shows as "-2".
     */
    private void showValue(int level) {
        if (valueText != null) {
            if (level >= 0) {
                String plusSign = ResourceHelper.getString(R.string.plus_sign);
                valueText.setText(String.format(Locale.US, plusSign +"%s", level));
            } else {
                valueText.setText(String.format(Locale.US, "%s", level));
            }
        }
    }

    public static class SpeakerHolder extends ListItemHolder {
        ImageButton activeIcon;
    }

    @Override
    public String getTitle() {
        return speakerName;
    }

    @Override
    public void bindHolder(ListItemHolder itemHolder, View layout) {
        super.bindHolder(itemHolder, layout);
        SpeakerHolder holder = (SpeakerHolder)itemHolder;

        holder.activeIcon = (ImageButton) layout.findViewById(R.id.speaker_active_icon);
    }

    /**
     * Looks the device up again on every call, so a device removed from the registry gives null
     * instead of a stale control.
     */
    public SurroundSpeakerWrapper getLevelControl() {
        SoundbarDevice dc = DeviceRegistry.getDevice(getSpeakerId());
        SurroundSpeakerWrapper levelControl = null;
        if(dc != null) {
            levelControl = dc.getSurroundSpeaker();
        }

        return levelControl;
    }

    public int getSpeakerId() {
        return speakerId;
    }

    @Override
    public View bindView(View view) {
        // Reads the holder from the view's R.id.holder tag, so the view must already carry one.
        holder = (SpeakerHolder) view.getTag(R.id.holder);
        View icon = holder.activeIcon;
        if(icon != null) {
            icon.setOnTouchListener(null);

            ImageButton imageButton = (ImageButton) view.findViewById(R.id.speaker_active_icon);
            imageButton.setOnClickListener(iconClickListener);
            imageButton.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);
        }

        TextView nameText = (TextView) view.findViewById(R.id.speaker_name_text);
        if (nameText != null) {
            nameText.setText(getTitle());
        }

        TextView minText = (TextView) view.findViewById(R.id.speaker_setting_min);
        if (minText != null) {
            minText.setText(String.valueOf(getMinLevel()));
        }

        TextView midText = (TextView) view.findViewById(R.id.speaker_setting_mid);
        if (midText != null) {
            midText.setText(String.valueOf(getMidLevel()));
        }

        TextView maxText = (TextView) view.findViewById(R.id.speaker_setting_max);
        if (maxText != null) {
                            String plusSign = ResourceHelper.getString(R.string.plus_sign);

            // Only the max label gets the plus sign; the min and mid labels are shown as plain
            // numbers.
            maxText.setText(String.format(Locale.US, "%s%s",  plusSign, String.valueOf(getMaxLevel())));
        }

        valueText = (TextView) view.findViewById(R.id.speaker_setting_value);
        int min = getMinLevel();
        int max = getMaxLevel();

        SeekBarWithTicks levelSeek = (SeekBarWithTicks) view.findViewById(R.id.seekbarWithTicks);

        if (levelSeek != null) {
            levelSeek.setTicksEnabled(true);
            levelSeek.setMinValue(min);
            levelSeek.setMaxValue(max);
            levelSeek.enableTicks();
            levelSeek.setTouchDragEnabled(true);
            levelSeek.setShowTrack(true);
            levelSeek.setOffsetEnabled(true);
            levelSeek.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb);
            levelSeek.setSeekListener(new LevelSeekListener(nameText));
            int levelValue = syncSliderToSpeaker(levelSeek);
            // The shown value is measured from the maximum: with maxLevel 12 and a device level of
            // 10, it shows -2.
            showValue(levelValue - getMaxLevel());
        }
        return super.bindView(view);
    }

    /**
     * The shared flag is changed only if this row has been bound and has an icon; otherwise the
     * call does nothing.
     */
    public void setControlsVisible(boolean visible) {
        if(holder!= null) {
            View icon = holder.activeIcon;
            if (icon != null) {
                controlsVisible = visible;
                icon.setVisibility(controlsVisible? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public ListItemHolder createHolder(View v) {
        SpeakerHolder holder = new SpeakerHolder();
        bindHolder(holder, v);
        return holder;
    }

    @Override
    public ListItem setSelected(boolean activated) {
        // active is always stored, but the icon shows the on image only when controls are visible
        // and the row is activated.
        active = activated;
        if(holder!= null) {
            ImageView selectIcon = holder.activeIcon;
            if (selectIcon != null) {
                selectIcon.setImageResource((controlsVisible && activated) ?
                        R.drawable.levels_speaker_on : R.drawable.levels_speaker_off);
            }
        }
        return this;
    }

    @Override
    public boolean supportsActivation() {
        return false;
    }
}
