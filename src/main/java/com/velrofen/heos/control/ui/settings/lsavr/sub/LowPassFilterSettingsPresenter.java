/*
 * Builds the page of low-pass filter choices, one ticked item per frequency, and sends every
 * choice through a FrequencyCallback. The constructor adds the optimized entry only in automatic
 * mode. A click calls tryFrequency, and only on success moves the tick, reports whether the
 * optimized entry won, and notifies the change listener. initSelection uses the same selection
 * path to tick the value the callback currently reports, without reporting a result. The view
 * calls setChangeListener and initSelection on bind.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import java.util.Locale;

import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard.FrequencyCallback;
import com.velrofen.heos.phone.R;

import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

public class LowPassFilterSettingsPresenter extends BaseSettingsPage {

	/**
	 * Index order matches the order in which the constructor adds items. 255 is the value the
	 * optimized item sends, and it sits first so that, when that item is present, array index and
	 * list index coincide.
	 */
	private static final int[] LOW_PASS_FREQUENCIES = {
			255, 40, 50, 60, 70, 80, 90, 100, 110, 120, 150, 200, 250
	};

	private FrequencyCallback callback;
	private LowPassFilterChangeListener changeListener;

	private IconItem optimizedItem;

	private IconItem item40Hz;
	private IconItem item50Hz;
	private IconItem item60Hz;
	private IconItem item70Hz;
	private IconItem item80Hz;
	private IconItem item90Hz;
	private IconItem item100Hz;
	private IconItem item110Hz;
	private IconItem item120Hz;
	private IconItem item150Hz;
	private IconItem item200Hz;
	private IconItem item250Hz;

	public LowPassFilterSettingsPresenter(FrequencyCallback frequencyCallback) {
		FrequencyClickAction action;

		callback = frequencyCallback;
		optimizedItem = new IconItem(callback.getDeviceName(), 0);
		optimizedItem.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(255, optimizedItem);
		optimizedItem.setAction(action);
		// The optimized item and its action are always built, but the item is listed only in
		// automatic mode, which changes the item count that initSelection relies on.
		if (callback.isAutomatic()) {
			addItem(optimizedItem);
		}

		//Frequency items
		item40Hz = new IconItem(formatFrequency(40), 0);
		item40Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(40, item40Hz);
		item40Hz.setAction(action);
		addItem(item40Hz);

		item50Hz = new IconItem(formatFrequency(50), 0);
		item50Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(50, item50Hz);
		item50Hz.setAction(action);
		addItem(item50Hz);

		item60Hz = new IconItem(formatFrequency(60), 0);
		item60Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(60, item60Hz);
		item60Hz.setAction(action);
		addItem(item60Hz);

		item70Hz = new IconItem(formatFrequency(70), 0);
		item70Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(70, item70Hz);
		item70Hz.setAction(action);
		addItem(item70Hz);

		String value;
		// Outside automatic mode the 80 Hz label is wrapped in the R.string.default_value format;
		// in automatic mode it is the plain frequency label.
		if (!callback.isAutomatic()) {
			value = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.default_value),
					formatFrequency(80));
		} else {
			value = formatFrequency(80);
		}
		item80Hz = new IconItem(value, 0);
		item80Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(80, item80Hz);
		item80Hz.setAction(action);
		addItem(item80Hz);

		item90Hz = new IconItem(formatFrequency(90), 0);
		item90Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(90, item90Hz);
		item90Hz.setAction(action);
		addItem(item90Hz);

		item100Hz = new IconItem(formatFrequency(100), 0);
		item100Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(100, item100Hz);
		item100Hz.setAction(action);
		addItem(item100Hz);

		item110Hz = new IconItem(formatFrequency(110), 0);
		item110Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(110, item110Hz);
		item110Hz.setAction(action);
		addItem(item110Hz);

		item120Hz = new IconItem(formatFrequency(120), 0);
		item120Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(120, item120Hz);
		item120Hz.setAction(action);
		addItem(item120Hz);

		item150Hz = new IconItem(formatFrequency(150), 0);
		item150Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(150, item150Hz);
		item150Hz.setAction(action);
		addItem(item150Hz);

		item200Hz = new IconItem(formatFrequency(200), 0);
		item200Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(200, item200Hz);
		item200Hz.setAction(action);
		addItem(item200Hz);

		item250Hz = new IconItem(formatFrequency(250), 0);
		item250Hz.setLayoutRes(R.layout.item_icon_simple_right);
		action = new FrequencyClickAction(250, item250Hz);
		item250Hz.setAction(action);
		addItem(item250Hz);
	}

	/**
	 * Produces the number, a space, then the R.string.hertz_abbrev text, using the default locale;
	 * for 40 the label starts with "40 ".
	 */
	public static String formatFrequency(int frequency) {
		return String.format(Locale.getDefault(),
				"%d %s", frequency, ResourceHelper.getString(R.string.hertz_abbrev));
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.low_pass_filter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_subwoofer_low_pass_filter;
	}

	@Override
	public LS_SubwooferLowPassFilterSettingsView getView() {
		LS_SubwooferLowPassFilterSettingsView view = (LS_SubwooferLowPassFilterSettingsView) createInflater().inflate(
				getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	/**
	 * Walks every IconItem, so exactly one item carries the selected state and the tick icon, and
	 * all others are cleared. The result flag separates a user choice (true) from initial syncing
	 * (false). Only a user choice calls onResult, while both paths notify the listener.
	 */
	private void selectItem(ListItem listItem, boolean result) {
		boolean isOptimized;
		for (ListItem cur : getItems()) {
			if (cur instanceof IconItem) {
				cur.setSelected(cur == listItem);
				if (cur == listItem) {
					((IconItem) cur).setIconRes(R.drawable.cell_background_selected_tick);
				} else {
					((IconItem) cur).setIconRes(0);
				}
			}
		}
		if (result) {
			isOptimized = (listItem == optimizedItem);
			callback.onResult(isOptimized);
		}
		if (changeListener != null) {
			changeListener.onVarietyChanged();
		}
	}

	/**
	 * Example: in automatic mode there are 13 items, so the offset is 0 and 80 Hz (array index 5)
	 * maps to item 5. Otherwise there are 12 items, so the offset is 1 and 80 maps to item 4,
	 * which is also the 80 Hz item. A value found nowhere in the array, such as 0, leaves every
	 * item unticked.
	 */
	public void initSelection() {
		int cur = callback.getMaxFrequency();
		for (int i = 0; i < LOW_PASS_FREQUENCIES.length; i++) {
			if (cur == LOW_PASS_FREQUENCIES[i]) {
				// the optimized entry may be missing from the list, so align the index with the item count
				ListItem item = getItem(i - (LOW_PASS_FREQUENCIES.length - getItemCount()));
				selectItem(item, false);
				break;
			}
		}
	}

	public void setChangeListener(LowPassFilterChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Drops the listener, the callback and every item reference before the base class cancels.
	 */
	@Override
	public void cancel() {
		changeListener = null;
		optimizedItem = null;
		item40Hz = null;
		item50Hz = null;
		item60Hz = null;
		item70Hz = null;
		item80Hz = null;
		item90Hz = null;
		item100Hz = null;
		item110Hz = null;
		item120Hz = null;
		item150Hz = null;
		item200Hz = null;
		item250Hz = null;
		callback = null;
		super.cancel();
	}

	/**
	 * Hooks read by LS_SubwooferLowPassFilterSettingsView to decide whether it is bound and
	 * whether back, home and close are allowed.
	 */
	protected boolean canCancel() {
		return true;
	}

	protected boolean canStartSetup() {
		return true;
	}

	protected boolean canFinish() {
		return true;
	}

	private class FrequencyClickAction implements Runnable {

		private int frequency;
		private ListItem item;

		public FrequencyClickAction(int frequency, ListItem item) {
			this.frequency = frequency;
			this.item = item;
		}

		@Override
		public void run() {
			// The callback returns a status code. On failure the error is shown and the previous
			// tick stays, so the list keeps showing the value last accepted.
			int result = callback.tryFrequency(frequency);
			if (!ErrorController.isSuccess(result)) {
				ErrorController.showError(ErrorController.createError(result));
			} else {
				selectItem(item, true);
			}
		}
	}

	public interface LowPassFilterChangeListener {

		void onVarietyChanged();
	}
}
