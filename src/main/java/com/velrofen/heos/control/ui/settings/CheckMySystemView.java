/*
 * List view for a system check page that rebuilds its items whenever a configuration event
 * arrives. initViews creates the ActMonitor, bind registers it with HostProvider and sets this
 * view as the page's listener, and onRecycled undoes both; onCancel drops the monitor.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.devices.CapabilityProvider;
import app.devices.EventType;
import app.devices.HostProvider;

public class CheckMySystemView extends BaseDataListView
implements CheckMySystemPage.CheckMySystemListener {

	private ActMonitor monitor;

	public CheckMySystemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem browse) {
		super.bind(browse);
		getSource().setListener(this);
		// Registers the monitor made in initViews, so initViews must run before bind for a
		// non-null monitor to be registered.
		HostProvider.registerHost(monitor);
	}

	@Override
	public CheckMySystemPage getSource() {
		return (CheckMySystemPage)super.getSource();
	}

	@Override
	public void onCancel() {
		monitor = null;
		super.onCancel();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);

		monitor = new ActMonitor();

		addBackButton();
	}

	@Override
	public void onRecycled() {
		getSource().setListener(null);
		HostProvider.unregisterHost(monitor);
		super.onRecycled();
	}

	/**
	 * Event subscriber that reports active only while both its base state and this view are
	 * active; its mask selects CONFIG_IN and CONFIG_OUT events by OR-ing their bit values.
	 */
	private class ActMonitor extends CapabilityProvider {

		@Override
		public boolean isActive() {
			return super.isActive() && CheckMySystemView.this.isActive();
		}

		@Override
		public int getEventMask() {
			return EventType.CONFIG_IN.getValue() 
					| EventType.CONFIG_OUT.getValue();
		}

		@Override
		public void handleEvent(int whatHappened, EventType eventType) {
			// Ignores which event arrived: either configuration event triggers a full rebuild of
			// the page's items.
			getSource().rebuildItems();
		}

		@Override
		public int getPriority() {
			return 0;
		}

		@Override
		public String getName() {
			return "CheckMySystem view ACT monitor";
		}

		@Override
		public boolean isUserSelectable() {
			return false;
		}

	}
}
