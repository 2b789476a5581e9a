/*
 * A list screen for network status. bind resets NetworkStatusItem's retry count and registers the
 * view as refresh listener, and onRecycled removes it. The header button, relabelled in initViews,
 * records a retry and calls onVarietyChanged.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.ui.item.NetworkStatusItem;

/**
 * A view for the network status settings item
 *
 */
public class NetworkStatusView extends BaseDataListView implements NetworkStatusSettings.RefreshListener {

	private TextView statusButton;

	public NetworkStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem dataSource) {
		super.bind(dataSource);

		NetworkStatusItem.resetRetries();
		getSource().setListener(this);
	}

	@Override
	public NetworkStatusSettings getSource() {
		return (NetworkStatusSettings) super.getSource();
	}

	@Override
	public void onCancel() {
		statusButton.setOnClickListener(null);
		statusButton = null;

		super.onCancel();
	}

	@Override
	public void initViews(int ilayout) {
		super.initViews(ilayout);

		statusButton = (TextView) findViewById(R.id.button_title);
		statusButton.setText(R.string.change_view);
		statusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry is recorded before onVarietyChanged runs.
				NetworkStatusItem.registerRetry();
				onVarietyChanged();
			}
		});

		addBackButton();
	}

	@Override
	public void onRecycled() {
		getSource().setListener(null);

		super.onRecycled();
	}
}
