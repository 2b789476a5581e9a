/*
 * Provides the search screen for adding a seed to a station. Typed text starts debounced searches
 * on the source page, and tapping a result sends it as a seed update for that page's station.
 * Results arrive through the ChangeListener callback, registered in bind and removed in
 * onRecycled. A successful update shows a notice whose OK button marks the root view for reload
 * and exits back to the root pager. Failures are shown as errors, either from the immediate return
 * code or from the request's result callback.
 */
package com.velrofen.heos.control.ui.media.pandora;

import app.source.PandoraSource;
import app.source.ServiceProvider;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.ui.item.ListItem;
import app.ui.item.EntryItem;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.pages.JobPage;

import pandorapages.AddToStationPage;

public class UpdateStationView extends BaseDataListView implements
		NewStationPage.ChangeListener {
	private CustomEditText searchText;
	private TextView cancelButton;

	private TextWatcher textWatcher = new TextWatcher() {
		// Set to zero after a deferred run, which makes the next pass treat the edit as not too
		// soon.
		long lastChangeTime;
		// Takes up the text of a change made too soon after the one before, once typing has paused.
		final Runnable pendingChange = new Runnable() {
			@Override
			public void run() {
				// onCancel sets searchText to null, so a run posted before teardown does nothing.
				if (searchText != null) {
					// Resetting first lets the re-entered afterTextChanged pass the 100 ms check
					// and search instead of deferring again. For example, edits at 1000 and 1050
					// ms defer the second, and this run fires at about 1150 ms with the final
					// text.
					lastChangeTime = 0;
					afterTextChanged(searchText.getText());
				}
			}
		};

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isActive()) {
				// At most one deferred run is queued at a time; each new edit replaces it.
				removeCallbacks(pendingChange);
				// Debounce: a change within 100 ms of the one before starts no search at once. The
				// timestamp still updates, so fast typing keeps pushing the search back; the final
				// text runs 100 ms after the last edit.
				if (SystemClock.elapsedRealtime() - lastChangeTime >= 100) {
					if (s.length() > 0) {
						// Typed searches pass true; the keyboard search action passes false.
						searchStations(true);
					} else {
						// An empty field clears the results at once without contacting the
						// service.
						clearItems();
						onVarietyChanged();
					}
				} else {
					postDelayed(pendingChange, 100);
				}
				lastChangeTime = SystemClock.elapsedRealtime();
			}
		}
	};

	public UpdateStationView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	private void searchStations(boolean delayed) {
		String query = searchText.getText().toString();
		// Empty queries are dropped, so an empty field never starts a search.
		if (!TextFormat.isEmpty(query)) {
			getSource().startSearch(query, delayed);
		}
	}

	/**
	 * An empty hint leaves the field's existing hint unchanged; the size is in dip because the
	 * span's second argument is true.
	 */
	public static void setHintText(EditText buddyEdit, String hint, int hintTextSize) {
		if (!TextFormat.isEmpty(hint)) {
			SpannableString ss = new SpannableString(hint);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintTextSize, true);
			ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannedString hintText = new SpannedString(ss);
			buddyEdit.setHint(hintText);
		}
	}

	@Override
	public void bind(BrowseItem browseItem) {
		super.bind(browseItem);
		// Registered before any search starts, so result notifications reach this view.
		getSource().setResultsListener(this);
		String searchTerm = getSource().getPlaceholderText();
		if (searchText != null) {
			EditText buddyEdit = searchText.getEditText();
			if (buddyEdit != null) {
				setHintText(buddyEdit, searchTerm, ResourceHelper.getResources().getInteger(R.integer.edittext_hint_size));
				// Restores the query of the last search the page ran.
				searchText.setText(getSource().getQuery());
			}
		}
		// Draws whatever results the page already holds.
		onVarietyChanged();
	}

	@Override
	public void refresh() {
		ViewHandlerProvider.onTouchInput(false, searchText);
		super.refresh();
	}

	@Override
    public void recycle() {
		super.recycle();
		ViewHandlerProvider.onTouchInput(true, searchText);
	}

	@Override
	public AddToStationPage getSource() {
		return (AddToStationPage) super.getSource();
	}

	@Override
	public void onCancel() {
		searchText.removeTextChangedListener(textWatcher);
		searchText.setOnEditorActionListener(null);
		searchText.setOnFocusChangeListener(null);
		searchText = null;
		if (cancelButton != null) {
			cancelButton.setOnClickListener(null);
		}
		cancelButton = null;
		super.onCancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem) parent.getAdapter().getItem(position);
		if (item instanceof EntryItem) {
			PandoraSource source = ServiceProvider.getPandoraService();
			if (source != null) {
				ViewHandlerProvider.onTouchInput(false, searchText);
				// Both the chosen result and the page's station go to the service; the code
				// returned here only says whether the request was accepted.
				int code = source.updateStationSeed(getSource().getStation(),
						((EntryItem) item).getSourceMedia(),
						new ServiceRequestObserver() {

							@Override
                            public void onRequestResult(ContentService service, int code, Metadata metadata) {
								ErrorController.showError(ErrorController.createErrorWithArg(
										code, -10000));
							}

							@Override
                            public void onRequestFinished(ContentService service, Metadata metadata) {
								// This dismiss pairs with the raise of CLOSE_SUCCESS below,
								// which runs only when the request was accepted.
								ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
								ErrorController.showError(new Notice(
										ResourceHelper.getString(R.string.pandora_added_variety))
										.addAction(new AlertButton(ResourceHelper
												.getString(R.string.ok),
												new AlertButton.ButtonListener() {

													@Override
                                                    public void onSelected() {
														// Flags the root view to reload its pages on its
														// next bind, so the added seed shows there.
														RootView.setRefreshPending(true);
														ViewHandlerProvider.tryExitWith(new JobPage() {

															@Override
                                                            public boolean isOverLimit(BrowseItem page) {
																return page instanceof RootPager;
															}
														});
													}
												}, AlertButton.ButtonType.POSITIVE)));
							}
						});
				if (!ErrorController.isSuccess(code)) {
					ErrorController.showError(ErrorController.createErrorWithArg(code,
							-10000));
				} else {
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
				}
			} else {
				// Shown when no Pandora service is available; nothing is sent.
				ErrorController.showError(new Notice(
						ResourceHelper.getString(R.string.pandora_unavailable)));
			}
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		searchText = (CustomEditText) findViewById(R.id.search_text);
		searchText.addTextChangedListener(textWatcher);
		cancelButton = (TextView) findViewById(R.id.edittext_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text goes through the watcher, which empties the results list when
				// the view is active.
				searchText.setText("");
			}
		});
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The keyboard search runs at once and skips the debounce.
					searchStations(false);
					ViewHandlerProvider.onTouchInput(false, searchText);
					return true;
				}
				return false;
			}
		});
		searchText.setFocusableInTouchMode(true);
		searchText.setFocusable(true);
		searchText.setOnFocusChangeListener(getOnFocusChangeListener());
		addBackButton();
	}

	@Override
	public void onRecycled() {
		// Detaches so the page stops notifying a recycled view.
		getSource().setResultsListener(null);
		super.onRecycled();
	}
}
