/*
 * Builds the list of infrared remote keys the device can learn, asks the device to expect one key
 * at a time, and updates each key's selected, waiting and recorded state in the list. The
 * constructor reads the device's TV config once and turns each supported key into an IrFunction
 * and a matching list item whose click action is a SelectFunctionRunnable. Clicking an unrecorded
 * function selects it, calls startWaitingForKey and arms a one-minute timer. Clicking the same
 * function again, or the timer firing, runs resetSelection, which cancels the expected key and
 * clears the selection. setFunctionEnabled ends the wait by marking the key recorded, or by
 * clearing its recorded status on the device first. The fields selectedFunction, timer and
 * changeListener are shared by all of these paths, and the listener is told after each visible
 * change.
 */
package com.velrofen.heos.control.ui.settings.cinema;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.ir.IrFunction;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.TvConfigWrapper;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IrFunctionItem;
import app.ui.item.ListItem;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.UiThread;
import app.devices.SoundbarDevice;

public class IrControlSettingsPresenter extends BaseSettingsPage
{
    /**
     * Key into DeviceRegistry. The device and its TV config are looked up again on every call
     * rather than cached, so if the registry no longer returns the device, each controller step
     * becomes a no-op through its null check.
     */
    private int deviceId;
    /**
     * Built once in the constructor and never rebuilt. Entry i matches item i of the page's items
     * because the constructor adds one item per function in the same order. indexOfFunction
     * depends on that to turn a function into a list position.
     */
    private List<IrFunction> functions;
    /**
     * Null whenever no function is selected. The click runnable sets it, and resetSelection and
     * setFunctionEnabled clear it. startWaitingForKey and cancelExpectedKey act on whatever it
     * holds when they are called.
     */
    private IrFunction selectedFunction;
    /**
     * Non-null only from startTimeout until cancelTimer runs. While set, it holds the single
     * pending one-minute timeout for the function being learned.
     */
    private Timer timer;
    /**
     * Receives onVarietyChanged after selection, waiting or recorded state changes. cancel sets it
     * to null, so every notification site checks for null first.
     */
    private ChangeListener changeListener;

    /**
     * List change listener
     */
    public static interface ChangeListener
    {
        /**
         * Called after an item's selection, waiting flag or recorded flag changes, so the view can
         * redraw. One action may trigger it more than once: setFunctionEnabled notifies through
         * setItemSelected and then again directly.
         */
        void onVarietyChanged();
    }

    /**
     * Click action bound to one function. It toggles that function's selection and keeps at most
     * one function selected, because any earlier selection is reset before a new one is made.
     */
    private class SelectFunctionRunnable implements Runnable
    {
        /**
         * The function whose item owns this action, fixed when the constructor creates the item.
         */
        private IrFunction function;

        public SelectFunctionRunnable(IrFunction function)
        {
            this.function = function;
        }

        @Override
        public void run()
        {
            // A compareTo result of 0 means this is the function already selected. Clicking it
            // only resets, which also cancels its pending key wait and timeout. It does not select
            // it again.
            if(function.compareTo(getSelectedFunction()) == 0) {

                // Clicked on the selected item

                resetSelection();
            }
            else
            {
                // Reset the earlier selection first. This cancels its timer and its expected key
                // before another function can start waiting, so the device is never asked to
                // expect two keys from this page.
                resetSelection();
                // Position in functions, which equals the item's position in the list. A result of
                // -1 makes the click do nothing beyond the reset above.
                int index = indexOfFunction(function);
                if(index >= 0)
                {
                    ListItem item = getItem(index);
                    if(item != null)
                    {
                        // The new state is the inverse of the item's current state. The field and
                        // the item are then set to agree: the function when selected, null when
                        // not.
                        boolean selected = !item.isSelected();

                        setSelectedFunction(selected ? function : null);

                        // setItemSelected refreshes the tick icon, sets the flag and notifies the
                        // listener, so the list redraws before any key wait begins.
                        setItemSelected(function, selected);

                        if(selected)
                        {
                            // An already recorded function is only highlighted. No learning
                            // starts, so there is no timer and no expected key until the user acts
                            // through setFunctionEnabled.
                            if(function.isRecorded() == false) {

                                // Need to teach the key, only start waiting for
                                // key when user selects/highlights the function.

                                startWaitingForKey();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no function is selected. Otherwise it runs in a fixed order: cancel the
     * timer, cancel the expected key, clear the field, deselect the item. The timer path and the
     * click path both depend on this order.
     */
    private void resetSelection()
    {
        IrFunction selected = getSelectedFunction();
        if(selected != null)
        {
            // Cancel the timer and any waiting key
            cancelTimer();
            // This must come before setSelectedFunction(null). cancelExpectedKey finds its target
            // through getSelectedFunction, so clearing the field first would leave the device
            // still expecting the key.
            cancelExpectedKey();

            setSelectedFunction(null);

            // Deselect the previously selected item
            setItemSelected(selected, false);
        }
    }

    /**
     * Clears the key's recorded status on the device. It returns true only when a controller
     * exists and the call reports success. On a failure status, the error is shown to the user and
     * false is returned. With no controller, it returns false without showing anything.
     */
    private boolean checkIrKey(TVConfigCapability.IRKey irKey)
    {
        boolean ret = false;
        TvConfigWrapper controller = getIrController();
        if(controller != null)
        {
            // The int status is checked through ErrorController, and the same status is passed on
            // to build the error shown to the user.
            int status = controller.clearIrKeyRecordedStatus(irKey);
            if(ErrorController.isSuccess(status) == false)
            {
                ErrorController.showError(ErrorController.createError(status));
            }
            else
            {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Creates one IrFunction for each key the device's TV config reports as supported, in a fixed
     * group order that becomes the display order. If the device or its TV config is missing, the
     * result is an empty list, and the constructor then adds no items.
     */
    private ArrayList<IrFunction> buildFunctionList()
    {
        ArrayList<IrFunction> functions = new ArrayList<>();
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getDeviceId());
        if(deviceController != null)
        {
            TvConfigWrapper controller = deviceController.getTvConfig();
            if(controller != null)
            {
                TVConfigCapability.IRKey irKey;
                IrFunction function;

                // -- Volume --

                irKey = TVConfigCapability.IRKey.IR_VOL_UP;
                // Every block follows the same pattern: check support, create the function, then
                // set its key, title, view id and recorded flag. To add a key, add a block at the
                // position where it should appear in the list.
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_vol_up));
                    function.setViewId(R.id.ir_function_volume_up);
                    // The recorded flag is read from the device only while the list is built.
                    // Afterwards, only setFunctionEnabled changes it.
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_VOL_DOWN;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_vol_down));
                    function.setViewId(R.id.ir_function_volume_down);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_VOL_MUTE;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_mute));
                    function.setViewId(R.id.ir_function_mute);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                // -- System --

                irKey = TVConfigCapability.IRKey.IR_POWER_TOGGLE;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_power_toggle));
                    function.setViewId(R.id.ir_function_power_toggle);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_POWER_ON;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_power_on));
                    function.setViewId(R.id.ir_function_power_on);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_POWER_OFF;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_power_off));
                    function.setViewId(R.id.ir_function_power_off);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                // -- Quick Select --

                irKey = TVConfigCapability.IRKey.IR_QUICK_SELECT_1;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.quick_select_1));
                    function.setViewId(R.id.ir_function_quick_select_1);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_QUICK_SELECT_2;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.quick_select_2));
                    function.setViewId(R.id.ir_function_quick_select_2);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_QUICK_SELECT_3;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.quick_select_3));
                    function.setViewId(R.id.ir_function_quick_select_3);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_QUICK_SELECT_4;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.quick_select_4));
                    function.setViewId(R.id.ir_function_quick_select_4);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_QUICK_SELECT_5;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.quick_select_5));
                    function.setViewId(R.id.ir_function_quick_select_5);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_QUICK_SELECT_6;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.quick_select_6));
                    function.setViewId(R.id.ir_function_quick_select_6);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                // -- Speaker Input --
                irKey = TVConfigCapability.IRKey.IR_INPUT_HDMI_ARC;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    // Input titles fill the shared input format string with the name of the input.
                    // For HDMI ARC, as for most inputs, the default locale is used.
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_hdmi_output_arc_to_tv)));
                    function.setViewId(R.id.ir_function_input_hdmi_arc);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_TV;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_tv_input)));
                    function.setViewId(R.id.ir_function_input_tv);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                // These models list the HDMI input ahead of the numbered HDMI inputs
                if(deviceController.isDenonBar550() || deviceController.isDt3dWide()  ||  deviceController.isDt3dMini())
                {
                    // The three models named in the condition get the plain HDMI input here,
                    // between the TV input and HDMI 1. The later block uses the exact negation of
                    // this condition, so the key is added once and at only one position.
                    irKey = TVConfigCapability.IRKey.IR_INPUT_HDMI;
                    if(controller.isIrKeySupported(irKey))
                    {
                        function = new IrFunction();
                        function.setKey(irKey);
                        function.setTitle(String.format(Locale.getDefault(),
                                ResourceHelper.getString(R.string.ir_control_settings_function_input),
                                ResourceHelper.getString(R.string.analog_soundbar_hdmi_input)));
                        function.setViewId(R.id.ir_function_input_hdmi_in);
                        function.setRecorded(controller.isIrKeyRecorded(irKey));

                        functions.add(function);
                    }
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_HDMI_1;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    // The numbered HDMI inputs format their titles with Locale.US. The other input
                    // titles use the default locale.
                    function.setTitle(String.format(Locale.US,
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_hdmi1)));
                    function.setViewId(R.id.ir_function_input_hdmi_1);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_HDMI_2;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.US,
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_hdmi2)));
                    function.setViewId(R.id.ir_function_input_hdmi_2);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_HDMI_3;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.US,
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_hdmi3)));
                    function.setViewId(R.id.ir_function_input_hdmi_3);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_HDMI_4;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.US,
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_hdmi4)));
                    function.setViewId(R.id.ir_function_input_hdmi_4);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_OPTICAL;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_optical_input)));
                    function.setViewId(R.id.ir_function_input_optical);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_OPTICAL_1;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_optical_1_input)));
                    function.setViewId(R.id.ir_function_input_optical_1);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_OPTICAL_2;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_optical_2_input)));
                    function.setViewId(R.id.ir_function_input_optical_2);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_OPTICAL_3;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_optical_3_input)));
                    function.setViewId(R.id.ir_function_input_optical_3);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_COAX;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_coax_input)));
                    function.setViewId(R.id.ir_function_input_coax);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_ANALOG;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_analog_input)));
                    function.setViewId(R.id.ir_function_input_analog);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_ANALOG_1;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_analog_1_input)));
                    function.setViewId(R.id.ir_function_input_analog_1);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_ANALOG_2;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_soundbar_analog_2_input)));
                    function.setViewId(R.id.ir_function_input_analog_2);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_CD;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.device_input_cd)));
                    function.setViewId(R.id.ir_function_input_cd);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_AUX;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    // AUX uses its own string resource directly rather than the shared input
                    // format string.
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_aux_in));
                    function.setViewId(R.id.ir_function_input_aux);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_RECORDER;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.device_input_recorder)));
                    function.setViewId(R.id.ir_function_input_recorder);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_INPUT_LINE;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.ir_control_settings_function_input),
                            ResourceHelper.getString(R.string.analog_ls_avr_line_input)));
                    function.setViewId(R.id.ir_function_input_line);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                // All other models list the HDMI input here
                if(!deviceController.isDenonBar550()  && !(deviceController.isDt3dWide()  ||  deviceController.isDt3dMini()))
                {
                    // The condition !A && !(B || C) is the negation of A || B || C used above. For
                    // any model not in that group, the plain HDMI input therefore appears after
                    // the Line input and before Bluetooth.
                    irKey = TVConfigCapability.IRKey.IR_INPUT_HDMI;
                    if(controller.isIrKeySupported(irKey))
                    {
                        function = new IrFunction();
                        function.setKey(irKey);
                        function.setTitle(String.format(Locale.getDefault(),
                                ResourceHelper.getString(R.string.ir_control_settings_function_input),
                                ResourceHelper.getString(R.string.analog_soundbar_hdmi_input)));
                        function.setViewId(R.id.ir_function_input_hdmi_in);
                        function.setRecorded(controller.isIrKeyRecorded(irKey));

                        functions.add(function);
                    }
                }

                irKey = TVConfigCapability.IRKey.IR_BLUETOOTH;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_bluetooth));
                    function.setViewId(R.id.ir_function_bluetooth);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                // -- Speaker Tone --

                irKey = TVConfigCapability.IRKey.IR_SUBWOOFER_UP;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_subwoofer_up));
                    function.setViewId(R.id.ir_function_subwoofer_up);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_SUBWOOFER_DOWN;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_subwoofer_down));
                    function.setViewId(R.id.ir_function_subwoofer_down);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_BASS_UP;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_bass_up));
                    function.setViewId(R.id.ir_function_bass_up);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_BASS_DOWN;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_bass_down));
                    function.setViewId(R.id.ir_function_bass_down);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_DIALOGUE;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    // The title string depends on the same model check used for placing the HDMI
                    // input. The key and view id are the same either way.
                    function.setTitle(deviceController.isDenonBar550() ?
                            ResourceHelper.getString(R.string.dialoge_enhancer):
                            ResourceHelper.getString(R.string.dialoge));
                    function.setViewId(R.id.ir_function_dialogue);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_SOUND_MOVIE;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_soundmode_movie));
                    function.setViewId(R.id.ir_function_soundmode_movie);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                irKey = TVConfigCapability.IRKey.IR_SOUND_MUSIC;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_soundmode_music));
                    function.setViewId(R.id.ir_function_soundmode_music);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                // -- Night Mode --

                irKey = TVConfigCapability.IRKey.IR_NIGHT_MODE;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_night_mode));
                    function.setViewId(R.id.ir_function_night_mode);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }

                // -- Pure --

                irKey = TVConfigCapability.IRKey.IR_SOUND_PURE;
                if(controller.isIrKeySupported(irKey))
                {
                    function = new IrFunction();
                    function.setKey(irKey);
                    function.setTitle(ResourceHelper.getString(R.string.ir_control_settings_function_pure));
                    function.setViewId(R.id.ir_function_input_pure);
                    function.setRecorded(controller.isIrKeyRecorded(irKey));

                    functions.add(function);
                }
            }
        }
        // The list holds only supported keys, so its size can vary from zero up to one entry per
        // block, depending on the device.
        return functions;
    }

    /**
     * Returns null when the registry has no device for deviceId, or when that device has no TV
     * config. Callers check for null before making any device call.
     */
    private TvConfigWrapper getIrController()
    {
        TvConfigWrapper controller = null;
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getDeviceId());
        if(deviceController != null)
        {
            controller = deviceController.getTvConfig();
        }
        return controller;
    }

    /**
     * Timer.cancel discards the scheduled task and ends the timer's thread. Setting the field to
     * null marks that no timeout is pending, and the method can also run when no timer exists.
     */
    private void cancelTimer()
    {
        if(timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * A null function means the currently selected one. The cast holds because the constructor
     * creates every item as an IrFunctionItem. If the function is not found in the list, nothing
     * is changed or notified.
     */
    private void setItemSelected(IrFunction function, boolean selected)
    {
        int index = indexOfFunction(function == null ? getSelectedFunction() : function);
        if(index >= 0)
        {
            ListItem item = getItems().get(index);
            if(item != null)
            {
                // The tick icon is refreshed before the selection flag is set. Then the listener
                // is notified so the list redraws with both changes.
                IrFunctionItem functionItem = (IrFunctionItem)item;
                functionItem.updateTickIcon();
                item.setSelected(selected);

                if(changeListener != null)
                {
                    changeListener.onVarietyChanged();
                }
            }
        }
    }

    /**
     * Updates only the field. The matching list item is updated separately through
     * setItemSelected, so callers change both.
     */
    private void setSelectedFunction(IrFunction selection)
    {
        selectedFunction = selection;
    }

    /**
     * Schedules a single task to run once after 60000 ms. The field is overwritten, so callers
     * cancel any earlier timer first; resetSelection does this before the click path reaches
     * startWaitingForKey.
     */
    private void startTimeout()
    {
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // TimerTask runs on the Timer's own background thread. The reset is therefore
                // posted to the main thread, where the click actions and the list items are also
                // handled.
                UiThread.postOnMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // When the timeout fires, the device stops expecting the key and the
                        // function is deselected, as if the user had clicked it again.
                        resetSelection();
                    }
                });
            }
        }, 60000L); // 1 minute in ms
    }

    /**
     * Finds an IR function in the function list.
     * @param function The function to find.
     * @return 0-based index of the function or -1 if not found.
     */
    private int indexOfFunction(IrFunction function)
    {
        // A linear scan that compares getId values and stops at the first match. Null or no match
        // gives -1. For example, a function whose id equals that of the third entry gives 2.
        int index = -1;
        if(function != null)
        {
            int i = 0;
            for(IrFunction f : functions )
            {
                if(function.getId() == f.getId())
                {
                    index = i;
                    break;
                }
                i++;
            }
        }
        return index;
    }

    public IrFunction getSelectedFunction()
    {
        return selectedFunction;
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    /**
     * Builds the function list immediately from the registry, so the device should already be
     * registered when the presenter is created.
     */
    public IrControlSettingsPresenter(int deviceId)
    {
        this.deviceId = deviceId;

        functions = buildFunctionList();

        // Load list items
        for(IrFunction function : functions)
        {
            ListItem item = new IrFunctionItem(function);
            item.setAction(new SelectFunctionRunnable(function));
            // Items are appended in the same order as functions. This keeps item positions equal
            // to function indexes for setItemSelected and setFunctionEnabled.
            addItem(item);
        }
    }

    @Override
    public IRControlSettingsView getView()
    {
        // Inflates with no parent. The cast requires the layout's root view to be an
        // IRControlSettingsView, and the same layout id is then passed to initViews.
        IRControlSettingsView view = (IRControlSettingsView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    /**
     * Updates the recorded state of the selected function.
     * @param enabled True to mark the key as recorded.
     *                False to clear the recorded key first.
     */
    public void setFunctionEnabled(boolean enabled)
    {
        // With nothing selected, the index is -1 and the call does nothing.
        int index = indexOfFunction(getSelectedFunction());
        if(index >= 0)
        {
            ListItem item = getItems().get(index);
            if(item != null && item instanceof IrFunctionItem)
            {
                IrFunctionItem functionItem = (IrFunctionItem)item;
                IrFunction function = functionItem.getOption();
                // Because of short-circuit evaluation, enabled=true skips the device call. With
                // enabled=false, the recorded status is cleared on the device first. If that
                // fails, an error is shown, and the selection, timer and waiting flag all stay as
                // they were.
                if(enabled || checkIrKey(function.getKey()))
                {
                    // The learning attempt is over either way, so the pending timeout is cancelled
                    // before the selection is cleared.
                    cancelTimer();

                    setSelectedFunction(null);

                    setItemSelected(function, false);

                    // The recorded flag now matches the outcome, and the waiting flag is turned
                    // off so the item no longer shows that a key is expected.
                    function.setRecorded(enabled);
                    function.setWaiting(false);

                    functionItem.updateTickIcon();

                    // Second notification for this action, sent after the tick icon is redrawn
                    // with the new recorded state.
                    if(changeListener != null)
                    {
                        changeListener.onVarietyChanged();
                    }
                }
            }
        }
    }

    /**
     * Starts waiting for a key to be recorded.
     * The function to waiting for must be set by calling
     * setSelectedFunction() prior to this call.
     * @return True if started waiting, false otherwise.
     */
    public boolean startWaitingForKey()
    {
        // Returns false if no function is selected, if there is no controller, or if the device
        // rejects the request. Only success sets the waiting flag, notifies the listener and arms
        // the timeout.
        boolean started = false;
        IrFunction function = getSelectedFunction();
        if(function != null)
        {
            TvConfigWrapper controller = getIrController();
            if(controller != null)
            {
                // Tells the device which key the next received infrared code should be stored
                // under.
                int status = controller.setExpectedIrKey(function.getKey());
                if(ErrorController.isSuccess(status) == false)
                {
                    // On failure, the error is shown and no timer is started. The function stays
                    // selected until the user clicks again.
                    ErrorController.showError(ErrorController.createError(status));
                }
                else
                {
                    started = true;
                    function.setWaiting(true);

                    if(changeListener != null)
                    {
                        changeListener.onVarietyChanged();
                    }

                    // Start timeout
                    startTimeout();
                }
            }
        }
        return started;
    }

    public void setChangeListener(ChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    @Override
    public void cancel()
    {
        // The listener is cleared first so later updates are not reported. A reset already posted
        // by the timer may still run on the main thread after this, but it finds no listener to
        // call.
        changeListener = null;
        cancelTimer();
        super.cancel();
    }

    /**
     * Acts only when the selected function reports isLoading. A failure status is logged under the
     * "Cinema" tag rather than shown to the user, and the waiting flag stays as it was.
     */
    public void cancelExpectedKey()
    {
        IrFunction function = getSelectedFunction();
        if(function != null && function.isLoading())
        {
            TvConfigWrapper controller = getIrController();
            if(controller != null)
            {
                int status = controller.cancelExpectedIrKey(function.getKey());
                if(ErrorController.isSuccess(status) == false)
                {
                    AppLog.logInfo("Cinema", String.format(Locale.getDefault(),
                            "Error cancelling expected IR key: %d", status));
                }
                else
                {
                    // The waiting flag is cleared only once the device confirms the cancel.
                    function.setWaiting(false);
                }
            }
        }
    }

    @Override
    public String getTitle()
    {
        // Page title, read from string resources each time it is requested.
        return ResourceHelper.getString(R.string.ir_control);
    }

    @Override
    public int getLayoutId()
    {
        // getView uses this layout both to inflate the view and to initialise its child views.
        return R.layout.settings_view_ir_control_settings;
    }
}
