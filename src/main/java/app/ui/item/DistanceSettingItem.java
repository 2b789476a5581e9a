package app.ui.item;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability.DistUnit;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability.Speaker;
import com.velrofen.heos.control.ui.components.SeekBarWithTicks;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import app.devices.SoundbarDevice;

/**
 * Distance measurement item.
 */
public class DistanceSettingItem extends ListItem
{
    ////////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////////
    private Speaker speaker;            // The speaker for the distance setting.
    /**
     * Identifies the device in DeviceRegistry; the speaker field, not this index, selects which
     * channel's distance is read and written.
     */
    private int speakerIndex;           // The position entry in the set speakers list.
    private String speakerName;         // Name of the speaker.
    private DistUnit distUnit;          // The unit of measurement.
    private SeekBarWithTicks seekBar;   // The SeekBar to be adjusted to show tick
    // marks representing valid distances
    private TextView valueText;         // The text view where the value from the seek
    // bar is displayed.
    private boolean isAdjusting;        // If true, the seek bar is currently being
    // adjusted.
    private int initialProgress = 0;
    /**
     * Constructor
     * @param name      Friendly name of the speaker.
     * @param distUnit  The unit of measurement.
     * @param speakerIndex      The position entry in the speakers list.
     */
    public DistanceSettingItem(String name, DistUnit distUnit, int speakerIndex, Speaker speaker, int initProgress)
    {
        super(R.layout.item_speaker_setting_distance);
        this.speakerIndex = speakerIndex;
        this.speakerName = name;
        this.speaker = speaker;
        // Set before binding; a positive value replaces the default tick layout with that many
        // ticks.
        setInitialProgress(initProgress);
        setDistUnit(distUnit);
    }
    ////////////////////////////////////////////////////////////////////////////////
    // Public  Methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public String getTitle()
    {
        return speakerName;
    }

    /**
     * Gets the SurroundSpeakerWrapper object associated with this item instance.
     *
     * @return          The SurroundSpeakerWrapper object associated with this ListItem
     */
    public SurroundSpeakerWrapper getSpeakerSettings()
    {
        SoundbarDevice device;
        SurroundSpeakerWrapper surroundSpeaker = null;
        // A null device leaves every distance read and write a no-op.
        device = DeviceRegistry.getDevice(getSpeakerIndex());

        if(device != null)
        {
            surroundSpeaker = device.getSurroundSpeaker();
        }

        return surroundSpeaker;
    }

    /**
     * Gets the speaker index for this item.
     *
     *  @return         The speaker index for this item instance.
     */
    public int getSpeakerIndex()
    {
        return speakerIndex;
    }

    @Override
    public View bindView(View view)
    {
        // Retrieve the text view used for the speaker name
        TextView nameView = (TextView)view.findViewById(R.id.speaker_name_text);

        // Only update it if it isn't null.
        if(nameView != null)
        {
            nameView.setText(getTitle());
        }

        TextView temp;
        // Retrieve the text view used for min value
        temp = (TextView)view.findViewById(R.id.speaker_setting_min);

        if(temp != null)
        {
            temp.setText(String.valueOf(getMinDistance()));
        }

        // Retrieve the text view used for max value
        temp = (TextView)view.findViewById(R.id.speaker_setting_max);

        if(temp != null)
        {
            temp.setText(String.valueOf(getMaxDistance()));
        }

        // Retrieve the text view used for the value
        valueText = (TextView)view.findViewById(R.id.speaker_setting_value);

        // If control is being adjusted don't make any changes.
        if(!isAdjusting)
        {
            // Retrieve the seekBar component.
            seekBar = (SeekBarWithTicks)view.findViewById(R.id.seekbarWithTicks);

            if(seekBar != null)
            {
                // The seek bar range is 0 to getScaleDivisor(), so positions are always 0..30
                // whatever the unit.
                seekBar.setMaxValue(getScaleDivisor());
                // Set the ticks on the gray/progress background to show the valid values
                if(initialProgress>0)
                {
                    // Only a positive initialProgress is used as a tick count; zero or negative
                    // falls back to default ticks.
                    seekBar.enableTicksWithCount(initialProgress);
                }
                else
                {
                    seekBar.setTicksEnabled(shouldUseDefaultProgress());
                }
                // Determine whether the tick label should be disabled.
                seekBar.setOffsetEnabled(isTickLabelHidden());
                // Determine whether the tick should disable dragging of the thumb
                // control and force it to snap to one of interval values.
                seekBar.setTouchDragEnabled(isTickSnapDisabled());

                // Add seek changed event listener to seek bar.
                seekBar.setSeekListener(new DistanceSeekListener(nameView));

                // Retrieve the last position used for the seek bar.
                int position = getSavedProgress(seekBar);

                // Update the distance value
                updateDistanceText(position);
            }
        }

        return super.bindView(view);
    }

    /**
     * Sets the DistUnit value for the control.
     *
     * @param distUnit	The DistUnit value.
     */
    public void setDistUnit(DistUnit distUnit)
    {
        this.distUnit = distUnit;
    }

    public void setInitialProgress(int initialProgress)
    {
        this.initialProgress = initialProgress;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Listens for seek bar events and saves the distance when an adjustment ends.
     */
    private class DistanceSeekListener implements
            SeekBar.OnSeekBarChangeListener
    {
        ////////////////////////////////////////////////////////////////////////////////
        // Members
        ////////////////////////////////////////////////////////////////////////////////
        private int currentProgress; // Current progress value.
        private int startProgress; // Progress value at start of adjustment.
        private TextView valueView; // The speaker name text view.

        /**
         * Constructor
         *
         * @param view   The speaker name text view.
         */
        public DistanceSeekListener(TextView view)
        {
            this.valueView = view;
            AppLog.logInfo("Surround",  String.format(Locale.US, "Distance Adjust Listener Attached For Speaker: %s", speaker.name()));
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser)
        {
            // Only user drags update the text; programmatic changes from setScaledProgress are
            // shown by bindView instead.
            if(fromUser)
            {
                currentProgress = progress;
                updateDistanceText(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            currentProgress = seekBar.getProgress();
            startProgress = currentProgress;
            // Setting isAdjusting here stops bindView from replacing the seek bar mid-drag.
            isAdjusting = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            int newProgress = seekBar.getProgress();
            currentProgress = newProgress;
            // A release at the starting position sends nothing to the device.
            if(newProgress != startProgress)
            {
                startProgress = newProgress;
                // The raw 0..30 position is sent, not the displayed distance in feet or metres.
                saveDistance(newProgress);
            }
            // Cleared even when nothing was saved, so later binds refresh the control again.
            isAdjusting = false;
        }
    }

    /**
     * Returns the divisor used when scaling distances used with the seekBar
     *
     * @return The divisor used with distances.
     */
    private int getScaleDivisor()
    {
        // Every seek position is divided by this value when shown; changing it changes both the
        // range and the display scale.
        return 30;
    }

    /**
     * Calculates the maximum distance depending on the selected dist unit
     * @return  The maximum distance depending on the selected dist unit
     */
    private int getMaxDistance()
    {
        // Both units share the 0..30 seek range, so one step is 0.5 m in metres and 1 ft
        // otherwise.
        return (distUnit == DistUnit.DU_METER) ? 15 : 30;
    }

    /**
     * Calculates the minimum distance depending on the selected dist unit
     * @return  The minimum distance depending on the selected dist unit
     */
    private int getMinDistance()
    {
        return 0;
    }

    /**
     * Retrieves the speaker settings and displays the stored distance in the seek bar's
     * position.
     *
     * @param seekBar
     *            The speaker value seek bar.
     *
     * @return The stored distance as an int.
     */
    private int getSavedProgress(SeekBarWithTicks seekBar)
    {
        // Retrieve the SurroundSpeakerWrapper from the DeviceController that
        // manages it.
        SurroundSpeakerWrapper surroundSpeaker = getSpeakerSettings();

        // Declare and initialize the distance.
        int distance = 0;

        if(surroundSpeaker != null)
        {
            // Get the distance value for the speaker.
            distance = surroundSpeaker.getDistance(speaker);
            // Set the seek bars progress to the distance value.
            seekBar.setScaledProgress(distance);
        }

        return distance;
    }

    /**
     * Saves the speaker distance value when the seek value is released.
     *
     * @param position  The progress bar position in range of 0 to 30. Value is
     *                  unscaled.
     */
    private void saveDistance(int position)
    {
        SurroundSpeakerWrapper surroundSpeaker = getSpeakerSettings();

        if(surroundSpeaker != null)
        {
            int ret = surroundSpeaker.setDistance(speaker, position);
            if(!ErrorController.isSuccess(ret))
            {
                // Failures only show an error; the seek bar keeps the new position.
                ErrorController.showError(ErrorController.createError(ret));
            }
        }
    }

    /**
     * Updates the speaker distance text.
     *
     * @param position     The distance in a range of 0 to 30.
     */
    private void updateDistanceText(int position)
    {
        if(valueText != null)
        {

            // Retrieve the distance unit value to measure the distance.
            // Example: 30 feet, the distance unit would be *feet*
            String distanceUnit = ResourceHelper
                    .getString(R.string.distance_value_standard);
            String distanceUnitMetric = ResourceHelper
                    .getString(R.string.distance_value_metric);

            if(distUnit == DistUnit.DU_METER)
            {
                // This gets the distance value
                double distance = (double) position * (double) getMaxDistance() / (double) getScaleDivisor();
                // Display the position and unit
                valueText.setText(String.format(Locale.US, "%.1f %s", distance, distanceUnitMetric));
            }
            else
            {
                // This gets the distance value
                int distance = position * getMaxDistance() / getScaleDivisor();
                // Display the position and unit
                valueText.setText(String.format(Locale.US, "%d %s", distance, distanceUnit));
            }
        }
    }

    /**
     * Determines if the tick label should be hidden initially.
     *
     * @return Whether the tick label is hidden initially
     */
    private boolean isTickLabelHidden()
    {
        return false;
    }

    /**
     * Disables snapping on seek bar itself. Tick locations still remain
     * enabled.
     *
     * @return Whether the snapping is disabled.
     */
    private boolean isTickSnapDisabled()
    {
        return false;
    }

    /**
     * Default to using predefined tick locations.
     *
     * @return Whether the ticks should be used.
     */
    private boolean shouldUseDefaultProgress()
    {
        return true;
    }
}
