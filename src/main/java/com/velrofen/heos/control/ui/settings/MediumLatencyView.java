/*
 * A list screen for a TV sound grouping setting. bind registers the view as the setting's change
 * listener, refreshes the setting and fills the message with its zone name. When the view is
 * recycled, it compares the setting's delayEnabled field with refreshAndIsEnabled and sends an
 * enabled or disabled analytics event only when they differ. After that it detaches the listener.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.SoundGroupingReport;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.analytics.Analytics;
import app.util.AnalyticsReporter;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.ScreenName;

/**
 * View for setting up the sound grouping on a tv device.
 */
public class MediumLatencyView extends BaseDataListView implements MediumLatencySettings.ChangeListener {

	private TextView messageText;
	
	public MediumLatencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem dataSource) {
		super.bind(dataSource);

		// Registered before refresh so the listener is in place when refresh runs.
		getSource().setListener(this);
		getSource().refresh();
		messageText.setText(String.format(Locale.US, 
				ResourceHelper.getString(R.string.tv_sound_grouping_message), getSource().getZoneName()));

		AnalyticsReporter.sendScreenName(ScreenName.screenSettingsTVSoundGrouping);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsTVSoundGrouping.getValue());
	}

	@Override
	public MediumLatencySettings getSource() {
		return (MediumLatencySettings) super.getSource();
	}

	@Override
	public void onCancel() {
		messageText = null;
		super.onCancel();
	}

	@Override
	public void initViews(int ilayout) {
		super.initViews(ilayout);

		addBackButton();
		messageText = (TextView) findViewById(R.id.sndGrpMsg);
	}

	private void applySoundGrouping() {
		// This result chooses which event is sent: 1 in the report for enabled, 0 for disabled.
		boolean tvSoundGroupingEnabled = getSource().refreshAndIsEnabled();

		// Report only when the setting has changed.
		if (getSource().delayEnabled != getSource().refreshAndIsEnabled()) {
			if (tvSoundGroupingEnabled) {
				AnalyticsReporter.sendLatencyEnabled();
				SoundGroupingReport report = new SoundGroupingReport(
						getSource().getDeviceId(),
						SoundGroupingReport.SoundGroupingSetting.SoundGroupingEnabled.getLabel(),
						1,
						0);
				Analytics.sendEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, report);
			} else {
				AnalyticsReporter.sendLatencyDisabled();
				SoundGroupingReport report = new SoundGroupingReport(
						getSource().getDeviceId(),
						SoundGroupingReport.SoundGroupingSetting.SoundGroupingEnabled.getLabel(),
						0,
						0);
				Analytics.sendEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, report);
			}
		}
	}

	@Override
	public void onRecycled() {
		// Reporting runs while the listener is still attached; the listener is cleared only
		// afterwards.
		applySoundGrouping();

		getSource().setListener(null);
		super.onRecycled();
	}
}
