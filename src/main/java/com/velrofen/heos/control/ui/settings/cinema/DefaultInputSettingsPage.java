/*
 * Builds a settings list of the TV audio inputs a soundbar reports as supported, lets the user
 * pick one as the default, and keeps a single checkmark on the chosen entry. The constructor asks
 * the device's TV configuration which inputs exist. It adds one item per supported input, each
 * with an action that calls setTvInput and moves the checkmark through selectItem only when the
 * device accepts the change. syncSelection marks the item for the input the device currently
 * reports. Both paths end in selectItem, which notifies the optional listener so the view can
 * redraw, and cancel drops that listener.
 */
package com.velrofen.heos.control.ui.settings.cinema;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.phone.R;

import app.devices.DeviceRegistry;
import app.util.DeviceController;
import app.devices.TvConfigWrapper;

import app.settings.BaseSettingsPage;

import app.status.ErrorController;

import app.ui.item.InputItem;
import app.ui.item.ListItem;

import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TrackingEvent;
import app.util.UiLabel;
import app.devices.SoundbarDevice;

public class DefaultInputSettingsPage extends BaseSettingsPage {
    /**
     * Identifies the soundbar in DeviceRegistry; each device call on this page looks the device up
     * again through getTvConfig instead of caching the config.
     */
    private int playerId;
    /**
     * Optional observer told after each selection change; null until setListener is called and
     * again after cancel.
     */
    private InputChangeListener listener;
    /**
     * One field per possible input; each stays null when the device did not report that input as
     * supported at construction, and syncSelection then passes that null to selectItem.
     */
    private InputItem noneItem;
    private InputItem hdmiArcItem;
    private InputItem opticalItem;
    private InputItem coaxItem;
    private InputItem hdmiItem;
    private InputItem optical1Item;
    private InputItem optical2Item;
    private InputItem optical3Item;
    private InputItem hdmi1Item;
    private InputItem hdmi2Item;
    private InputItem hdmi3Item;
    private InputItem hdmi4Item;

    public DefaultInputSettingsPage(int playerId) {
        super();
        // Must be assigned before getTvConfig below, because that lookup reads the id back through
        // getPlayerId.
        this.playerId = playerId;

        // If the device or its TV config is missing at this point the page gets no items at all;
        // the list is built only here and is not rebuilt later.
        TvConfigWrapper tvConfigWrapper = getTvConfig();
        if (tvConfigWrapper != null) {
            // Build item list depending on what is supported
            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_NONE, false)) {
                // Every input follows the same pattern: an icon, the display name supplied by the
                // device and the enum value, with the same false argument passed to both the
                // support check and the name lookup.
                noneItem = new InputItem(R.drawable.empty, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_NONE, false), TVConfigCapability.TVInput.TV_NONE);
                noneItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // The checkmark moves only when setTvInput returns true, so a rejected or
                        // failed change leaves the previous selection shown; the error itself is
                        // reported inside setTvInput.
                        if (setTvInput(TVConfigCapability.TVInput.TV_NONE)) {
                            selectItem(noneItem);
                        }
                    }
                });
                // Items are added in the order these checks run (none, HDMI ARC, HDMI, optical,
                // optical 1 to 3, coax, HDMI 1 to 4), which fixes their order in the list.
                addItem(noneItem);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_HDMI_ARC, false)) {
                hdmiArcItem = new InputItem(R.drawable.setup_tv_hdmi, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_HDMI_ARC, false), TVConfigCapability.TVInput.TV_HDMI_ARC);
                hdmiArcItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_HDMI_ARC)) {
                            selectItem(hdmiArcItem);
                        }
                    }
                });
                addItem(hdmiArcItem);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_HDMI, false)) {
                hdmiItem = new InputItem(R.drawable.setup_tv_hdmi, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_HDMI, false), TVConfigCapability.TVInput.TV_HDMI);
                hdmiItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_HDMI)) {
                            selectItem(hdmiItem);
                        }
                    }
                });
                addItem(hdmiItem);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_OPTICAL, false)) {
                opticalItem = new InputItem(R.drawable.setup_tv_optical, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL, false), TVConfigCapability.TVInput.TV_OPTICAL);
                opticalItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_OPTICAL)) {
                            selectItem(opticalItem);
                        }
                    }
                });
                addItem(opticalItem);
            }

            // Numbered optical inputs reuse the generic optical icon, just as the numbered HDMI
            // inputs below reuse the HDMI icon.
            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_OPTICAL_1, false)) {
                optical1Item = new InputItem(R.drawable.setup_tv_optical, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL_1, false), TVConfigCapability.TVInput.TV_OPTICAL_1);
                optical1Item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_OPTICAL_1)) {
                            selectItem(optical1Item);
                        }
                    }
                });
                addItem(optical1Item);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_OPTICAL_2, false)) {
                optical2Item = new InputItem(R.drawable.setup_tv_optical, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL_2, false), TVConfigCapability.TVInput.TV_OPTICAL_2);
                optical2Item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_OPTICAL_2)) {
                            selectItem(optical2Item);
                        }
                    }
                });
                addItem(optical2Item);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_OPTICAL_3, false)) {
                optical3Item = new InputItem(R.drawable.setup_tv_optical, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL_3, false), TVConfigCapability.TVInput.TV_OPTICAL_3);
                optical3Item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_OPTICAL_3)) {
                            selectItem(optical3Item);
                        }
                    }
                });
                addItem(optical3Item);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_COAX, false)) {
                coaxItem = new InputItem(R.drawable.setup_tv_coax, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_COAX, false), TVConfigCapability.TVInput.TV_COAX);
                coaxItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_COAX)) {
                            selectItem(coaxItem);
                        }
                    }
                });
                addItem(coaxItem);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_HDMI_1, false)) {
                hdmi1Item = new InputItem(R.drawable.setup_tv_hdmi, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_HDMI_1, false), TVConfigCapability.TVInput.TV_HDMI_1);
                hdmi1Item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_HDMI_1)) {
                            selectItem(hdmi1Item);
                        }
                    }
                });
                addItem(hdmi1Item);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_HDMI_2, false)) {
                hdmi2Item = new InputItem(R.drawable.setup_tv_hdmi, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_HDMI_2, false), TVConfigCapability.TVInput.TV_HDMI_2);
                hdmi2Item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_HDMI_2)) {
                            selectItem(hdmi2Item);
                        }
                    }
                });
                addItem(hdmi2Item);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_HDMI_3, false)) {
                hdmi3Item = new InputItem(R.drawable.setup_tv_hdmi, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_HDMI_3, false), TVConfigCapability.TVInput.TV_HDMI_3);
                hdmi3Item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_HDMI_3)) {
                            selectItem(hdmi3Item);
                        }
                    }
                });
                addItem(hdmi3Item);
            }

            if (tvConfigWrapper.isTvInputSupported(TVConfigCapability.TVInput.TV_HDMI_4, false)) {
                hdmi4Item = new InputItem(R.drawable.setup_tv_hdmi, tvConfigWrapper.getTvInputName(TVConfigCapability.TVInput.TV_HDMI_4, false), TVConfigCapability.TVInput.TV_HDMI_4);
                hdmi4Item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (setTvInput(TVConfigCapability.TVInput.TV_HDMI_4)) {
                            selectItem(hdmi4Item);
                        }
                    }
                });
                addItem(hdmi4Item);
            }
        }

    }

    /**
     * Returns null when the registry has no device for playerId or the device has no TV config;
     * every caller treats null as nothing to do.
     */
    private TvConfigWrapper getTvConfig() {
        SoundbarDevice controller = DeviceRegistry.getDevice(getPlayerId());
        if (controller != null) {
            return controller.getTvConfig();
        }

        return null;
    }

    /**
     * Marks selectedItem and clears every other InputItem by reference comparison, leaving
     * non-input rows untouched. Passing null clears all input items, which happens when the
     * reported input has no item. The listener is notified once, after all flags are set.
     */
    private void selectItem(InputItem selectedItem) {
        for (ListItem item : getItems()) {
            if (item instanceof InputItem) {
                item.setSelected(item == selectedItem);
            }
        }
        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public DefaultInputSettingsView getView() {
        // Inflates without a parent; the layout's root must be a DefaultInputSettingsView or the
        // cast below throws ClassCastException, and initViews receives the same layout id.
        LayoutInflater layoutInflater = createInflater();
        int layoutResId = getLayoutId();
        DefaultInputSettingsView view = (DefaultInputSettingsView) layoutInflater.inflate(layoutResId, null);
        view.initViews(layoutResId);
        return view;
    }

    /**
     * Reads the input currently set on the device and marks the matching item; TV_NONE and any
     * value without a case fall to the default branch and mark noneItem. Nothing happens when the
     * TV config is unavailable. Example: the device reports TV_HDMI_2 but only HDMI 1 was
     * supported at build time, so hdmi2Item is null and selectItem(null) leaves nothing checked.
     */
    public void syncSelection() {
        TvConfigWrapper tvConfigWrapper = getTvConfig();
        if (tvConfigWrapper != null) {
            TVConfigCapability.TVInput input = tvConfigWrapper.getTvInput();

            switch (input) {
                case TV_HDMI_ARC:
                    selectItem(hdmiArcItem);
                    break;
                case TV_HDMI:
                    selectItem(hdmiItem);
                    break;
                case TV_OPTICAL:
                    selectItem(opticalItem);
                    break;
                case TV_OPTICAL_1:
                    selectItem(optical1Item);
                    break;
                case TV_OPTICAL_2:
                    selectItem(optical2Item);
                    break;
                case TV_OPTICAL_3:
                    selectItem(optical3Item);
                    break;
                case TV_COAX:
                    selectItem(coaxItem);
                    break;
                case TV_HDMI_1:
                    selectItem(hdmi1Item);
                    break;
                case TV_HDMI_2:
                    selectItem(hdmi2Item);
                    break;
                case TV_HDMI_3:
                    selectItem(hdmi3Item);
                    break;
                case TV_HDMI_4:
                    selectItem(hdmi4Item);
                    break;
                default:
                    selectItem(noneItem);
                    break;
            }
        }
    }

    public void setListener(InputChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener before the base cancel, so later selection changes call back to no one.
     */
    @Override
    public void cancel() {
        this.listener = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.default_input);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_default_tv_input;
    }

    /**
     * Sends the chosen input to the device and returns true only when the result code counts as
     * success. On a failure code the error is shown and false is returned. With no TV config,
     * false is returned without any message. Only a successful change is reported to analytics.
     */
    public boolean setTvInput(TVConfigCapability.TVInput input) {
        AppLog.logInfo("DefaultInputSettingsPage", String.format("setTVInput(%s)", input));

        TvConfigWrapper tvConfigWrapper = getTvConfig();
        if (tvConfigWrapper != null) {
            int result = tvConfigWrapper.setTvInput(input);
            if (!ErrorController.isSuccess(result)) {
                ErrorController.showError(ErrorController.createError(result));
                return false;
            } else {
                // Send analytics
                switch (input) {
                    // Each input maps to its own label under the same tracking event; an input
                    // without a case here sends nothing but still returns true.
                    case TV_HDMI_ARC:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputHdmiArcSettings);
                        break;
                    case TV_HDMI:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputHdmiSettings);
                        break;
                    case TV_OPTICAL:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputOpticalSettings);
                        break;
                    case TV_OPTICAL_1:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputOptical1Settings);
                        break;
                    case TV_OPTICAL_2:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputOptical2Settings);
                        break;
                    case TV_COAX:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputCoaxSettings);
                        break;
                    case TV_HDMI_1:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputHdmi1Settings);
                        break;
                    case TV_HDMI_2:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputHdmi2Settings);
                        break;
                    case TV_HDMI_3:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputHdmi3Settings);
                        break;
                    case TV_HDMI_4:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputHdmi4Settings);
                        break;
                    case TV_NONE:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput, UiLabel.labelTVInputNoneSettings);
                        break;
                    default:
                        break;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Its single callback carries no arguments, so the receiver must read the current selection
     * back from the page's items.
     */
    public interface InputChangeListener {
        void onVarietyChanged();
    }

}
