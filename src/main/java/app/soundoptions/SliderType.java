package app.soundoptions;

/** The sliders of a sound options device row. */
public enum SliderType {
    TREBLE,
    BASS,
    BALANCE
}
