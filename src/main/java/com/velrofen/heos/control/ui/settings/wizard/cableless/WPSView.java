/*
 * Walks the user through two WPS instruction screens, then hands a detected wireless player to the
 * controller. While bound, deviceListener is registered with HostProvider for player-add and
 * configuration events, and a qualifying player is recorded and passed to selectStep at once. If
 * Next is pressed on the last screen before any such player appears, a two-minute CLOSE_DONE wait
 * starts and calls selectStep(0) on timeout. A later qualifying event dismisses that wait through
 * startConnect.
 */
package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ResourceStrings;
import app.browse2.BrowseItem;
import app.devices.CapabilityProvider;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.SoundbarDevice;
import app.util.ChainRegistry;
import app.util.ProgressRequest;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import app.settings.SettingsScreen;
import com.velrofen.heos.phone.R;

public class WPSView extends BaseDataView {
	// Hands the players' events to onEvent while it is registered (between bind and recycle).
	private final CapabilityProvider deviceListener = new CapabilityProvider() {
		@Override public int getEventMask() { return WPSView.this.getEventMask(); }
		@Override public int getPriority() { return getFlags(); }
		@Override public boolean isUserSelectable() { return false; }
		@Override public String getName() { return "Cableless:WPS"; }
		@Override public void handleEvent(int id, EventType type) { onEvent(id, type); }
	};
	/**
	 * Index into the three parallel resource arrays; it stays at 0 or 1 because Next adds 1 only
	 * below the last index and back subtracts 1 only above zero.
	 */
	private int stepIndex;

	private ImageView imageView;
	private TextView detailView;
	private TextView footerView;
	private TextView nextButton;

	
	/**
	 * Supplies the layout, name and step callbacks that this view reaches through getController;
	 * selectStep receives a player id, or 0 when the wait times out.
	 */
	public abstract static class WPSViewFactory extends SettingsScreen {

		public abstract void selectStep(int playerId);

		public abstract void onDone();
		
		public abstract void cancel();

		public abstract String getTitle();

		public int getLayoutId() {
			return R.layout.wizard_view_cableless_wps;
		}

		@Override
		public BaseDataView getView() {
			return createView();
		}

		public WPSView createView() {
			WPSView v = (WPSView) createInflater().inflate(getLayoutId(), null);
			v.initViews(getLayoutId());
			return v;
		}

		public String getName() {
			return ResourceStrings.get(R.string.add_device);
		}

		@Override
		public int getWizardStepBit() {
			return 65536;
		}
	}

	private int[] imageIds = new int[] { 
			R.drawable.setup_analog_press_connect, 
			R.drawable.setup_analog_verify };

	private int[] titleIds = new int[] { 
			R.string.cableless_connect_wps_11,
			R.string.cableless_connect_wps_12 };

	private int[] messageIds = new int[] { 
			R.string.cableless_connect_wps_21,
			R.string.cableless_connect_wps_22 };

	/**
	 * Id of the last qualifying player seen; 0 means none yet, and startConnect treats 0 as
	 * nothing found.
	 */
	private int selectedDevice;

	public WPSViewFactory getModel() {
		return getController();
	}

	public void onEvent(int playerId, EventType event) {
		PlayerController p = PlayerManager.getPlayer(playerId);
		SoundbarDevice config = DeviceRegistry.getDevice(playerId);
		// Only a non-zero player that both managers know, whose configuration reports a wireless
		// interface and no bridge, qualifies; other events are ignored.
		if (playerId != 0 && p != null && config != null && config.isWirelessInterface() && !config.isBridged()) {
			if (!config.isHeosSub()) {
				// A player other than a sub leaves the player list before connecting.
				PlayerManager.removePlayer(playerId);
			}
			selectedDevice = playerId;
			startConnect();
		}
	}

	public int getEventMask() {
		// The two event values are OR-ed into one mask, which deviceListener reports to
		// HostProvider.
		return EventType.PLAYER_ADD_COMPLETE.getValue()
				| EventType.CONFIG_IN.getValue();
	}

	public int getFlags() {
		return 0;
	}

	public String getSubtitle() {
		return getController().getTitle();
	}

	public boolean isCancelable() {
		return false;
	}

	public WPSView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WPSView(Context context) {
		this(context, null);
	}

	@Override
	public void initViews(int viewId) {
		super.initViews(viewId);
		nextButton = (AutoFitTextView) findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With two screens, the first press moves the index from 0 to 1, and a press on
				// index 1 tries to connect.
				if (stepIndex < imageIds.length - 1) {
					showStep(1);
				} else {
					if(!startConnect()) {
						// If no player has been seen yet, waits up to 120000 ms (two minutes)
						// under CLOSE_DONE and then calls selectStep(0), meaning no device was
						// found.
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE){
							@Override
							public long getTimeout() {
								return 120000L;
							}
						}.addTimeoutCallback(new ChainRegistry.ChainedRunnable() {
							
							@Override
							public void run() {
								getController().selectStep(0);
							}
						}));
					}
				}
			}
		});

		imageView = (ImageView)findViewById(R.id.image);
		detailView = (TextView)findViewById(R.id.message2);
		footerView = (TextView)findViewById(R.id.message3);
		
		addBackButton();

		
		addCloseButton();
	}

	/**
	 * Returns true only when a player has already been recorded; it cancels the pending CLOSE_DONE
	 * wait so selectStep is not also called with 0.
	 */
	private boolean startConnect() {
		boolean result = false;
		if(selectedDevice != 0) {
			ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
			getController().selectStep(selectedDevice);
			result = true;
		}
		return result;
	}
	
	@Override
	public void onCancel() {
		nextButton.setOnClickListener(null);
		nextButton = null;
		imageView = null;
		detailView = null;
		footerView = null;
		super.onCancel();
	}

	@Override
	public boolean isBound() {
		// Back on the second screen returns to the first; on the first it cancels through the
		// controller; false is returned either way.
		if(stepIndex > 0) {
			showStep(-1);
		} else {
			getController().cancel();
		}
		return false;
	}

	@Override
	protected void goBack() {
		isBound();
	}

	protected void onNext() {
		getController().onDone();
	}

	@Override
	public void bind(BrowseItem model) {
		super.bind(model);
		// Adding 0 redraws whichever screen stepIndex already holds, and only then do player
		// events start arriving.
		showStep(0);
		HostProvider.registerHost(deviceListener);
	}

	@Override
	public void onRecycled() {
		// Unregistering here pairs with the registration in bind, so a recycled view no longer
		// receives player events.
		HostProvider.unregisterHost(deviceListener);
		super.onRecycled();
	}

	public WPSViewFactory getController() {
		return (WPSViewFactory)super.getSource();
	}

	private void showStep(int step) {
		// Callers must keep the sum within 0..1, since each array has two entries.
		stepIndex += step;
		imageView.setImageResource(imageIds[stepIndex]);
		detailView.setText(titleIds[stepIndex]);
		footerView.setText(messageIds[stepIndex]);
	}
}
