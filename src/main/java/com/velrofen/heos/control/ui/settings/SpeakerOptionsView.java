/*
 * Speaker options settings list. bind makes this view the SpeakerOptionsSettings listener,
 * refreshes the selection and subscribes to interrupt events. A UI_RESUME interrupt refreshes the
 * selection again, and onRecycled removes both subscriptions before the base recycle.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.util.InterruptManager;

public class SpeakerOptionsView extends BaseDataListView
		implements InterruptManager.InterruptListener, SpeakerOptionsSettings.SpeakerOptionsListener {

	public SpeakerOptionsView(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	@Override
	public void bind(final BrowseItem source) {
		super.bind(source);
		getSource().setListener(this);
		// Called after setListener, so any update produced by the refresh can reach this view.
		getSource().refreshSelection();
		InterruptManager.addListener(this);
	}

	@Override
	public void onInterrupt(InterruptManager.InterruptEvent event) {
		if (event == InterruptManager.InterruptEvent.UI_RESUME) {
			// Re-reads the selection when the UI resumes; other interrupt events are ignored.
			getSource().refreshSelection();
		}
	}

	@Override
	public SpeakerOptionsSettings getSource() {
		return (SpeakerOptionsSettings) super.getSource();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		addBackButton();
	}

	@Override
	public void onRecycled() {
		InterruptManager.removeListener(this);
		getSource().setListener(null);
		super.onRecycled();
	}

}
