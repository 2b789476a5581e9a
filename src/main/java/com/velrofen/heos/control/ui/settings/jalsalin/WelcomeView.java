/*
 * Supplies the welcome screen for the jalsaLin service: a logo, a new-user text and a sign-in
 * text. The new-user action asks the service for an activation code and shows a progress indicator
 * while it waits. When the observer completes with metadata, the code is offered in a notice whose
 * positive button opens a sign-up URL, built from the service's home URL and the code, in an
 * outside app. The sign-in action pushes a JalsaLinSignInView built from the current source's
 * keep-alive value.
 */
package com.velrofen.heos.control.ui.settings.jalsalin;

import app.source.IHeartSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import java.util.Locale;

import app.util.AppPreferences;
import app.util.EnvironmentType;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import jalsalin.JalsaLinSignInView;
import jalsalin.JalsaLinWelcomeView;

public class WelcomeView extends BaseWelcomeServiceView {
    public WelcomeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLogoResId() {
        return R.drawable.settings_logo_jalsalin;
    }

    @Override
    public int getNewUserTextId() {
        return R.string.create_jalsalin_account;
    }

    @Override
    public int getSignInTextId() {
        return R.string.i_have_jalsalin_account;
    }

    @Override
    public void onNewUserClick() {
        ServiceWrapper service = ServiceProvider.getIHeartService();

        // Without the service, no progress is raised and no request is made.
        if (service == null) {
            return;
        }

        // CLOSE_DONE matches the dismiss on success and on a completion without metadata; a shown
        // error closes it too.
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        // result holds only the status of issuing the request. The code itself comes through
        // onMetadataReceived, and complete then decides what to show.
        final int result = service.getActivationCode(new MetadataObserver() {
            // Holds the last metadata received; complete shows the sign-up prompt only when one
            // has arrived.
            private Metadata sMetadata;

            @Override
            public void onProgressUpdate(int progress, int total) {}

            @Override
            public void onMetadataReceived(Metadata metadata) {
                sMetadata = metadata;
            }

            @Override
            public void onErrorCode(int errorCode) {
                // Request errors are shown with the fixed argument -70000, the same one used below
                // when the call itself fails.
                ErrorController.showError(ErrorController.createErrorWithArg(errorCode, -70000));
            }

            @Override
            public void complete() {
                // The callback may arrive off the main thread, so UI work is posted to it
                if (sMetadata != null) {
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The code is read on the main thread from the saved metadata, and the
                            // button listener below captures it.
                            String code = sMetadata.getMetadata(Metadata.MetadataKey.MD_ACTIVATION_CODE);
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

                            // The service is fetched again here. If it is now null, the progress
                            // has still been dismissed but no notice appears.
                            IHeartSource source = ServiceProvider.getIHeartService();

                            if (source != null) {
                                EnvironmentType build = AppPreferences.getBuildType();
                                String internalMsg = String.format(ResourceHelper.getString(R.string.signup_msg_internal), source.getName());
                                // Production builds show the plain sign-up text. Other builds show
                                // the internal text with the service name filled in.
                                String msg = EnvironmentType.isProduction(build) ? ResourceHelper.getString(R.string.signup_account) : internalMsg;
                                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.create_jalsalin_account), msg)
                                                                .addAction(new AlertButton(ResourceHelper.getString(R.string.signup), new AlertButton.ButtonListener() {
                                                                    @Override
                                                                    public void onSelected() {
                                                                        final String homeUrl = source.getHomeUrl();
                                                                        final String serviceCmd1DataFormat = "%s%s?code=%s";
                                                                        // A home URL of "base" with code ABC gives
                                                                        // "base/?code=ABC", and "base/" gives the same
                                                                        // result, so no double slash appears. Locale.US
                                                                        // keeps the formatting independent of the device
                                                                        // locale.
                                                                        final String signup_url_final = String.format(Locale.US, serviceCmd1DataFormat, homeUrl, homeUrl.endsWith("/") ? "" : "/", code);
                                                                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                        intent.setData(Uri.parse(signup_url_final));
                                                                        ViewHandlerProvider.dispatchIntent(intent);
                                                                    }
                                                                },
                                                                                               AlertButton.ButtonType.POSITIVE))
                                                                .addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE)));
                            }
                        }
                    });
                } else {
                    // With no metadata the progress is dismissed directly, without posting to the
                    // main thread, and no notice is shown.
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                }
            }
        });

        // A failed call shows its error at once, with the same argument that onErrorCode uses.
        if (!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createErrorWithArg(result, -70000));
        }
    }

    @Override
    public void onSignInClick() {
        // The cast relies on this view's source always being an JalsaLinWelcomeView; any other
        // source throws.
        JalsaLinWelcomeView welcomeView = (JalsaLinWelcomeView)getSource();
        // The sign-in source receives the welcome source's keep-alive value.
        ViewHandlerProvider.pushView(new JalsaLinSignInView(welcomeView.getKeepAlive()));
    }
}
