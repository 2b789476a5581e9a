/*
 * Shows the troubleshooting step for a device that was not found, with bullet-point advice that
 * names the device when the flow knows its name or reference. The nested DeviceNotFoundScreen
 * inflates the layout and calls initViews, which gets the TroubleshootFlow, wires the continue
 * button and fills the static messages; bind later fills the three device-specific messages from
 * the flow. Continue stores failed-device numbers in AppPreferences, clears the device cache and
 * asks the flow to advance. Back pops a step, and home reports false positives and finishes the
 * flow. onCancel drops the controller and view references, so no handler may run after it.
 */
package com.velrofen.heos.control.ui.settings.wizard.ts;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.html.LinkFormatter;
import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.util.AppInfo;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.NumFailedDeviceResult;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class DeviceNotFoundView extends BaseDataView
{
    private TextView messageView;
    private TextView nextButton;
    
    /**
     * Set in initViews and cleared in onCancel. bind, goBack, navigateHome and the continue click
     * all dereference it, so they only work between those two calls.
     */
    private TroubleshootFlow controller; 
    
    /**
     * getView both inflates and initializes the view, so callers get a view whose controller is
     * already set.
     */
    public static class DeviceNotFoundScreen extends SettingsScreen
    {
        public int getLayoutResource()
        {
            return R.layout.settings_view_troubleshoot_not_found;
        }
        
        @Override
        public DeviceNotFoundView getView()
        {
            DeviceNotFoundView view = (DeviceNotFoundView) createInflater().inflate(getLayoutResource(), null);
            view.initViews(getLayoutResource());
            return view;
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.troublesh_not_found_title);
        }
        
        @Override
        public int getWizardStepBit()
        {
            // Same value that TroubleshootFlow.getWizardOwnerId returns, as in the other
            // troubleshooting screens.
            return 1048576;
        }

    }
    public DeviceNotFoundView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    /**
     * The back press: steps the flow back to the previous step, and not bound reports the press
     * handled.
     */
    @Override
    public boolean isBound()
    {
        controller.popStep();
        return false;
    }

    @Override
    public void bind( BrowseItem item )
    {
        super.bind(item);
        
        messageView.setMovementMethod(new DeviceNotConnectedView.HelpLinkMovementMethod(false));
                
        TextView msg3 = (TextView) findViewById(R.id.msg3);
        TextView msg4 = (TextView) findViewById(R.id.msg4);
        TextView msg6 = (TextView) findViewById(R.id.msg6);
        
        
        String msg3String;
        String msg4String;
        String msg6String;

        // Both values come from the flow. It takes them from its start info or, after a choice on
        // the list step, from the selected device.
        String deviceRefName = controller.getDeviceRef();
        String deviceName = controller.getDeviceName();
        
        // For example, with ref AB-1 and name Kitchen the ref becomes "AB-1 (Kitchen)" and the
        // _ref strings are used. The _none strings take no format argument.
        if (!TextFormat.isEmpty(deviceName) && !TextFormat.isEmpty(deviceRefName))
        {
            // Both the device ref name and the given device name are valid. 
            // Display both.
            deviceRefName = String.format(Locale.getDefault(), "%s (%s)", deviceRefName, deviceName);
            msg3String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_found_message4b_ref), deviceRefName);
            msg4String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_found_message5b_ref), deviceRefName);
            msg6String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_connected_message4b_ref), deviceRefName);
        }
        else if (!TextFormat.isEmpty(deviceName))
        {
            // Just the device name of the given device is valid, display that.
            msg3String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_found_message4b_name), deviceName);
            msg4String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_found_message5b_name), deviceName);
            msg6String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_connected_message4b_name), deviceName);
        }
        else if (!TextFormat.isEmpty(deviceRefName))
        {
            // Just the device ref name of the given device is valid, display that.
            msg3String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_found_message4b_ref), deviceRefName);
            msg4String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_found_message5b_ref), deviceRefName);
            msg6String = String.format(Locale.getDefault(), getResources()
                            .getString(R.string.troublesh_not_connected_message4b_ref), deviceRefName);
        }
        else
        {
            // Neither is valid, display generic messages that include
            // neither the device ref name nor the given device name.
            msg3String = getResources().getString(R.string.troublesh_not_found_message4b_none);
            msg4String = getResources().getString(R.string.troublesh_not_found_message5b_none);
            msg6String = getResources().getString(R.string.troublesh_not_connected_message4b_none);
        }

        // All three get the same bullet prefix as the static messages set in initViews, but
        // formatted here with the default locale.
        msg3.setText(String.format(Locale.getDefault(), "\u2022 %s", msg3String));
        msg4.setText(String.format(Locale.getDefault(), "\u2022 %s", msg4String));
        msg6.setText(String.format(Locale.getDefault(), "\u2022 %s", msg6String));
    }
    
    @Override
    public void onCancel()
    {
        controller = null;
        
        // The click listener is removed before the button reference is dropped, so the button no
        // longer holds this view's anonymous listener.
        nextButton.setOnClickListener(null);
        nextButton = null;
        
        messageView.setMovementMethod(null);
        messageView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int resourceId)
    {
        super.initViews(resourceId);
        
        // Obtained through WizardManager.findOrCreate rather than passed in; RestartView gets its
        // controller the same way.
        controller = WizardManager.findOrCreate(TroubleshootFlow.class);
        
        addBackButton();
        addCloseButton();
        
        nextButton = (TextView) findViewById(R.id.next);
        nextButton.setText(R.string.continu_e);
        nextButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // store the failed-device counts
                NumFailedDeviceResult failedDeviceResult = DeviceController.getNumFailedDevices();
                int numExpectedDevices = 0;
                if (failedDeviceResult != null)
                {
                    numExpectedDevices = DeviceController.getNumExpectedDevices(failedDeviceResult.getToken());
                }
                int numDiscoveredDevices = 0;
                if (failedDeviceResult != null)
                {
                    numDiscoveredDevices = DeviceController.getNetworkId(failedDeviceResult.getToken());
                }
                // The stored CacheNumbers take major from getNetworkId, minor from the
                // failed-device count and build from getNumExpectedDevices, all for the same
                // token.
                AppPreferences.CacheNumbers cn = new AppPreferences.CacheNumbers();
                cn.major = numDiscoveredDevices;
                cn.minor = failedDeviceResult != null ? failedDeviceResult.getNumber() : 0;
                cn.build = numExpectedDevices;
                AppPreferences.setCacheNumbers(cn);
                DeviceController.clearDeviceCache();
                // Advancing comes last, so the preferences are written before the flow moves on.
                // From the not-found step, onContinue shows the restart step.
                controller.onContinue();
            }
        });
        
        messageView = (TextView) findViewById(R.id.top_message);
        // LinkFormatter inserts the link into the help text, which is rendered as HTML so the link
        // can be tapped through the movement method set in bind.
        String message = LinkFormatter.formatLink(ResourceHelper.getString(R.string.troublesh_not_connected_found_message), ResourceHelper.getString(R.string.troublesh_talk_link)); 
        messageView.setText(Html.fromHtml(message));
        messageView.setLinkTextColor(ResourceHelper.getColor(R.color.defaultTextColor));

        // The operating-system name fills message2's format: Kindle Fire devices get the Kindle
        // string, all others the Android one.
        String semanticOs = String.format(Locale.getDefault(), getResources().getString(R.string.troublesh_not_found_message2),
                getResources().getString(AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android));
        
        TextView msg1TextView = (TextView) findViewById(R.id.message1);
        msg1TextView
                .setText(String.format(Locale.US, "\u2022 %s", semanticOs));
        
        TextView msg2TextView = (TextView) findViewById(R.id.msg2);
        // msg2 and msg5 wrap the text already in the layout, so running initViews twice on one
        // view would add a second bullet.
        msg2TextView.setText(String.format(Locale.US, "\u2022 %s",
                msg2TextView.getText().toString()));
        
        TextView msg5TextView = (TextView) findViewById(R.id.msg5);
        msg5TextView.setText(String.format(Locale.US, "\u2022 %s",
                msg5TextView.getText().toString()));
    }

    @Override
    protected void goBack()
    {
        // Back is handed to the flow, which pops its current step.
        controller.popStep();
    }
    
    @Override
    protected void navigateHome()
    {
        // Home reports this session's false-positive count and finishes the whole flow.
        controller.reportFalsePositives();
    }
    
    
}
