/*
 * Receives the result of a queue execution started by QueueView.reloadQueue. On success it
 * dismisses the CLOSE_SUCCESS progress under the same condition reloadQueue used to raise it, then
 * posts a RefreshRunnable to the main thread. On failure it shows a generic operation-failed
 * notice.
 */
package com.velrofen.heos.control.ui.now;

import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrofen.heos.phone.R;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import app.status.ErrorController;
import app.status.Notice;

class PlaylistModifierObserverImpl implements PlaylistModifierObserver
{
	final QueueView queueView;
	/**
	 * Copy of reloadQueue's reset flag; RefreshRunnable reads it to decide whether to renumber the
	 * rows.
	 */
	final boolean reload;

	PlaylistModifierObserverImpl( final QueueView view, final boolean reload )
	{
		queueView = view;
		this.reload = reload;
	}

	@Override
	public void onModifySucceeded()
	{
		if( reload || queueView.isPlayerActive() )
		{
			// Mirrors the raise in reloadQueue, so the CLOSE_SUCCESS spinner is dismissed under the
			// same condition.
			ProgressRequest.dismiss( ProgressRequest.CLOSE_SUCCESS );
		}
		UiThread.postOnMain( new RefreshRunnable( this ) );
	}

	@Override
	public void onModifyFailed()
	{
		ErrorController.showError( new Notice( ResourceHelper.getString( R.string.error_controller_operation_failed_message ) ) );
	}
}
