/*
 * Lists the Wi‑Fi networks found by the shared NetworkSetupStep so the user can pick one. The
 * screen switches between three layouts: scanning, empty result and the network list. initViews
 * fetches the step from WizardManager and wires the rescan, swipe-to-refresh and scan-error
 * actions. bind registers this view as the step's networks listener, and setNetworks then rebuilds
 * the list and leaves the scanning layout. Picking a network starts open configuration, with a
 * confirmation first when its SSID differs from the home SSID. Back and home finish setup, while
 * recycling unregisters the listener.
 */
package com.velrofen.heos.control.ui.settings.wizard.network;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.settings.BaseSettingsPage;

import app.setup.AccessPointInfo;
import app.setup.WizardManager;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.ui.item.AccessPointItem;
import app.ui.item.ListItem;

import app.util.AppInfo;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.List;
import java.util.Locale;

public class StartView extends BaseDataListView implements NetworkSetupStep.NetworksListener
{
	private ImageView backButton;

	private AppCompatImageView errorImage;

	private SwipeRefreshLayout swipeRefresh;

	private LottieAnimationView searchingAnimation;

	private View progressBox;

	private NetworkSetupStep wizard;

	private TextView progressMessage;

	private TextView progressMessage2;

	private TextView progressMessageBottom;

	private TextView rescanButton;

	private TextView chooseNetworkText;

	public StartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Scanning is not kept in a field but read back from the views. showState(true) is the only
	 * path that shows the progress box with the rescan button gone; an empty result shows the box
	 * together with the rescan button.
	 */
	private boolean isScanning()
	{
		return progressBox.getVisibility() == View.VISIBLE && rescanButton.getVisibility() == View.GONE;
	}

	/**
	 * Applies one of three layouts. Scanning shows the progress box with the searching animation
	 * and the scanning message, and hides the list. Not scanning with an empty adapter keeps the
	 * box but shows the failed-connection image, the no-networks message, the rescan hint and the
	 * rescan button. Not scanning with items shows the list and the choose-network text and hides
	 * the box. The back button stays hidden while scanning or while the step validates wireless.
	 */
	private void showState(boolean isScanning)
	{
		backButton.setVisibility(isScanning || wizard.isValidatingWireless() ? View.INVISIBLE : View.VISIBLE);

		final boolean itemsHidden = !isScanning && getAdapter().isEmpty();
		getListView().setVisibility(isScanning || itemsHidden ? View.GONE : View.VISIBLE);
		chooseNetworkText.setVisibility(isScanning || itemsHidden ? View.GONE : View.VISIBLE);

		progressBox.setVisibility(isScanning || itemsHidden ? View.VISIBLE : View.GONE);

		errorImage.setImageResource(
				isScanning ? R.drawable.empty : R.drawable.icon_network_connection_failed);
		errorImage.setVisibility(isScanning ? View.GONE : View.VISIBLE);

		searchingAnimation.setVisibility(isScanning ? View.VISIBLE : View.GONE);
		searchingAnimation.setAnimation(R.raw.setup_network_searching);

		progressMessage.setText(isScanning ? R.string.progress_scanning_for_network : R.string.error_no_networks_found);
		progressMessage2.setVisibility(isScanning ? View.GONE : View.VISIBLE);
		// The link that reports a scan error appears only for an empty result while the step is
		// validating wireless.
		progressMessageBottom.setVisibility(!isScanning && wizard.isValidatingWireless() ? View.VISIBLE : View.GONE);

		rescanButton.setVisibility(isScanning ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean isBound()
	{
		// Finishes setup only when the step is neither validating wireless nor scanning; the
		// method returns false in every case.
		if (!wizard.isValidatingWireless() && !isScanning())
		{
			wizard.finishSetup(true);
		}
		return false;
	}

	@Override
	public void bind(BrowseItem data)
	{
		super.bind(data);
		// The rescan hint embeds the home SSID through the rescan_msg format string.
		progressMessage2.setText(
				String.format(Locale.getDefault(), getResources().getString(R.string.rescan_msg),
						wizard.getHomeSsid()));

		// When registration reports false, the scanning layout is shown, and the later setNetworks
		// call moves the screen to a result layout.
		if (!wizard.setNetworksListener(this))
		{
			showState(true);
		}
	}

	@Override
	protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		super.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Pull-to-refresh is allowed only when the list sits at its very top: the first item must
		// be visible and its top must not be above the list edge. For example, firstVisibleItem 0
		// with a first child top of -12 disables it. An empty list counts as top 0, so it enables
		// refresh.
		int firstVisibleViewTop = getListView().getChildCount() == 0 ? 0 : getListView().getChildAt(0).getTop();
		swipeRefresh.setEnabled(firstVisibleItem == 0 && firstVisibleViewTop >= 0);
	}

	@Override
	public void setNetworks(List<AccessPointInfo> networks)
	{
		// The list is rebuilt from scratch on each delivery, so networks absent from the new list
		// disappear.
		getAdapter().clear();

		for (AccessPointInfo network : networks)
		{
			// Skip networks without an SSID.
			if (network != null && !TextFormat.isEmpty(network.getSsid()))
			{
				final ListItem networkItem = new AccessPointItem(network);

				// check if this is the selected network
				networkItem.setSelected(wizard.matchesWirelessSsid(network));

				getAdapter().add(networkItem);
			}
		}
		getAdapter().notifyDataSetChanged();
		getListView().invalidateViews();

		// After a delivery the view always leaves the scanning layout. An empty input, or one with
		// no usable SSIDs, lands in the no-networks layout.
		showState(false);
	}

	@Override
	public void onCancel()
	{
		// Click and refresh listeners are detached before their views are dropped, so the
		// anonymous listeners no longer hold this view or its wizard.
		progressMessage = null;
		progressMessage2 = null;
		progressMessageBottom.setOnClickListener(null);
		progressMessageBottom = null;
		rescanButton.setOnClickListener(null);
		rescanButton = null;
		swipeRefresh.setOnRefreshListener(null);
		swipeRefresh = null;
		errorImage = null;
		searchingAnimation = null;
		progressBox = null;
		wizard = null;
		super.onCancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// If the chosen network differs from the home network, ask the user to confirm first.

		ListItem listItem = getAdapter().getItem(position);
		if (listItem instanceof AccessPointItem)
		{
			final AccessPointItem item = (AccessPointItem) listItem;
			// Tapping the network that already matches the wireless SSID does nothing.
			if (wizard.matchesWirelessSsid(item.getNetwork()))
			{
				return;
			}

			if (!wizard.matchesHomeSsid(item.getNetwork().getSsid()))
			{
				// The platform name fills both the first and the last placeholder of the message,
				// with the chosen SSID and the home SSID between them.
				final String string = ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android);
				final String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.error_controller_different_ssid_message), string, item.getNetwork().getSsid(), wizard.getHomeSsid(), string);
				Notice notice = new Notice(message)
						.addAction(new AlertButton(ResourceHelper.getString(R.string.yes),
								new AlertButton.ButtonListener()
								{
									@Override
									public void onSelected()
									{
										super.onSelected();
										// The choice is flagged as cancelled for analytics before
										// open configuration starts on the chosen network. The No
										// button has no listener and only closes the notice.
										wizard.setAnalyticsCancelled(true);
										wizard.startOpenConfig(item.getNetwork());
									}
								}, AlertButton.ButtonType.POSITIVE))
						.addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE));
				ErrorController.showError(notice);
			}
			else
			{
				wizard.startOpenConfig(item.getNetwork());
			}
		}
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		// The step is fetched first because the choose-network text and the button setup below
		// read its home SSID and its validation state.
		wizard = WizardManager.findOrCreate(NetworkSetupStep.class);

		errorImage = (AppCompatImageView) findViewById(com.onesignal.R.id.image);
		searchingAnimation = (LottieAnimationView) findViewById(R.id.imageAnimated);
		progressBox = findViewById(R.id.progress_box);
		progressMessage = (TextView) findViewById(R.id.progress_message);
		progressMessage2 = (TextView) findViewById(R.id.progress_message2);
		progressMessageBottom = (TextView) findViewById(R.id.progress_message_bottom);
		rescanButton = (TextView) findViewById(R.id.rescan);
		rescanButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				wizard.refreshAccessPoints();
				showState(true);
			}
		});
		progressMessageBottom.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				wizard.reportScanError();
			}
		});
		chooseNetworkText = (TextView) findViewById(R.id.choose_a_network);
		final String text = String.format(Locale.getDefault(), getResources().getString(R.string.select_the_network2), wizard.getHomeSsid());
		chooseNetworkText.setText(text);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// The swipe spinner is stopped at once; the progress box shown by showState(true)
				// represents the scan instead.
				swipeRefresh.setRefreshing(false);
				wizard.refreshAccessPoints();
				showState(true);
			}
		});
		backButton = addBackButton();
		// While the step validates wireless, the back button is hidden and a close button is
		// added.
		backButton.setVisibility(wizard.isValidatingWireless() ? View.INVISIBLE : View.VISIBLE);
		if (wizard.isValidatingWireless())
		{
			addCloseButton();
		}
	}

	@Override
	public void onRecycled()
	{
		// stop receiving network list updates
		wizard.clearNetworksListener();
		super.onRecycled();
	}

	@Override
	protected void goBack()
	{
		// Back and home both end the session through finishSetup(true).
		wizard.finishSetup(true);
	}

	@Override
	protected void navigateHome()
	{
		wizard.finishSetup(true);
	}

	@Override
	public int getBackgroundColorRes()
	{
		return R.drawable.view_background_setup;
	}

	public static abstract class StartViewFactory extends BaseSettingsPage
	{
		@Override
		public int getWizardStepBit()
		{
			return 4;
		}

		@Override
		public StartView getView()
		{
			final StartView view = (StartView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		@Override
		public int getLayoutId()
		{
			return R.layout.wizard_view_network_start;
		}
	}
}
