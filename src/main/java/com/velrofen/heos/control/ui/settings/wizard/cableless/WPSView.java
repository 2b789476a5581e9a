package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.Actions;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.Task;
import com.velrofen.heos.control.device.DeviceListener;
import com.velrofen.heos.control.device.EventBus;
import com.velrofen.heos.control.device.Player;
import com.velrofen.heos.control.device.PlayerConfig;
import com.velrofen.heos.control.device.PlayerConfigs;
import com.velrofen.heos.control.device.PlayerEvent;
import com.velrofen.heos.control.device.Players;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.SettingsPage;
import com.velrofen.heos.phone.R;

/**
 * Two-step WPS guide that also listens for a player to show up and, once one is ready, jumps
 * straight to connecting it.
 */
public class WPSView extends BaseDataView implements DeviceListener {
	private int stepIndex;

	private ImageView imageView;
	private TextView detailView;
	private TextView footerView;
	private TextView nextButton;

	
	public abstract static class WPSViewFactory extends SettingsPage {

		public abstract void selectStep(int playerId);

		public abstract void onDone();
		
		public abstract void cancel();

		public abstract String getTitle();

		public int getLayoutId() {
			return R.layout.wizard_view_cableless_wps;
		}

		@Override
		public BaseDataView buildView() {
			return createView();
		}

		public WPSView createView() {
			WPSView v = (WPSView) getInflater().inflate(getLayoutId(), null);
			v.onInit(getLayoutId());
			return v;
		}

		@Override
		public String getName() {
			return ResourceStrings.get(R.string.add_device);
		}

		@Override
		public int getOptions() {
			// Page option flags; 65536 is the value this factory passes to SettingsPage.
			return 65536;
		}
	}

	/**
	 * imageIds, titleIds and messageIds are read with the same stepIndex, so all three must keep
	 * the same length.
	 */
	private int[] imageIds = new int[] { 
			R.drawable.setup_analog_press_connect, 
			R.drawable.setup_analog_verify };

	private int[] titleIds = new int[] { 
			R.string.cableless_connect_wps_11,
			R.string.cableless_connect_wps_12 };

	private int[] messageIds = new int[] { 
			R.string.cableless_connect_wps_21,
			R.string.cableless_connect_wps_22 };

	private int selectedDevice;

	@Override
	public ViewDataModel getModel() {
		return getController();
	}

	@Override
	public void onEvent(int playerId, PlayerEvent event) {
		Player p = Players.get(playerId);
		PlayerConfig config = PlayerConfigs.getConfig(playerId);
		// Only a real, ready, idle player with a config counts; id 0 is treated as "no device",
		// the same as in startConnect.
		if (playerId != 0 && p != null && config != null && p.isReady() && !p.isBusy()) {
			if (!p.isConfigured()) {
				// An unconfigured player gets its config reset before connecting.
				PlayerConfigs.resetConfig(playerId);
			}
			selectedDevice = playerId;
			startConnect();
		}
	}

	@Override
	public int getEventMask() {
		return PlayerEvent.PLAYER_ADD_COMPLETE.getMask()
				| PlayerEvent.CONFIG_IN.getMask();
	}

	@Override
	public int getFlags() {
		return 0;
	}

	@Override
	public String getSubtitle() {
		return getController().getTitle();
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	public WPSView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WPSView(Context context) {
		super(context);
	}

	@Override
	public void onInit(int viewId) {
		super.onInit(viewId);
		nextButton = (AutoFitTextView) findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With two steps, any index below 1 moves forward by one; the last step tries to
				// connect.
				if (stepIndex < imageIds.length - 1) {
					showStep(1);
				} else {
					if(!startConnect()) {
						// If no player has been seen yet, waits up to 120000 ms (two minutes)
						// under task id 16 and then calls selectStep(0), meaning no device was
						// found.
						Task.submit(new Task(16){
							@Override
							public long getTimeoutMillis() {
								return 120000L;
							}
						}.withAction(new Actions.Action() {
							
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
		
		setupViews();

		
		setupListeners();
	}

	/**
	 * Returns true only when a player has already been recorded; it cancels the pending id-16 wait
	 * so selectStep is not also called with 0.
	 */
	private boolean startConnect() {
		boolean result = false;
		if(selectedDevice != 0) {
			Task.cancel(16);
			getController().selectStep(selectedDevice);
			result = true;
		}
		return result;
	}
	
	@Override
	public void onRelease() {
		nextButton.setOnClickListener(null);
		nextButton = null;
		imageView = null;
		detailView = null;
		footerView = null;
		super.onRelease();
	}

	@Override
	public boolean onBackPressed() {
		// Back steps the guide backward first and cancels the flow only from the first step.
		if(stepIndex > 0) {
			showStep(-1);
		} else {
			getController().cancel();
		}
		return false;
	}

	@Override
	protected void onCancel() {
		onBackPressed();
	}

	@Override
	protected void onNext() {
		getController().onDone();
	}

	@Override
	public void onBind(ViewDataModel model) {
		super.onBind(model);
		// showStep(0) adds zero, so the step in use when the view is bound again is kept rather
		// than reset.
		showStep(0);
		// Registered only while bound, so player events cannot reach a view that has been unbound.
		EventBus.register(this);
	}

	@Override
	public void onUnbind() {
		EventBus.unregister(this);
		super.onUnbind();
	}

	public WPSViewFactory getController() {
		return (WPSViewFactory)super.getModel();
	}

	private void showStep(int step) {
		// step is a delta, not an index; callers keep stepIndex in 0..1, and any other value would
		// go past the arrays.
		stepIndex += step;
		imageView.setImageResource(imageIds[stepIndex]);
		detailView.setText(titleIds[stepIndex]);
		footerView.setText(messageIds[stepIndex]);
	}
}
