/*
 * Holds the choices a user makes in the add-device model picker, together with the setup-method
 * lists that come with the chosen model. Each selection is stored in an array slot indexed by its
 * ModelStep ordinal. Choosing a model through setSelection clears every variant list, resets the
 * variant cursor and recomputes the indicator, so variant lists must be put after the model is
 * selected. Variant lists are stored by key, and currentKey picks the one that hasVariant,
 * getCurrentVariant, selectVariant, isSingleVariant and getInterfaceMask read, so a list must
 * exist under that key before they are called.
 */
package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import android.os.Build;

import com.velrelor.aios.aci.ConfigDevice;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.AppInfo;
import app.util.TextFormat;

public class ModelState {

    // Models whose setup indicator is the front panel display instead of the LED
    private static final String[] FRONT_PANEL_MODELS = new String[]{"Marantz MODEL 40n", "Denon PMA-900HNE"};


    public static enum IndicatorType {LED, FRONT_PANEL}

    /**
     * Selection levels in picker order. next() and the selections array both depend on this
     * ordinal order, and MAX only sizes the array.
     */
    public static enum ModelStep {
        BRAND,
        CATEGORY,
        MODEL_SELECTED,
        INDICATOR,   // LED | Front Panel
        DISCOVERED_MODEL, // Model from discovery
        MAX;

        /**
         * Returns the constant with the next ordinal, for example BRAND gives CATEGORY. Only steps
         * before MAX have a successor.
         */
        public ModelStep next() {
            int index = ordinal();
            return values()[index + 1];
        }
    }


    public static enum SideLedState {
        SIDE_FRONT_LED_AMBER,
        SIDE_FRONT_LED_GREEN,
        SIDE_FRONT_LED_GREEN_WPS,
        SIDE_FRONT_LED_GREEN_SOLID,
        SIDE_FRONT_LED_GREEN_ICON_SUCCESS,
        SIDE_FRONT_LED_BLUE_ICON_SUCCESS,
        SIDE_FRONT_OLED_ETHERNET_SUCCESS,
        SIDE_FRONT_LED_NONE_ICON_FAIL,
        SIDE_FRONT_LED_GREEN_SPINNER,
        SIDE_FRONT_LED_GREEN_SPINNER_WPS,
        SIDE_BOTH_LED_AMBER_PRESS_CONNECT,
        SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS,
        SIDE_BOTH_LED_NONE_PRESS_CONNECT,
        SIDE_BOTH_LED_NONE_CONNECT_LOCATION,
        SIDE_PLUG_FROM_STANDBY,
        SIDE_BACK_PLUG_ETHERNET,
        SIDE_NETWORK_STATUS
    }


    /**
     * Maps a variant key to its ordered list of setup-method labels, and the list order is the
     * order in which methods are tried.
     */
    public Map<String, String[]> variants = new HashMap<>();

    private String currentKey = "";
    /**
     * Cursor into the list under currentKey. It only moves forward through advanceVariant, jumps
     * through selectVariant, and goes back to 0 when a model is selected.
     */
    private int variantIndex = 0;
    /**
     * One slot per step before MAX, which is five slots, and a slot stays null until it is set.
     */
    public String[] selections = new String[ModelStep.MAX.ordinal()];
    public ConfigDevice.DeviceModel deviceModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;


    /**
     * Starts with the LED indicator and the "Default" variant key.
     */
    public ModelState() {
        setSelection(ModelStep.INDICATOR, "LED");
        setCurrentKey("Default");
    }

    /**
     * Falls back to "LED" first, so a model that is not in FRONT_PANEL_MODELS never keeps an
     * earlier front-panel result. The match ignores case.
     */
    private void updateIndicator(String model) {
        setSelection(ModelStep.INDICATOR, "LED");
        for (String front : FRONT_PANEL_MODELS) {
            if (TextFormat.equalsIgnoreCaseNonEmpty(model, front)) {
                setSelection(ModelStep.INDICATOR, "Front_Panel_Display");
                break;
            }
        }
    }

    public void putVariants(String key, String[] values) {
        variants.put(key, values);
    }

    /**
     * Searches only the list under currentKey, ignoring case.
     */
    public boolean hasVariant(String type) {
        for (String value :  variants.get(currentKey)) {
            if(TextFormat.equalsIgnoreCaseNonEmpty(value, type)) {
                return true;
            }
        }
        return false;
    }

    public String getSelection(ModelStep step) {
        return selections[step.ordinal()];
    }

    public IndicatorType getIndicatorType() {
        IndicatorType type = IndicatorType.LED;
        if (TextFormat.equalsIgnoreCaseNonEmpty(getSelection(ModelStep.INDICATOR), "Front_Panel_Display")) {
            type = IndicatorType.FRONT_PANEL;
        }
        return type;
    }

    /**
     * Returns the label at the cursor, or "" once the cursor is past the end. A "WAC" entry moves
     * the cursor forward for good, and only one such step is taken. For example, with {"WAC",
     * "BLE"} and the cursor at 0, the cursor becomes 1 and "BLE" is returned.
     */
    public String getCurrentVariant() {
        String[] variant =variants.get(currentKey);
        if(variantIndex < variant.length) {
            String label = variant[variantIndex];
            if(TextFormat.equalsIgnoreCaseNonEmpty(label, "WAC")) {
                // WAC entries are skipped
                advanceVariant();
                // If "WAC" is the last entry, every variant has been used.
                label = variantIndex < variant.length ? variant[variantIndex] : "";
            }
            return label;
        }
        return "";
    }

    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * ORs together the FallbackType bits of the methods in the current list. BLE counts only on
     * Android M or newer, so the list {"BLE", "WPS"} on an older device gives just the WPS bit.
     */
    public int getInterfaceMask() {
        int mask = 0;
        if(hasVariant("BLE") && AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
            mask |=  FallbackView.FallbackType.BLE.getBit();
        }
        if(hasVariant("Analog")) {
            mask |=  FallbackView.FallbackType.ANALOG.getBit();
        }
        if(hasVariant("Ethernet")) {
            mask |=  FallbackView.FallbackType.ETH.getBit();
        }
        if(hasVariant("WPS")) {
            mask |=  FallbackView.FallbackType.WPS.getBit();
        }
        return mask;
    }

    /**
     * True only when a non-null list is stored under the key.
     */
    public boolean hasKey(String key) {
        return variants.get(key) != null;
    }

    /**
     * Both brand checks are substring matches on the BRAND selection.
     */
    public boolean isClasseBrand() {
        return TextFormat.containsNonEmpty(getSelection(ModelStep.BRAND), "Classe");
    }

    public boolean isMarantzBrand() {
        return TextFormat.containsNonEmpty(getSelection(ModelStep.BRAND), "Marantz");
    }

    public void advanceVariant() {
        ++variantIndex;
    }

    public boolean isSingleVariant() {
        return variants.get(currentKey).length == 1;
    }

    /**
     * Setting MODEL_SELECTED, even to null, empties variants and resets the cursor.
     * DISCOVERED_MODEL only recomputes the indicator.
     */
    public void setSelection(ModelStep step, String value) {
        selections[step.ordinal()] = value;
        if (step == ModelStep.MODEL_SELECTED) {
            updateIndicator(value);
            variantIndex = 0;
            variants.clear();
        } else if (step == ModelStep.DISCOVERED_MODEL) {
            updateIndicator(value);
        }
    }

    public void setDeviceModel(ConfigDevice.DeviceModel model) {
        this.deviceModel = model;
    }

    /**
     * Moves the cursor to the first entry that matches, ignoring case. If nothing matches, the
     * cursor is left where it was.
     */
    public void selectVariant(String variant) {
        String[] choices =variants.get(getCurrentKey());
        for(int i =0; i < choices.length; i++){
            if(TextFormat.equalsIgnoreCaseNonEmpty(variant, choices[i])) {
                variantIndex = i;
                break;
            }
        }
    }

    public void setCurrentKey(String type) {
        currentKey = type;
    }

    /**
     * Lists the selections one per line, separated by ", ", and an unset slot prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < selections.length; ++i) {
            boolean last = i == (selections.length - 1);
            sb.append(String.format(Locale.US, "%s%s", selections[i], last ? "" : ", "));
            if (!last) {
                sb.append("\n");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
