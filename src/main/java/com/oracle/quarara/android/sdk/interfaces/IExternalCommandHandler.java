package com.oracle.quarara.android.sdk.interfaces;

/**
 * Listener interface, should be implemented in order to receive SDK related messages
 */
public interface IExternalCommandHandler {
	/**
	 * Callbacks for session events that the app implements to follow the quarara session.
	 */
	public void onViewerConnected();
	public void onPasscodeRecieved(final String passCode);
	public void onStartApplication();
	public void onTerminate();
}
