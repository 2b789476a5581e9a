/*
 * Shows a promotion page for Amazon music and, however the user leaves it, clears the promotion on
 * the cloud user record before dismissing it through the wizard's AmazonPromoController. Every
 * path calls clearPromotion after raising the CLOSE_DONE progress, and both of its runnables
 * dismiss that progress and the promo. Only the add-music button goes further: after a successful
 * clear it calls openOAuthUrl, which fetches a URL from the Amazon service and opens it in a
 * browser. initViews must run before any button or the controller is used, and onCancel releases
 * them.
 */
package com.velrofen.heos.control.ui.settings.wizard.amazonpromo;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import amazon.AmazonPromoController;

import analytics.AnalyticsScreen;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.setup.WizardManager;
import app.status.ErrorController;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ButtonId;
import app.util.ProgressRequest;
import app.util.ScreenName;
import app.util.UiThread;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class AmazonPromotionView extends BaseDataView {
	private AutoFitTextView addMusicButton;
	/**
	 * Set in initViews and cleared in onCancel; callers copy it into a local before starting a
	 * request, so a late reply still reaches a controller.
	 */
	private AmazonPromoController promotionController;
    private ImageView captionCloseButton;

    public AmazonPromotionView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	/**
	 * Asks the user record to clear the promotion for the Amazon service and routes the outcome to
	 * onSuccess or onFailure. When the call's own return value is not a success, the error is
	 * shown and onFailure runs at once on the calling thread. Otherwise the observer's answer
	 * posts the matching runnable to the main thread after 1000 ms.
	 */
	private void clearPromotion(final Runnable onSuccess, final Runnable onFailure) {
		int result = UserManager.getUser().clearPromotion(ServiceProvider.getAmazonService().getService(), new UserRequestObserver() {
			@Override
			public void onSuccess(User mediaItem) {
				AppLog.logInfo("AmazonPromo", "clearPromotion(Amazon).success()");
				// The one-second delay keeps the raised progress on screen briefly after the
				// reply, on both the success and the error path.
				UiThread.postOnMainDelayed(onSuccess, 1000L);
			}
			
			@Override
			public void onError(User user, int errorCode) {
				AppLog.logInfo("AmazonPromo",
						String.format(Locale.US, "clearPromotion(Amazon).failure(%d)", errorCode));
                // The asynchronous error is shown here, so callers' failure runnables only tidy up
                // and never report it themselves.
                ErrorController.showError(ErrorController.createError(errorCode));
                UiThread.postOnMainDelayed(onFailure, 1000L);
			}
		});
		// This failure path shows the error and runs onFailure directly, without the 1000 ms
		// delay.
		if (!ErrorController.isSuccess(result)) {
			AppLog.logInfo("AmazonPromo", String.format(Locale.US, "clearPromotion(Amazon) failed: %d", result));
			ErrorController.showError(ErrorController.createError(result));
            onFailure.run();
		}
	}

	/**
	 * Clears the promotion and dismisses it whether the clear succeeds or fails, as the close
	 * button does, then returns false.
	 */
	@Override
	public boolean isBound() {
		// The page is cancelled (its controller field cleared) before the cloud answers.
		final AmazonPromoController controller = promotionController;
		// The CLOSE_DONE progress raised here must match the dismiss calls in both callbacks.
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
		clearPromotion(new Runnable() {
			@Override
			public void run() {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				controller.dismissPromo();
			}
		}, new Runnable() {
			@Override
			public void run() {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				controller.dismissPromo();
			}
		});
		return false;
	}

	@Override
	public void bind(BrowseItem data) {
		super.bind(data);
		// The title comes from the analytics screen's value rather than from a string resource.
		AnalyticsReporter.sendScreenName(ScreenName.screenAmazonPromotion);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenAmazonPromotion.getValue());
	}

	/**
	 * Requests an OAuth URL from the Amazon service and, once the request completes with metadata,
	 * opens it through an ACTION_VIEW intent. Nothing happens when no Amazon service exists.
	 * Errors from the return value or from onErrorCode are shown with the service's legacy id as
	 * the argument.
	 */
	protected void openOAuthUrl() {
		final ServiceWrapper service = ServiceProvider.getAmazonService();
		if (service != null) {
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
			int result = service.retrieveOAuthUrl(new MetadataObserver() {
				// Only the last metadata received is kept, because each onMetadataReceived
				// overwrites it, and complete opens only this one.
				private Metadata metadata;
				
				@Override
				public void onProgressUpdate(int totalResults,
						int totalPendingResults) {
					AppLog.logInfo("AmazonPromo", 
							String.format(Locale.US, "retrieveOAuthUrl.numResults(%d, %d)", totalResults, totalPendingResults));
				}
				
				@Override
				public void onMetadataReceived(Metadata metadata) {
					this.metadata = metadata;
				}
				
				@Override
				public void onErrorCode(int errorCode) {
					AppLog.logInfo("AmazonPromo", String.format(Locale.US, "retrieveOAuthUrl.error(%d)", errorCode));
					ErrorController.showError(ErrorController.createErrorWithArg(errorCode, service.getLegacyId()));
				}
				
				@Override
				public void complete() {
					AppLog.logInfo("AmazonPromo", "retrieveOAuthUrl.complete()");
					ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					if (metadata != null) {
						// Posted so the intent is dispatched on the main thread, whatever thread
						// calls complete.
						UiThread.postOnMain(new Runnable() {
							@Override
							public void run() {
			                	final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			                	browserIntent.setData(Uri.parse(metadata.getMetadata(Metadata.MetadataKey.MD_URL)));
			                	ViewHandlerProvider.dispatchIntent(browserIntent);
							}
						});
					}
				}
			});
			AppLog.logInfo("AmazonPromo",
					String.format(Locale.US, "retrieveOAuthUrl() = %d", result));
			if (!ErrorController.isSuccess(result)) {
				ErrorController.showError(ErrorController.createErrorWithArg(result, service.getLegacyId()));
			}
		}
	}

    @Override
    public void onCancel() {
        promotionController = null;
        addMusicButton.setOnClickListener(null);
        addMusicButton = null;

        captionCloseButton.setOnClickListener(null);
        captionCloseButton = null;

        super.onCancel();
    }

    @Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);

		promotionController = WizardManager.findOrCreate(AmazonPromoController.class);

		addMusicButton = findViewById(R.id.add_amazon_music);
		addMusicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                AnalyticsReporter.sendButtonTap(ButtonId.buttonAcceptAmazonPromotion);
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
				// Copied now because onCancel may set the field to null before the delayed
				// runnable runs.
				final AmazonPromoController controller = promotionController;
				clearPromotion(new Runnable() {
					@Override
					public void run() {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						controller.dismissPromo();
						// The OAuth URL opens only after a successful clear; on failure the promo
						// is dismissed and no sign-in starts.
						openOAuthUrl();
					}
				}, new Runnable() {
					@Override
					public void run() {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						controller.dismissPromo();
					}
				});
			}
		});
	    captionCloseButton = findViewById(R.id.caption_button_close);
	    captionCloseButton.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View view) {
			    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
			    final AmazonPromoController controller = promotionController;
			    clearPromotion(new Runnable() {
				    @Override
				    public void run() {
					    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					    controller.dismissPromo();
				    }
			    }, new Runnable() {
				    @Override
				    public void run() {
					    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					    controller.dismissPromo();
				    }
			    });
		    }
	    });
	}
}
