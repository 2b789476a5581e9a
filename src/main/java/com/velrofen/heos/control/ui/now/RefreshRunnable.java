/*
 * Runs on the main thread after a successful queue execution: when the list is empty and the
 * player is not active it switches to the Media tab, otherwise a reset reload renumbers and
 * redraws the rows.
 */
package com.velrofen.heos.control.ui.now;

import app.browse2.ViewHandlerProvider;
import app.pages.PageStack;

class RefreshRunnable implements Runnable
{
	final PlaylistModifierObserverImpl observer;

	RefreshRunnable( final PlaylistModifierObserverImpl observer )
	{
		this.observer = observer;
	}

	@Override
	public void run()
	{
		// Switch to the Media tab once the queue has been emptied.
		if( observer.queueView.getItems().isEmpty() && !observer.queueView.isPlayerActive() )
		{
			ViewHandlerProvider.selectTab( PageStack.PageKind.Media );
		}
		else if( observer.reload )
		{
			observer.queueView.renumberEntries();
			observer.queueView.onVarietyChanged();
		}
	}
}
