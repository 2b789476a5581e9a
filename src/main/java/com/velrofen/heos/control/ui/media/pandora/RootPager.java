/*
 * Holds the Pandora root pages as tabs and keeps the playback listener attached to the selected
 * page only. setSelectedIndex reruns setPlaybackListener, so switching tabs moves the listener to
 * the new page. Edit mode is read from, and applied to, the selected page alone.
 */
package com.velrofen.heos.control.ui.media.pandora;

import com.velrofen.heos.phone.R;

import app.tabs.ListContainer;
import app.tabs.SubTabContent;

public class RootPager extends ListContainer {
	private PandoraRootSubPage.PlayStateListener editListener;

	public RootPager() {
		super("");
	}

	/**
	 * Clears and reloads every page that currently holds items.
	 */
	public void clearAllPages() {
		// Empty pages are skipped, so only pages that already hold items are reloaded.
		int count = getPageCount();
		for (int i = 0; i < count; i++) {
			SubTabContent page = getPage(i);
			if (page.getItemCount() > 0) {
				page.clear();
				page.onRefresh();
			}
		}
	}

	public void setEditing(boolean edit) {
		PandoraRootSubPage page = getPage(getSelectedIndex());
		if (page != null) {
			page.selectAllItems(edit);
		}
	}

	public void setPlaybackListener(PandoraRootSubPage.PlayStateListener listener) {
		editListener = listener;
		// Detaching from every page first makes sure no unselected page keeps reporting play
		// state.
		int count = getPageCount();
		for (int i = 0; i < count; i++) {
			PandoraRootSubPage page = getPage(i);
			page.setPlayStateListener(null);
		}
		if (listener != null) {
			PandoraRootSubPage page = getPage(getSelectedIndex());
			page.setPlayStateListener(listener);
		}
	}

	@Override
	public void setSelectedIndex(int position) {
		super.setSelectedIndex(position);
		setPlaybackListener(editListener);
	}

	@Override
	public PandoraRootSubPage getPage(int index) {
		// Every page in this container must be a PandoraRootSubPage, or this cast throws.
		return (PandoraRootSubPage) super.getPage(index);
	}

	public boolean isEditing() {
		PandoraRootSubPage page = getPage(getSelectedIndex());
		return (page != null && page.isSelectAll());
	}

	@Override
	public RootView getView() {
		RootView view = (RootView) createInflater().inflate(getLayoutId(), null, false);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public int getLayoutId() {
		return R.layout.pandora_root_view;
	}
}
