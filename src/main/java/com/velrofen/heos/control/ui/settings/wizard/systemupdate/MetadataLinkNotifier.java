/*
 * Runnable that passes the observer's stored metadata, possibly null, to its callback when one is
 * set.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

class MetadataLinkNotifier implements Runnable {
	final MetadataLinkObserver owner;

	MetadataLinkNotifier(final MetadataLinkObserver _owner) {
		this.owner = _owner;
	}

	@Override
	public void run() {
		if (owner.callback != null) {
			owner.callback.onMetadata(owner.metadata);
		}
	}

}
