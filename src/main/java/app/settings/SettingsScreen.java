/*
 * Base for settings screens that are not lists: the constructor resets the position, the page kind
 * is Settings, keep-alive starts false, getService returns null unless overridden, and cancel does
 * nothing here.
 */
package app.settings;

import app.browse2.BaseItem;
import app.pages.PageStack.PageKind;
import app.source.ServiceWrapper;

public abstract class SettingsScreen extends BaseItem {
	private boolean keepAlive;

	public SettingsScreen() {
		super();
		resetPosition();
	}

	@Override
	public PageKind getType() {
		return PageKind.Settings;
	}

	public boolean getKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public ServiceWrapper getService() {
		return null;
	}

	@Override
	public void cancel() {
	}
}
