/*
 * Shows the low-pass filter list of a LowPassFilterSettingsPresenter and lets that presenter's
 * hooks decide which navigation is allowed. bind attaches this view as the change listener, ticks
 * the current value, and adds a close button only when canFinish allows it; onRecycled detaches
 * the listener again.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataListView;

public class LS_SubwooferLowPassFilterSettingsView extends BaseDataListView implements LowPassFilterSettingsPresenter.LowPassFilterChangeListener {

	public LS_SubwooferLowPassFilterSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isBound() {
		return getSource().canCancel();
	}

	@Override
	public void bind(BrowseItem browseItem) {
		super.bind(browseItem);
		getSource().setChangeListener(this);
		getSource().initSelection();
		if (getSource().canFinish()) {
			addCloseButton();
		}
	}

	@Override
	public LowPassFilterSettingsPresenter getSource() {
		return (LowPassFilterSettingsPresenter) super.getSource();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		addBackButton();
	}

	@Override
	public void onRecycled() {
		getSource().setChangeListener(null);
		super.onRecycled();
	}

	/**
	 * Back and home are ignored unless canStartSetup or canFinish allows them.
	 * LowPassFilterSettingsPresenter returns true from both, so they block only in a subclass that
	 * overrides them.
	 */
	@Override
	protected void goBack() {
		if (getSource().canStartSetup()) {
			super.goBack();
		}
	}

	@Override
	protected void navigateHome() {
		if (getSource().canFinish()) {
			super.navigateHome();
		}
	}
}
