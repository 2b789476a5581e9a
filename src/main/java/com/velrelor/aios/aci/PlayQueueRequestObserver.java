package com.velrelor.aios.aci;

/**
 * Receives the result of PlayQueue.save; exactly one of its two methods describes the outcome of a
 * save.
 */
public interface PlayQueueRequestObserver {
	/**
	 * Called when the play queue was successfully saved.
	 * 
	 * @param q the play queue that has been saved
	 */
	void onSaveComplete(PlayQueue q);

	/**
	 * Called when there was a failure when saving the play queue to the server
	 * provider.
	 * 
	 * @param q the play queue failed to save
	 * @param errCode error code indicating the type of failure from saving the provider
	 */
	void onSaveFailed(PlayQueue q, int errCode);
}
