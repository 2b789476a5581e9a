/*
 * Receives the outcome of a post request sent from an options dialog button. Success schedules a
 * PlayRunnable on the main thread to restart playback on the stored device; a result callback only
 * logs its code, and nothing is retried.
 */
package app.amazon;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;

import app.util.AppLog;
import app.util.UiThread;

class PostObserver implements ServiceRequestObserver {

	final AmazonSource source; // source that sent the post request
	final AiosDevice device;   // device to resume playback on once the post succeeds

	PostObserver(AmazonSource source, AiosDevice device) {

		this.source = source;
		this.device = device;
	}

	@Override
	public void onRequestResult(ContentService service, int result, Metadata metadata) {

		AppLog.logInfo("Error", String.format("Amazon Post Failed: %d", result));
	}

	@Override
	public void onRequestFinished(ContentService service, Metadata metadata) {

		UiThread.postOnMain(new PlayRunnable(this));
	}

}
