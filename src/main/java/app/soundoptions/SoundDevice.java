/*
 * Holds the bindable state of one device row: volume support flags, visibilities, slider values,
 * ranges, step counts and labels. It also forwards the row's clicks to a DeviceListener along with
 * the row's device id. Setters for visibilities, labels and volume flags call
 * notifyPropertyChanged with the BR id of the matching getter, so bound views refresh at once.
 * Setters for values, maxima, steps and step sizes don't notify, so views see them only when they
 * read the row again. Treble and bass share one visibility field.
 */
package app.soundoptions;

import android.view.View;

import androidx.databinding.BaseObservable;

import com.velrofen.heos.phone.BR;

/**
 * One device row of the 3.0 sound options panel: its volume controls, treble, bass and balance
 * sliders (ranges, steps and labels filled in by SoundOptionsPresenter from the device's audio
 * config). The row's buttons and sliders report to the listener (the presenter).
 */
public class SoundDevice extends BaseObservable {

    /**
     * Every call carries the row's device id, so the listener can tell which row sent it.
     */
    public interface DeviceListener {
        /** Puts treble and bass back at their centre. */
        void syncSliders(int deviceId);

        void onSliderChanged(int deviceId, SliderType sliderType, int value);

        void onSliderDragged(int deviceId, SliderType sliderType, int value);

        void onSliderReleased(int deviceId, SliderType sliderType);

        /** The volume-down button of a device without a continuous volume slider. */
        void resetTreble(int deviceId);

        /** The volume-up button of a device without a continuous volume slider. */
        void resetBass(int deviceId);
    }

    private final int deviceId;
    /**
     * Null until setDeviceListener runs; every click handler checks for null, so clicks before
     * then are dropped.
     */
    private DeviceListener listener;
    private boolean supportsVolume;
    private boolean supportsContinuousVolume;

    /**
     * Starts as GONE, so treble and bass stay hidden until setTrebleVisibility shows them; this
     * one value controls both.
     */
    private int toneVisibility = View.GONE;
    private int trebleProgress;
    private int trebleValue;
    private int trebleMax;
    private String trebleMinLabel;
    private String trebleCenterLabel;
    private String trebleMaxLabel;
    private int trebleSteps;
    private float trebleStepSize;
    private int bassValue;
    private int bassMax;
    private String bassMinLabel;
    private String bassCenterLabel;
    private String bassMaxLabel;
    private int bassSteps;
    private float bassStepSize;

    /**
     * Starts as GONE, like the tone sliders, until setBalanceVisibility changes it.
     */
    private int balanceVisibility = View.GONE;
    private int balanceProgress;
    private int balanceMin;
    private int balanceValue;
    private int balanceCenter;
    private int balanceSteps;
    private float balanceStepSize;

    public SoundDevice(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    /**
     * Compares against the id fixed at construction.
     */
    public boolean matchesDeviceId(int id) {
        return deviceId == id;
    }

    public void setDeviceListener(DeviceListener listener) {
        this.listener = listener;
    }

    // Volume

    public boolean isVolumeBarVisible() {
        return supportsVolume;
    }

    public void setSupportsVolume(boolean supports) {
        supportsVolume = supports;
        // The BR id must match the getter: isVolumeBarVisible is bound as the property
        // volumeBarVisible.
        notifyPropertyChanged(BR.volumeBarVisible);
    }

    public boolean isVolumeSliderVisible() {
        return supportsContinuousVolume;
    }

    public void setSupportsContinuousVolume(boolean supports) {
        supportsContinuousVolume = supports;
        notifyPropertyChanged(BR.volumeSliderVisible);
    }

    /**
     * The icon click goes to resetTreble, the button click to resetBass and the name click to
     * syncSliders.
     */
    public void onDeviceIconClicked() {
        if (listener != null) listener.resetTreble(deviceId);
    }

    public void onDeviceButtonClicked() {
        if (listener != null) listener.resetBass(deviceId);
    }

    public void onNameClicked() {
        if (listener != null) listener.syncSliders(deviceId);
    }

    // Treble and bass

    public int getToneVisibility() {
        return toneVisibility;
    }

    /**
     * Sets the shared tone visibility, so it shows or hides bass as well as treble; it notifies
     * toneVisibility, the getter's property.
     */
    public void setTrebleVisibility(int visibility) {
        toneVisibility = visibility;
        notifyPropertyChanged(BR.toneVisibility);
    }

    public void setTrebleProgress(int progress) {
        trebleProgress = progress;
    }

    public int getTrebleValue() {
        return trebleValue;
    }

    /**
     * No notification is sent: bound views see the new value only when they read the row again.
     */
    public void setTrebleValue(int value) {
        trebleValue = value;
    }

    /** Treble runs from 0 to its maximum, with 0 dB at the middle. */
    public int getTrebleRange() {
        return trebleMax;
    }

    public void setTrebleMax(int max) {
        trebleMax = max;
    }

    public String getTrebleLeftLabel() {
        return trebleMinLabel;
    }

    /**
     * Label setters notify under the getter's name, so setting trebleMinLabel refreshes the bound
     * trebleLeftLabel.
     */
    public void setTrebleMinLabel(String label) {
        trebleMinLabel = label;
        notifyPropertyChanged(BR.trebleLeftLabel);
    }

    public String getTrebleCenterLabel() {
        return trebleCenterLabel;
    }

    public void setTrebleCenterLabel(String label) {
        trebleCenterLabel = label;
        notifyPropertyChanged(BR.trebleCenterLabel);
    }

    public String getTrebleRightLabel() {
        return trebleMaxLabel;
    }

    public void setTrebleMaxLabel(String label) {
        trebleMaxLabel = label;
        notifyPropertyChanged(BR.trebleRightLabel);
    }

    public int getTrebleSteps() {
        return trebleSteps;
    }

    public void setTrebleSteps(int steps) {
        trebleSteps = steps;
    }

    public float getTrebleStepSize() {
        return trebleStepSize;
    }

    /**
     * Stored as given; the step count and step size are separate fields, and nothing here checks
     * that they fit the range.
     */
    public void setTrebleStepSize(float stepSize) {
        trebleStepSize = stepSize;
    }

    public int getBassValue() {
        return bassValue;
    }

    /**
     * Like the treble value, this is set without notifying bound views.
     */
    public void setBassValue(int value) {
        bassValue = value;
    }

    /** Bass runs from 0 to its maximum, with 0 dB at the middle. */
    public int getBassRange() {
        return bassMax;
    }

    public void setBassMax(int max) {
        bassMax = max;
    }

    public String getBassLeftLabel() {
        return bassMinLabel;
    }

    public void setBassMinLabel(String label) {
        bassMinLabel = label;
        notifyPropertyChanged(BR.bassLeftLabel);
    }

    public String getBassCenterLabel() {
        return bassCenterLabel;
    }

    public void setBassCenterLabel(String label) {
        bassCenterLabel = label;
        notifyPropertyChanged(BR.bassCenterLabel);
    }

    public String getBassRightLabel() {
        return bassMaxLabel;
    }

    public void setBassMaxLabel(String label) {
        bassMaxLabel = label;
        notifyPropertyChanged(BR.bassRightLabel);
    }

    public int getBassSteps() {
        return bassSteps;
    }

    public void setBassSteps(int steps) {
        bassSteps = steps;
    }

    public float getBassStepSize() {
        return bassStepSize;
    }

    public void setBassStepSize(float stepSize) {
        bassStepSize = stepSize;
    }

    // Balance

    public int getBalanceVisibility() {
        return balanceVisibility;
    }

    /**
     * Notifies balanceVisibility; the balance values set below don't notify.
     */
    public void setBalanceVisibility(int visibility) {
        balanceVisibility = visibility;
        notifyPropertyChanged(BR.balanceVisibility);
    }

    public void setBalanceProgress(int progress) {
        balanceProgress = progress;
    }

    public void setBalanceMin(int min) {
        balanceMin = min;
    }

    public int getBalanceValue() {
        return balanceValue;
    }

    public void setBalanceValue(int value) {
        balanceValue = value;
    }

    /** Balance runs from 0 to twice the centre; the centre is the middle position. */
    public int getBalanceCenter() {
        return balanceCenter;
    }

    /**
     * E.g. setBalanceCenter(10) describes a range of 0 to 20 whose middle position is 10.
     */
    public void setBalanceCenter(int center) {
        balanceCenter = center;
    }

    public int getBalanceSteps() {
        return balanceSteps;
    }

    public void setBalanceSteps(int steps) {
        balanceSteps = steps;
    }

    public float getBalanceStepSize() {
        return balanceStepSize;
    }

    public void setBalanceStepSize(float stepSize) {
        balanceStepSize = stepSize;
    }
}
