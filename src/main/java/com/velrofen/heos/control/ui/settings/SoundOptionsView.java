/*
 * Equalizer settings screen that mirrors a SoundOptionsPage's treble, bass, subwoofer, balance and
 * DTS_X levels onto tick seek bars and writes user changes back to the page. bind wires up the
 * seek bars, labels and reset button. It also registers for host capability events, interrupts, TV
 * configuration callbacks and page refreshes, then calls onRefresh; onRecycled undoes those
 * registrations. Each refresh, whatever triggered it, shows or hides the band boxes and copies the
 * page's values into the seek bars while recording them as a baseline. When the view is recycled,
 * bands whose values differ from that baseline are sent as analytics events.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.SeekBarWithTicks;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.SoundOptionEvent;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.TvConfigWrapper;
import app.analytics.Analytics;
import app.status.ErrorController;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ButtonId;
import app.util.ContextRegistry;
import app.util.InterruptManager;
import app.util.ScreenName;
import app.util.TrackingEvent;

public class SoundOptionsView extends BaseDataView
		implements InterruptManager.InterruptListener, SoundOptionsPage.RefreshListener {

	/**
	 * Selects the band that a helper method or a BandSeekListener acts on.
	 */
	public enum EqBand {
		TREBLE, BASS, SUB, BALANCE, DTS_X
	}

	/**
	 * Baseline per band, taken by snapshotValues on each refresh. Treble, bass, sub and balance
	 * are stored minus the band's offset, DTS_X as read, and sendChangeEvents compares against
	 * these.
	 */
	private int lastTreble, lastBass, lastSub, lastBalance, lastDtsX;
	private View trebleBox, bassBox, subBox, dtsXBox, balanceBox;
	private View subwooferText, balanceText;
	private SeekBarWithTicks trebleSeek, bassSeek, subSeek, balanceSeek, dtsXSeek;
	private AutoFitTextView resetButton;

	private TextView trebleMinLabel, trebleMidLabel, trebleMaxLabel;
	private TextView bassMinLabel, bassMidLabel, bassMaxLabel;
	private TextView subMinLabel, subMidLabel, subMaxLabel;
	private TextView dtsXMinLabel, dtsXMaxLabel;

	/**
	 * Created in initViews, registered with HostProvider in bind and unregistered in onRecycled.
	 */
	private EqCapability capabilityProvider;
	/**
	 * Receives TV configuration callbacks. Only the two dialog-control callbacks act, and both end
	 * in onRefresh so the DTS_X box visibility and seek bar follow the device.
	 */
	private TvConfigWrapper.TvConfigListener tvConfigListener = new TvConfigWrapper.TvConfigListener() {

		@Override
		public boolean accepts(int deviceId) {
			// Filters callbacks to this view's device, and only while the view is active.
			return isActive() && deviceId == getSource().getDeviceId();
		}

		@Override
		public void onDialogControlEnabledChanged(boolean isDtsDialogControlEnabled) {
			// The page flag is updated before refreshing because updateVisibility reads
			// getDtsXEnabled to show or hide the DTS_X box.
			getSource().setDtsXEnabled(isDtsDialogControlEnabled);
			onRefresh();

		}

		@Override
		public void onDialogControlLevelChanged(int dtsDialogControlLevel) {
			// The level argument is not used here; onRefresh re-reads the level from the page
			// through snapshotValues.
			onRefresh();

		}

		@Override
		public void onRemoteVolumeChanged(boolean volumchanged) {
		}

		@Override
		public void onIrKeyRecorded(TVConfigCapability.IRKey irKey, int mode) {
		}

		@Override
		public void onArcConnectionChanged(boolean isconnected, int mode) {
		}

		@Override
		public void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance mode, boolean successful) {
		}

		@Override
		public void onTvConnected(TVConfigCapability.TVInput mode, int param) {
		}

		@Override
		public void onNightModeChanged(boolean nightModeOn, boolean nightModeEnabled) {
		}

		@Override
		public void onBilingualModeChanged(TVConfigCapability.TVBilingualMode mode) {
		}

		@Override
		public void onAudioDelayChanged(int audioDelay) {
		}

		@Override
		public void onHdmiVolumeEvent(boolean isEnabled) {

		}
	};
	/**
	 * Zero, used as the DTS_X minimum and as the value the reset button writes to DTS_X. It is
	 * static, so all instances share it.
	 */
	private static int noValue = 0;
	/**
	 * Reported alongside every changed band in sendChangeEvents. It starts at 0, and the reset
	 * button sets it to 1; this class assigns it nowhere else.
	 */
	private int resetFlag = 0;

	public SoundOptionsView(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	/**
	 * Half-range offset that centres a band: for TREBLE, a treble max of 12 gives 6, which bind
	 * uses as the right-hand limit and label. Integer division truncates, so a max of 11 gives 5.
	 * DTS_X returns its full max because its range starts at zero.
	 */
	private int getOffset(EqBand which) {
		switch (which) {
			case TREBLE:
				return getSource().getTrebleMax() / 2;
			case BASS:
				return getSource().getTrebleMin() / 2;
			case SUB:
				return getSource().getSubwooferMax() / 2;
			case BALANCE:
				return getSource().getBalanceMin() / 2;
			case DTS_X:
				return getSource().getDtsXMax();
		}

		// Only satisfies the compiler; every band has a case above.
		return SeekBarWithTicks.MAX_TICKS;
	}

	/**
	 * Min plus offset: with the TREBLE numbers above, -6 + 6 = 0, which becomes the centre label.
	 */
	private int getMidValue(EqBand which) {
		return getMinValue(which) + getOffset(which);
	}

	/**
	 * Offset minus the band's full range gives the left-hand limit: a treble max of 12 yields 6 -
	 * 12 = -6, so the bar spans -6 to +6. DTS_X starts at noValue.
	 */
	private int getMinValue(EqBand which) {
		switch (which) {
			case TREBLE:
				return getOffset(which) - getSource().getTrebleMax();
			case BASS:
				return getOffset(which) - getSource().getTrebleMin();
			case SUB:
				return getOffset(which) - getSource().getSubwooferMax();
			case BALANCE:
				return getOffset(which) - getSource().getBalanceMin();
			case DTS_X:
				return noValue;
		}

		return noValue;
	}

	/**
	 * Reads the band's current value from the page, pushes it into that band's seek bar and
	 * returns it, so every caller also resyncs the bar with the page. The seek bar fields must
	 * already be set, as they are once bind has run.
	 */
	private int applyScaledProgress(EqBand which) {
		int retValue = 0;

		switch (which) {
			case TREBLE:
				retValue = getSource().getBassMin();
				trebleSeek.setScaledProgress(retValue);
				break;
			case BASS:
				retValue = getSource().getBassValue();
				bassSeek.setScaledProgress(retValue);
				break;
			case SUB:
				retValue = getSource().getSubwooferMin();
				subSeek.setScaledProgress(retValue);
				break;
			case BALANCE:
				retValue = getSource().getBalanceValue();
				balanceSeek.setScaledProgress(retValue);
				break;
			case DTS_X:
				retValue = getSource().getDtsXMin();
				dtsXSeek.setScaledProgress(retValue);
				break;
		}

		return retValue;
	}

	/**
	 * Per-tick scale for TREBLE, BASS and BALANCE. When the count getter is at most MAX_TICKS, the
	 * step is the range getter divided by count minus one: 12 over a count of 13 gives 1.0. Larger
	 * counts give count minus one over MAX_TICKS. SUB and DTS_X return 0.0, and bind never asks
	 * for them.
	 */
	private float getStepSize(EqBand which) {
		float ret = 0.0f;

		switch (which) {
			case TREBLE:
				ret = getSource().getBassMax() <= SeekBarWithTicks.MAX_TICKS ? (float) getSource().getTrebleMax() / (getSource().getBassMax() - 1) : (float) (getSource().getBassMax() - 1) / SeekBarWithTicks.MAX_TICKS;
				break;
			case BASS:
				ret = getSource().getTrebleValue() <= SeekBarWithTicks.MAX_TICKS ? (float) getSource().getTrebleMin() / (getSource().getTrebleValue() - 1) : (float) (getSource().getTrebleValue() - 1) / SeekBarWithTicks.MAX_TICKS;
				break;
			case BALANCE:
				ret = getSource().getBalanceMax() <= SeekBarWithTicks.MAX_TICKS ? (float) getSource().getBalanceMin() / (getSource().getBalanceMax() - 1) : (float) (getSource().getBalanceMax() - 1) / SeekBarWithTicks.MAX_TICKS;
				break;
		}
		AppLog.logInfo("SoundOptions", "StepSize: " + ret);

		return ret;
	}

	/**
	 * Treble and bass share the EQ flag; the other three boxes each follow their own flag.
	 */
	private void updateVisibility() {
		trebleBox.setVisibility(getSource().getEqEnabled() ? VISIBLE : GONE);
		bassBox.setVisibility(getSource().getEqEnabled() ? VISIBLE : GONE);
		subBox.setVisibility(getSource().getSubwooferEnabled() ? VISIBLE : GONE);
		dtsXBox.setVisibility(getSource().getDtsXEnabled() ? VISIBLE : GONE);
		balanceBox.setVisibility(getSource().getBalanceEnabled() ? VISIBLE : GONE);
	}

	/**
	 * Computes current values in the same form as snapshotValues and compares them with the
	 * baseline. For each band that moved, it logs a tracked count, a setting-changed event with
	 * the new value, and a second event carrying resetFlag. DTS_X has no tracked count.
	 */
	private void sendChangeEvents() {
		final String deviceName = getSource().getDeviceName();
		// applyScaledProgress also pushes each page value into its seek bar before the comparison.
		final int trebleValue = applyScaledProgress(EqBand.TREBLE) - getOffset(EqBand.TREBLE);
		final int bassValue = applyScaledProgress(EqBand.BASS) - getOffset(EqBand.BASS);
		final int subValue = applyScaledProgress(EqBand.SUB) - getOffset(EqBand.SUB);
		final int balanceValue = applyScaledProgress(EqBand.BALANCE) - getOffset(EqBand.BALANCE);
		final int dtsXValue = applyScaledProgress(EqBand.DTS_X);

		if (trebleValue != lastTreble) {
			AnalyticsReporter.sendTrackedCount(deviceName, trebleValue, TrackingEvent.trackEqTrebleChanged);
			 SoundOptionEvent event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionTreble.getLabel(), trebleValue);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
			 event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionReset.getLabel(), resetFlag);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
		}
		if (bassValue != lastBass) {
			AnalyticsReporter.sendTrackedCount(deviceName, bassValue, TrackingEvent.trackEqBassChanged);
			 SoundOptionEvent event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionBass.getLabel(), bassValue);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
			event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionReset.getLabel(), resetFlag);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
		}
		if (subValue != lastSub) {
			AnalyticsReporter.sendTrackedCount(deviceName, subValue, TrackingEvent.trackEqSubChanged);
			SoundOptionEvent event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionSub.getLabel(), subValue);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
			event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionReset.getLabel(), resetFlag);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
		}
		if (balanceValue != lastBalance) {
			AnalyticsReporter.sendTrackedCount(deviceName, balanceValue, TrackingEvent.trackEqBalanceChanged);
			SoundOptionEvent event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionBalance.getLabel(), balanceValue);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
			event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionReset.getLabel(), resetFlag);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
		}
		if (dtsXValue != lastDtsX) {
			SoundOptionEvent event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionDTSX.getLabel(), dtsXValue);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
			event = new SoundOptionEvent(getSource().getDeviceId(), SoundOptionEvent.SoundOption.SoundOptionReset.getLabel(), resetFlag);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, event);
		}
	}

	/**
	 * Records the baseline. onRefresh calls this, so each refresh both resyncs the bars and moves
	 * the baseline that sendChangeEvents later compares with.
	 */
	private void snapshotValues() {
		lastTreble = applyScaledProgress(EqBand.TREBLE) - getOffset(EqBand.TREBLE);
		lastBass = applyScaledProgress(EqBand.BASS) - getOffset(EqBand.BASS);
		lastSub = applyScaledProgress(EqBand.SUB) - getOffset(EqBand.SUB);
		lastBalance = applyScaledProgress(EqBand.BALANCE) - getOffset(EqBand.BALANCE);
		lastDtsX = applyScaledProgress(EqBand.DTS_X);
	}

	/**
	 * super.bind comes first because every getSource() call after it reads the bound item.
	 */
	@Override
	public void bind(final BrowseItem source) {
		super.bind(source);
		// capabilityProvider is created only in initViews, so initViews must already have run for
		// a provider to be registered here.
		HostProvider.registerHost(capabilityProvider);
		InterruptManager.addListener(this);
		TvConfigWrapper.addListener(tvConfigListener);
		// Makes this view the page's RefreshListener so the page can call onRefresh.
		getSource().setRefreshListener(this);

		// Initialize the treble seek bar
		{
			final EqBand band = EqBand.TREBLE;
			final int minValue = getMinValue(band);
			final int midValue = getMidValue(band);
			// The right end of each bar is the offset, mirroring the negative minimum around zero.
			final int maxValue = getOffset(band);

			trebleSeek = (SeekBarWithTicks) findViewById(R.id.treble_seek);
			trebleSeek.setShowTrack(true);
			// The scale from getStepSize maps ticks to band values; the subwoofer and DTS_X bars
			// below get no setScale call.
			trebleSeek.setScale(getStepSize(band));
			trebleSeek.setMinValue(minValue);
			trebleSeek.setMaxValue(maxValue);
			trebleSeek.setTicksEnabled(true);
			trebleSeek.setOffsetEnabled(true);
			trebleSeek.applyNoColorProgress(true);
			// Each bar gets its own listener tagged with its band, so one listener class serves
			// all five bars.
			trebleSeek.setSeekListener(new BandSeekListener(band));
			trebleSeek.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb);
			trebleSeek.setSaveFromParentEnabled(false);

			trebleMinLabel = (TextView) findViewById(R.id.treble_min);
			trebleMidLabel = (TextView) findViewById(R.id.treble_mid);
			trebleMaxLabel = (TextView) findViewById(R.id.treble_max);

			trebleMinLabel.setText(String.valueOf(minValue));
			trebleMidLabel.setText(String.valueOf(midValue));
			trebleMaxLabel.setText(String.valueOf(maxValue));
		}

		// Initialize the bass seek bar
		{
			final EqBand band = EqBand.BASS;
			final int minValue = getMinValue(band);
			final int midValue = getMidValue(band);
			final int maxValue = getOffset(band);

			bassSeek = (SeekBarWithTicks) findViewById(R.id.bass_seek);
			bassSeek.setShowTrack(true);
			bassSeek.setScale(getStepSize(band));
			bassSeek.setMinValue(minValue);
			bassSeek.setMaxValue(maxValue);
			bassSeek.setTicksEnabled(true);
			bassSeek.setOffsetEnabled(true);
			bassSeek.applyNoColorProgress(true);
			bassSeek.setSeekListener(new BandSeekListener(band));
			bassSeek.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb);
			bassSeek.setSaveFromParentEnabled(false);

			bassMinLabel = (TextView) findViewById(R.id.bass_min);
			bassMidLabel = (TextView) findViewById(R.id.bass_mid);
			bassMaxLabel = (TextView) findViewById(R.id.bass_max);

			bassMinLabel.setText(String.valueOf(minValue));
			bassMidLabel.setText(String.valueOf(midValue));
			bassMaxLabel.setText(String.valueOf(maxValue));
		}

		// Initialize the subwoofer seek bar
		{
			final EqBand band = EqBand.SUB;
			final int minValue = getMinValue(band);
			final int midValue = getMidValue(band);
			final int maxValue = getOffset(band);

			subSeek = (SeekBarWithTicks) findViewById(R.id.sub_seek);
			subSeek.setShowTrack(true);
			subSeek.setMinValue(minValue);
			subSeek.setMaxValue(maxValue);
			subSeek.setTicksEnabled(true);
			subSeek.setOffsetEnabled(true);
			subSeek.applyNoColorProgress(true);
			subSeek.setSeekListener(new BandSeekListener(band));
			subSeek.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb);
			subSeek.setSaveFromParentEnabled(false);

			subMinLabel = (TextView) findViewById(R.id.sub_min);
			subMidLabel = (TextView) findViewById(R.id.sub_mid);
			subMaxLabel = (TextView) findViewById(R.id.sub_max);

			subMinLabel.setText(String.valueOf(minValue));
			subMidLabel.setText(String.valueOf(midValue));
			subMaxLabel.setText(String.valueOf(maxValue));
		}

		// Initialize the dialog control seek bar
		{
			final EqBand band = EqBand.DTS_X;
			final int minValue = getMinValue(band);
			final int maxValue = getOffset(band);

			// Runs from noValue to the DTS_X max, with only min and max labels, and uses
			// applyNoColorProgress(false) unlike the other bars.
			dtsXSeek = (SeekBarWithTicks) findViewById(R.id.dts_x_dialog_control_seek);
			dtsXSeek.setShowTrack(true);
			dtsXSeek.setMinValue(minValue);
			dtsXSeek.setMaxValue(maxValue);
			dtsXSeek.setTicksEnabled(true);
			dtsXSeek.setOffsetEnabled(true);
			dtsXSeek.applyNoColorProgress(false);
			dtsXSeek.setSeekListener(new BandSeekListener(band));
			dtsXSeek.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb);
			dtsXSeek.setSaveFromParentEnabled(false);

			dtsXMinLabel = (TextView) findViewById(R.id.dts_x_min);
			dtsXMaxLabel = (TextView) findViewById(R.id.dts_x_max);

			dtsXMinLabel.setText(String.valueOf(minValue));
			dtsXMaxLabel.setText(String.valueOf(maxValue));
		}

		// Initialize the balance seek bar
		{
			final EqBand band = EqBand.BALANCE;
			final int minValue = getMinValue(band);
			final int maxValue = getOffset(band);

			// Balance gets the same bar setup as treble but no min, mid or max labels.
			balanceSeek = (SeekBarWithTicks) findViewById(R.id.balance_seek);
			balanceSeek.setShowTrack(true);
			balanceSeek.setScale(getStepSize(band));
			balanceSeek.setMinValue(minValue);
			balanceSeek.setMaxValue(maxValue);
			balanceSeek.setTicksEnabled(true);
			balanceSeek.setOffsetEnabled(true);
			balanceSeek.applyNoColorProgress(true);
			balanceSeek.setSeekListener(new BandSeekListener(band));
			balanceSeek.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb);
			balanceSeek.setSaveFromParentEnabled(false);
		}

		// These lookups must come before the onRefresh at the end of bind, which sets their
		// visibility.
		subwooferText = findViewById(R.id.subwoofer_text);
		balanceText = findViewById(R.id.balance_text);

		trebleBox = findViewById(R.id.treble_box);
		bassBox = findViewById(R.id.bass_box);
		subBox = findViewById(R.id.sub_box);
		dtsXBox = findViewById(R.id.dtxdialog_box);
		balanceBox = findViewById(R.id.balance_box);

		resetButton = (AutoFitTextView) findViewById(R.id.reset);
		// Reset writes each enabled band back to its default and commits it to the device. Bass is
		// attempted only if the treble write succeeded. Balance errors are shown like the others.
		resetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final SoundOptionsPage page = getSource();
				// The defaults are the same halves that getOffset returns, so each band goes back
				// to its centre mark; DTS_X goes to noValue, its minimum.
				final int trebleDefaultValue = page.getTrebleMax() / 2;
				final int bassDefaultValue = page.getTrebleMin() / 2;
				final int subDefaultValue = page.getSubwooferMax() / 2;
				final int balanceDefaultValue = page.getBalanceMin() / 2;

				if (page.getEqEnabled()) {
					// The bar is moved before the page write, so it shows the default even if the
					// write returns an error.
					trebleSeek.setScaledProgress(trebleDefaultValue);
					int error = page.setTreble(trebleDefaultValue, true);
					if (!ErrorController.isSuccess(error))
						ErrorController.showError(ErrorController.createError(error));
					else {
						bassSeek.setScaledProgress(bassDefaultValue);
						error = page.setBass(bassDefaultValue, true);
						if (!ErrorController.isSuccess(error))
							ErrorController.showError(ErrorController.createError(error));
					}
				}
				if (page.getSubwooferEnabled()) {
					subSeek.setScaledProgress(subDefaultValue);
					int error = page.setSubwooferLevel(subDefaultValue, true);
					if (!ErrorController.isSuccess(error))
						ErrorController.showError(ErrorController.createError(error));
				}
				if (page.getBalanceEnabled()) {
					balanceSeek.setScaledProgress(balanceDefaultValue);
					int error = page.setBalance(balanceDefaultValue, true);
					if (!ErrorController.isSuccess(error))
						ErrorController.showError(ErrorController.createError(error));
				}
				if (page.getDtsXEnabled()) {
					dtsXSeek.setScaledProgress(noValue);
					int error = page.setDtsXLevel(noValue, true);
					if (!ErrorController.isSuccess(error))
						ErrorController.showError(ErrorController.createError(error));
				}
				AnalyticsReporter.sendButtonTap(ButtonId.buttonEqReset);
				// Set after all the writes, so the reset events sent on recycle report 1 for this
				// instance from then on.
				resetFlag = 1;
			}
		});

		// Initial sync: sets visibility and loads the page values into the bars and the baseline.
		onRefresh();
	}

	@Override
	public void onInterrupt(InterruptManager.InterruptEvent event) {
		// Only UI_RESUME triggers a resync; other interrupt events are ignored.
		if (event == InterruptManager.InterruptEvent.UI_RESUME) {
			onRefresh();
		}
	}

	@Override
	public SoundOptionsPage getSource() {
		// Narrows the bound item. bind must have received a SoundOptionsPage, or this cast throws
		// ClassCastException.
		return (SoundOptionsPage) super.getSource();
	}

	@Override
	public void onRefresh() {
		// subwooferText is hidden only when the subwoofer section is the only one enabled, e.g.
		// subwoofer on, balance off and EQ off.
		subwooferText.setVisibility(getSource().getSubwooferEnabled() && !getSource().getBalanceEnabled() && !getSource().getEqEnabled()
				? GONE : VISIBLE);
		// balanceText is hidden only when balance is enabled while subwoofer and EQ are both off;
		// every other combination shows it.
		balanceText.setVisibility(getSource().getSubwooferEnabled() || !getSource().getBalanceEnabled() || getSource().getEqEnabled()
				? VISIBLE : GONE);

		updateVisibility();
		// Runs after the visibility update, so the bars and baseline reflect the page as of this
		// refresh.
		snapshotValues();
	}

	@Override
	public void onCancel() {
		// Detaches the reset click listener and every seek listener before dropping the
		// references, so no callback can reach a nulled bar.
		resetButton.setOnClickListener(null);
		resetButton = null;
		bassSeek.setSeekListener(null);
		bassSeek = null;
		trebleSeek.setSeekListener(null);
		trebleSeek = null;
		subSeek.setSeekListener(null);
		subSeek = null;
		balanceSeek.setSeekListener(null);
		balanceSeek = null;
		dtsXSeek.setSeekListener(null);
		dtsXSeek = null;

		trebleBox = null;
		bassBox = null;
		subBox = null;
		dtsXBox = null;
		balanceBox = null;

		subwooferText = null;
		balanceText = null;

		// Only dropped here; the HostProvider registration is removed in onRecycled.
		capabilityProvider = null;

		super.onCancel();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		AnalyticsReporter.sendScreenName(ScreenName.screenSettingsEqualiser);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsEqualiser.getValue());
		// Each initViews call makes a new provider; bind registers whichever one is current.
		capabilityProvider = new EqCapability();
		addBackButton();
	}

	@Override
	public void onRecycled() {
		// Undoes each registration made in bind, then reports changes against the last baseline.
		InterruptManager.removeListener(this);
		HostProvider.unregisterHost(capabilityProvider);
		TvConfigWrapper.removeListener(tvConfigListener);
		getSource().setRefreshListener(null);

		// Reports only the bands whose value now differs from the baseline taken at the last
		// refresh.
		sendChangeEvents();

		super.onRecycled();
	}

	/**
	 * Routes one seek bar's events to the page setter for its band.
	 */
	private class BandSeekListener implements SeekBar.OnSeekBarChangeListener {

		private EqBand band;

		public BandSeekListener(final EqBand which) {
			band = which;
			AppLog.logInfo("SoundOptions", String.format(Locale.US, "SoundOptionSeekBarChangeListener Attached For Item: [%s]", which));
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags write to the page. Changes with fromUser false, which Android
			// reports for programmatic setProgress calls, are skipped.
			if (fromUser) {
				switch (band) {
					case TREBLE:
						// Live updates during a drag pass false; the release handler sends the
						// same value with true.
						getSource().setTreble(trebleSeek.getScaledProgress(), false);
						break;
					case BASS:
						getSource().setBass(bassSeek.getScaledProgress(), false);
						break;
					case SUB:
						getSource().setSubwooferLevel(subSeek.getScaledProgress(), false);
						break;
					case BALANCE:
						getSource().setBalance(balanceSeek.getScaledProgress(), false);
						break;
					case DTS_X:
						getSource().setDtsXLevel(dtsXSeek.getScaledProgress(), false);
						break;
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Sends the final value with true, the same flag the reset button uses, and logs a tap
			// for every band except DTS_X.
			switch (band) {
				case TREBLE:
					getSource().setTreble(trebleSeek.getScaledProgress(), true);
					AnalyticsReporter.sendButtonTap(ButtonId.buttonEqTreble);
					break;
				case BASS:
					getSource().setBass(bassSeek.getScaledProgress(), true);
					AnalyticsReporter.sendButtonTap(ButtonId.buttonEqBass);
					break;
				case SUB:
					getSource().setSubwooferLevel(subSeek.getScaledProgress(), true);
					AnalyticsReporter.sendButtonTap(ButtonId.buttonEqSub);
					break;
				case BALANCE:
					getSource().setBalance(balanceSeek.getScaledProgress(), true);
					AnalyticsReporter.sendButtonTap(ButtonId.buttonEqBalance);
					break;
				case DTS_X:
					getSource().setDtsXLevel(dtsXSeek.getScaledProgress(), true);
					break;
			}
		}
	}

	/**
	 * Capability registered with HostProvider so that EQ and balance change events trigger a
	 * refresh.
	 */
	private class EqCapability extends CapabilityProvider {

		@Override
		public boolean isEnabled() {
			// Reports disabled whenever the view is not active, in addition to the base condition.
			return super.isEnabled() && SoundOptionsView.this.isActive();
		}

		@Override
		public int getEventMask() {
			// Bitwise OR, so either event type matches.
			return EventType.EQ_CHANGED.getValue() | EventType.BALANCE_CHANGED.getValue();
		}

		@Override
		public int getPriority() {
			// Uses the bound device id as the priority value.
			return SoundOptionsView.this.getSource().getDeviceId();
		}

		@Override
		public void handleEvent(int deviceId, EventType eventType) {
			// Ignores deviceId and eventType; any delivered event resyncs the whole view.
			SoundOptionsView.this.onRefresh();
		}

		@Override
		public boolean isUserSelectable() {
			return false;
		}

		@Override
		public String getName() {
			return "SoundOptionsView";
		}
	}

}
