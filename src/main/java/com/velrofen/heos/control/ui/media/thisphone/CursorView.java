/*
 * Shows the rows of a CursorController's cursor in a ListView, with a progress bar and an
 * empty-result message in the same layout. initViews must run before bind, because bind uses the
 * list found there. bind adds a header for aggregate or entry queries, attaches the adapter and
 * registers this view as the cursor listener, and onCancel undoes those steps. The controller then
 * drives the display through onLoadingChanged and onCursorChanged. The top visible row is saved to
 * the controller so a new cursor can restore it.
 */
package com.velrofen.heos.control.ui.media.thisphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.util.ContextRegistry;
import app.browse2.BrowseItem;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.RobotoTextView;
import com.velrofen.heos.control.ui.UiManager;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * Abstract view that displays media entries from a cursor.
 */
public abstract class CursorView extends BaseDataView implements AdapterView.OnItemClickListener,
ControllerOwner, CursorController.CursorListener {
	private MediaCursorAdapter adapter;
	private ProgressBar progressBar;
	private RobotoTextView emptyText;
	private ListView listView;

	
	@Override
	public ViewDataModel getPresenter() {
		return getController();
	}

	public CursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** {@inheritDoc} */
	@Override
	public void initViews(int reason) {
		super.initViews(reason);

		progressBar = (ProgressBar) findViewById(R.id.search_progress);
		emptyText = (RobotoTextView) findViewById(R.id.no_data);
		listView = (ListView) findViewById(R.id.list);
		// Clicks go to the subclass's onItemClick, and each scroll callback reports the first
		// visible row to onScrolled.
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
			                     int visibleItemCount, int totalItemCount) {
				onScrolled(firstVisibleItem);
			}
		});
	}

	@Override
	public void onRecycled() {
		// Detaches the click listener so the list no longer calls back into this view.
		if (listView != null) {
			listView.setOnItemClickListener(null);
			listView = null;
		}
		super.onRecycled();
	}

	/** {@inheritDoc} */
	@SuppressLint("InflateParams")
	@Override
	public void bind(BrowseItem controller) {
		super.bind(controller);

		adapter = getAdapter();

		// At most one header is added, checked in the order tracks aggregate, album aggregate,
		// entry, and the root list gets none. Headers are added before setAdapter, which older
		// platform versions require.
		if (!isRoot()) {
			if (isTracksAggregate()) {
				// Inflated with no parent, which the SuppressLint annotation permits.
				View header = UiManager.getInflater().inflate(R.layout.item_aggregate, null);
				RobotoTextView tv = (RobotoTextView) header.findViewById(R.id.title);
				tv.setText(ContextRegistry.getApplicationContext().getString(R.string.aggregate_pattern_tracks));
				listView.addHeaderView(header);
			} else if (isAlbumAggregate()) {
				View header = UiManager.getInflater().inflate(R.layout.item_aggregate, null);
				RobotoTextView tv = (RobotoTextView) header.findViewById(R.id.title);
				tv.setText(ContextRegistry.getApplicationContext().getString(R.string.aggregate_pattern_album));
				listView.addHeaderView(header);
			} else if (isEntry()) {
				View header = UiManager.getInflater().inflate(R.layout.item_entry, null);
				RobotoTextView tv = (RobotoTextView) header.findViewById(R.id.title);
				tv.setText(ContextRegistry.getApplicationContext().getString(R.string.all));
				listView.addHeaderView(header);
			}
		}
		listView.setAdapter(adapter);
		getController().setCursorListener(this);
	}

	private boolean isEntry() {
		return getController().getQuery().isEntry();
	}

	private boolean isTracksAggregate() {
		return getController().getQuery().isTracksAggregate();
	}

	private boolean isAlbumAggregate() {
		return getController().getQuery().isAlbumAggregate();
	}

	/**
	 * Reverses bind: the list lets go of the adapter before the adapter is released, and the
	 * controller stops calling this view.
	 */
	@Override
	public void onCancel() {
		listView.setAdapter(null);
		adapter.release();
		adapter = null;
		getController().setCursorListener((CursorController.CursorListener)null);
		super.onCancel();
	}

	/**
	 * Returns the list adapter, creating it on first use.
	 * 
	 * @return The adapter
	 */
	public MediaCursorAdapter getAdapter() {
		// Created with no cursor; onCursorChanged supplies one later.
		if (adapter == null) {
			adapter = new MediaCursorAdapter(ContextRegistry.getApplicationContext(), null, getController().getQuery());
		}
		return adapter;
	}

	/**
	 * @return True if the list shows the root.
	 */
	public boolean isRoot() {
		return this.getController().getQuery().isRoot();
	}

	@Override
	public void onLoadingChanged(Cursor cursor, boolean isLoading) {
		// While loading, the progress bar replaces both the list and the empty text. When loading
		// with no progress bar, control falls to the count checks, so cursor must then be
		// non-null.
		if (isLoading && progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		} else if (cursor.getCount() == 0) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(String.format(Locale.getDefault(),ResourceStrings.getString(R.string.error_no_search_result),
							getController().getSearchText()));
			listView.setVisibility(View.GONE);
		} else {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCursorChanged(Cursor cursor) {
		if (adapter != null) {
			adapter.setCursor(cursor);
		}
		// Fast scrolling turns on above 30 rows and is not turned off here for smaller cursors.
		if (cursor.getCount() > 30) {
			listView.setFastScrollEnabled(true);
		}
		if (cursor.getCount() > 0) {
			// Restores the row that onScrolled saved.
			listView.setSelection(getController().getScrollPosition());
		}
	}

	public void onScrolled(int topItem) {
		// A top row of 0 is never stored, so scrolling back to the top keeps the last nonzero
		// position. For example, after stopping at row 12 and returning to 0, the next cursor
		// reopens at row 12.
		if (topItem > 0) {
			getController().setScrollPosition(topItem);
		}
	}

	public CursorController getController() {
		return (CursorController)super.getSource();
	}
}
