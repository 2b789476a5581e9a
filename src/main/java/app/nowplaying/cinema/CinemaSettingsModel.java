/*
 * Holds the cinema panel's labels and switches for data binding. Each setter stores one field and
 * announces only that property through its BR id, so only the views bound to it rebind. Setter
 * names differ from the getters the layout reads; for example, setSignalFormat feeds getInfo and
 * setTitle feeds getHeaderText. Click methods forward to the listener passed to the constructor or
 * to setListener, and do nothing while it is null.
 */
package app.nowplaying.cinema;

import androidx.databinding.BaseObservable;

import com.velrofen.heos.phone.BR;

/**
 * What the cinema panel and its bottom sheets show: the signal and sound format, the dialog
 * enhance, night mode and bilingual labels, and the open sheet's title and description. Taps on
 * the panel's rows and the sheet's title go to the listener (the cinema screen).
 */
public class CinemaSettingsModel extends BaseObservable {

    /**
     * Each click method of the model calls exactly one of these. Some names differ:
     * onInputSourceClick calls onInputClick, onDialogEnhancerClick calls onDialogEnhanceClick, and
     * onButtonClick calls onInputSheetDismissed.
     */
    public interface CinemaSettingsListener {
        void onInputClick();

        void onDialogEnhanceClick();

        void onSoundModeClick();

        void onNightModeClick();

        void onBilingualClick();

        void onInputSheetDismissed();
    }

    /**
     * Can be replaced or set to null later through setListener, which is why every click method
     * checks it first.
     */
    private CinemaSettingsListener listener;
    private String info;
    private String soundMode;
    private boolean dialogEnhancerOn;
    private String dialogEnhancer;
    private boolean nightModeOn;
    private String nightMode;
    private String bilingual;
    private String headerText;
    private String footerText;

    public CinemaSettingsModel(CinemaSettingsListener listener) {
        this.listener = listener;
    }

    public void setListener(CinemaSettingsListener listener) {
        this.listener = listener;
    }

    public String getInfo() {
        return info;
    }

    public void setSignalFormat(String signalFormat) {
        info = signalFormat;
        // The id is the property name of the matching getter (info for getInfo), so a binding on
        // that getter re-reads; an id for some other property would leave this view stale.
        notifyPropertyChanged(BR.info);
    }

    public String getSoundMode() {
        return soundMode;
    }

    public void setSoundFormat(String soundFormat) {
        soundMode = soundFormat;
        notifyPropertyChanged(BR.soundMode);
    }

    public boolean isDialogEnhancerOn() {
        return dialogEnhancerOn;
    }

    public void setDialogEnhanceActive(boolean active) {
        dialogEnhancerOn = active;
        // The on/off state and the text label of dialog enhance are separate properties with
        // separate setters, so changing one does not refresh the other.
        notifyPropertyChanged(BR.dialogEnhancerOn);
    }

    public String getDialogEnhancer() {
        return dialogEnhancer;
    }

    public void setDialogEnhanceLabel(String label) {
        dialogEnhancer = label;
        notifyPropertyChanged(BR.dialogEnhancer);
    }

    public boolean isNightModeOn() {
        return nightModeOn;
    }

    public void setNightModeEnabled(boolean enabled) {
        nightModeOn = enabled;
        notifyPropertyChanged(BR.nightModeOn);
    }

    public String getNightMode() {
        return nightMode;
    }

    public void setNightModeStatus(String status) {
        nightMode = status;
        notifyPropertyChanged(BR.nightMode);
    }

    public String getBilingual() {
        return bilingual;
    }

    public void setBilingualText(String text) {
        bilingual = text;
        notifyPropertyChanged(BR.bilingual);
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setTitle(String title) {
        headerText = title;
        notifyPropertyChanged(BR.headerText);
    }

    public String getFooterText() {
        return footerText;
    }

    public void setDescription(String description) {
        footerText = description;
        notifyPropertyChanged(BR.footerText);
    }

    public void onInputSourceClick() {
        if (listener != null) listener.onInputClick();
    }

    public void onSoundModeClick() {
        if (listener != null) listener.onSoundModeClick();
    }

    public void onDialogEnhancerClick() {
        if (listener != null) listener.onDialogEnhanceClick();
    }

    public void onNightModeClick() {
        if (listener != null) listener.onNightModeClick();
    }

    public void onBilingualClick() {
        if (listener != null) listener.onBilingualClick();
    }

    /** The input sheet's title closes the sheet. */
    public void onButtonClick() {
        // Tapping the sheet's title reports the input sheet as dismissed, not as a click.
        if (listener != null) listener.onInputSheetDismissed();
    }
}
