/*
 * Lets the user type an IPv4 address for an external device into four separate octet fields. On
 * bind and on each UI_RESUME interrupt, refreshIpFields fills the fields from the network device
 * stored on ControlMethodPage. When none is stored and the page is enabled, it uses the soundbar's
 * current network device instead. The next and power buttons stay enabled only when a full address
 * is shown or the last field's action accepted one, and that acceptance stores a new network
 * device on ControlMethodPage. initViews has to find the views before bind, because
 * refreshIpFields writes into them, and onCancel detaches the listeners and drops the view
 * references.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.aios.aci.ExtNetworkDevice;
import com.velrelor.aios.aci.ExternalDeviceCapability.DevicePowerState;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.ExternalDeviceWrapper;
import app.settings.ControlMethodPage;
import app.settings.ExtDeviceInputPage;
import app.settings.ExtDeviceIpManualPage;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.InterruptManager;
import app.util.InterruptManager.InterruptEvent;
import app.util.InterruptManager.InterruptListener;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class ExtDeviceIpManualView extends BaseDataView implements InterruptListener {
	private EditText ipAddressA;
	private EditText ipAddressB;
	private EditText ipAddressC;
	private EditText ipAddressD;
	private View nextButton;
	private ImageView powerOnButton;
	private ImageView powerOffButton;
	
	public ExtDeviceIpManualView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Finds the soundbar registered under the page's slot and returns its external device wrapper,
	 * or null when no soundbar is in that slot.
	 */
	private ExternalDeviceWrapper getDeviceState() {
		final SoundbarDevice controller = DeviceRegistry.getDevice(getSource().getSlot());
		return controller != null ? controller.getExternalDevice() : null;
	}
	
	private void refreshIpFields() {
		ExternalDeviceWrapper device = getDeviceState();
		boolean ok = false;
		
		if (device != null) {
			// An address already chosen on ControlMethodPage takes priority, and the device's own
			// current address is used only when the page's source is enabled.
			ExtNetworkDevice data = ControlMethodPage.getNetworkDevice();
			if (data == null && getSource().isEnabled()) {
				data = device.getCurrentNetworkDevice();
			}
			if (data != null) {
				final String ip = data.getIP();
				if (!TextFormat.isEmpty(ip)) {
					// String.split takes a regular expression, so the dot is escaped; an unescaped
					// dot would match every character.
					String[] segments = ip.split("\\.");
					if (segments.length > 0) {
						ipAddressA.setText(segments[0]);
					}
					if (segments.length > 1) {
						ipAddressB.setText(segments[1]);
					}
					if (segments.length > 2) {
						ipAddressC.setText(segments[2]);
					}
					if (segments.length > 3) {
						ipAddressD.setText(segments[3]);
						// Only a fourth segment counts as a complete address; any segments past
						// the fourth are ignored.
						ok = true;
					}
				}
			}
		}
		setButtonsEnabled(ok);
	}
	
	/**
	 * Next and both power buttons are always switched together. With MULTIPLY, a white tint leaves
	 * the icons as drawn, and the disabled tint darkens them.
	 */
	private void setButtonsEnabled(boolean enabled) {
		final int tint = enabled ? Color.WHITE : 0x77777777;
		
		nextButton.setEnabled(enabled);
		powerOnButton.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
		powerOnButton.setEnabled(enabled);
		powerOffButton.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
		powerOffButton.setEnabled(enabled);
	}
	
	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		
		// Registering after the first refresh means later UI_RESUME events reload the fields;
		// onRecycled removes this listener.
		refreshIpFields();
		InterruptManager.addListener(this);
	}
	
	@Override
	public void onInterrupt(InterruptEvent event) {
		// Only UI_RESUME is handled; every other interrupt event is ignored.
		if (event == InterruptEvent.UI_RESUME) {
			refreshIpFields();
		}
	}
	
	@Override
	public ExtDeviceIpManualPage getSource() {
		return (ExtDeviceIpManualPage) super.getSource();
	}
	
	@Override
	public void onCancel() {
		// Listeners are detached before the fields are nulled, so events that arrive later do not
		// reach this instance.
		ipAddressA.setOnFocusChangeListener(null);
		ipAddressA = null;
		ipAddressB.setOnFocusChangeListener(null);
		ipAddressB = null;
		ipAddressC.setOnFocusChangeListener(null);
		ipAddressC = null;
		ipAddressD.setOnEditorActionListener(null);
		ipAddressD.setOnFocusChangeListener(null);
		ipAddressD = null;
		nextButton.setOnClickListener(null);
		nextButton = null;
		powerOnButton.setOnClickListener(null);
		powerOnButton = null;
		powerOffButton.setOnClickListener(null);
		powerOffButton = null;
		
		super.onCancel();
	}
	
	@Override
	public void initViews(int resId) {
		super.initViews(resId);
		
		addBackButton();
		
		// Shared editor-action handler for the first three fields. When TextFormat.isValidByte
		// accepts the text, it returns false so the editor's default action still runs. Otherwise
		// it shows an error and returns true, which consumes the action.
		final TextView.OnEditorActionListener updater = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				final String seg = view.getText().toString();
				if (TextFormat.isValidByte(seg)) {
					view.requestFocus(View.FOCUS_RIGHT);
					return false;
				}
				else {
					ErrorController.showError(new Notice(
						ResourceHelper.getString(R.string.error_controller_invalid_input),
						ResourceHelper.getString(R.string.error_controller_ip_incorrect_segment)));
					return true;
				}
			}
		};
		
		// Each field is made focusable in touch mode so that a tap gives it keyboard focus; the
		// focus listener comes from the base view.
		ipAddressA = (EditText) findViewById(R.id.ip_address_a);
		ipAddressA.setFocusableInTouchMode(true);
		ipAddressA.setFocusable(true);
		ipAddressA.setOnFocusChangeListener(getFocusListener());
		ipAddressA.setOnEditorActionListener(updater);
		ipAddressB = (EditText) findViewById(R.id.ip_address_b);
		ipAddressB.setFocusableInTouchMode(true);
		ipAddressB.setFocusable(true);
		ipAddressB.setOnFocusChangeListener(getFocusListener());
		ipAddressB.setOnEditorActionListener(updater);
		ipAddressC = (EditText) findViewById(R.id.ip_address_c);
		ipAddressC.setFocusableInTouchMode(true);
		ipAddressC.setFocusable(true);
		ipAddressC.setOnFocusChangeListener(getFocusListener());
		ipAddressC.setOnEditorActionListener(updater);
		ipAddressD = (EditText) findViewById(R.id.ip_address_d);
		ipAddressD.setFocusableInTouchMode(true);
		ipAddressD.setFocusable(true);
		ipAddressD.setOnFocusChangeListener(getFocusListener());
		
		// Only the last field commits the address, after its own text passes isValidByte. An
		// invalid last octet is still consumed by the return below, and no message is shown for
		// it.
		ipAddressD.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				final String segD = view.getText().toString();
				if (TextFormat.isValidByte(segD)) {
					final String segA = ipAddressA.getText().toString();
					final String segB = ipAddressB.getText().toString();
					final String segC = ipAddressC.getText().toString();
					
					final String ip = String.format(Locale.US, "%s.%s.%s.%s", segA, segB, segC, segD);
					// The first three fields were only checked when their own actions fired, so
					// the joined address is validated again as a whole here.
					if (TextFormat.isEmpty(ip) || !TextFormat.isValidIpv4(ip)) {
						ErrorController.showError(new Notice(
							ResourceHelper.getString(R.string.error_controller_invalid_input),
							ResourceHelper.getString(R.string.error_controller_ip_incorrect)));
					}
					else {
						ViewHandlerProvider.onTouchInput(false, ipAddressD);
						
						// The new device is stored on ControlMethodPage, which refreshIpFields
						// reads first on later refreshes.
						final ExtNetworkDevice device = ExtNetworkDevice.createExtNetworkDevice(ip);
						
						ControlMethodPage.setNetworkDevice(device);
						
						setButtonsEnabled(true);
					}
				}
				// Consume to prevent default behaviour.
				return true;
			}
		});
		
		// On Kindle Fire the last field's keyboard action is set to GO.
		if (AppInfo.isKindleFire()) {
			ipAddressD.setImeOptions(EditorInfo.IME_ACTION_GO);
		}
		
		// The next button may be missing from the layout, which is why this null check exists.
		nextButton = findViewById(R.id.next);
		if (nextButton != null) {
			nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens input selection for the same slot, offering the inputs from
					// ExtDeviceInputPage.getSelectableInputs under the IP control title, and
					// places the new page at this page's position.
					final BaseItem item = new ExtDeviceInputPage(getSource().getSlot(), ExtDeviceInputPage.getSelectableInputs()) {
						@Override
						public String getTitle() {
							return ResourceHelper.getString(R.string.ip_control);
						}
					};
					
					item.setPosition(getSource().getPosition());
					ViewHandlerProvider.pushView(item);
				}
			});
		}
		
		// The power buttons pass on and off states through ControlMethodPage.applyPowerState; the
		// returned value is not checked in this view.
		powerOnButton = (ImageView) findViewById(R.id.power);
		powerOnButton.setImageResource(R.drawable.heos_link_test_power_on);
		powerOnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ControlMethodPage.applyPowerState(DevicePowerState.ED_POWER_ON);
			}
		});
		powerOffButton = (ImageView) findViewById(R.id.power2);
		powerOffButton.setImageResource(R.drawable.heos_link_test_power_off);
		powerOffButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ControlMethodPage.applyPowerState(DevicePowerState.ED_POWER_OFF);
			}
		});
	}
	
	@Override
	public void onRecycled() {
		// Removes the listener that bind added, so a recycled view no longer reacts to UI_RESUME.
		InterruptManager.removeListener(this);
		
		super.onRecycled();
	}
}
