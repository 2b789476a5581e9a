package deezer.source;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;

import app.browse2.ViewHandlerProvider;
import app.status.ErrorController;
import app.util.ProgressRequest;
import app.util.UiThread;

/**
 * Result of a Deezer library or playlist change: the progress raised for it (CLOSE_SUCCESS) goes
 * away, a failure shows the service's error, and a success leaves the page (exitOnSuccess) and/or
 * redraws the lists (refreshOnSuccess) so the change shows.
 */
public class AddMediaRequest implements ServiceRequestObserver {
	protected final Media media;
	private final boolean exitOnSuccess;
	private final boolean refreshOnSuccess;

	public AddMediaRequest(Media media, boolean exitOnSuccess, boolean refreshOnSuccess) {
		this.media = media;
		this.exitOnSuccess = exitOnSuccess;
		this.refreshOnSuccess = refreshOnSuccess;
	}

	@Override
	public void onRequestResult(ContentService service, int error, Metadata metadata) {
		ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
		ErrorController.showError(ErrorController.buildErrorWithMetadata(error, -50000, metadata));
	}

	@Override
	public void onRequestFinished(ContentService service, Metadata metadata) {
		UiThread.postOnMain(new Runnable() {
			@Override
			public void run() {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				if (exitOnSuccess) {
					ViewHandlerProvider.tryExit();
				}
				if (refreshOnSuccess) {
					ViewHandlerProvider.refreshViews();
				}
			}
		});
	}
}
