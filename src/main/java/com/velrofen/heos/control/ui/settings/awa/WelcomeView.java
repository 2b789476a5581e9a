/*
 * Handles the sign-in and new-account buttons of a service welcome page. Both buttons ask the
 * service from ServiceProvider.getAwaService() for an activation code while a progress overlay is
 * shown. The code is stored in the static activationCode when the observer's complete() runs with
 * metadata. Sign-in then does one of three things: shows the code in a notice, dispatches an
 * activation intent and sets activationPending, or opens a web URL. New-account shows the notice
 * or opens the URL. On a UI resume with activationPending set, onInterrupt registers the service
 * for the current user with the stored code and, on success, leaves the settings flow. bind adds
 * the interrupt listener and onRecycled removes it.
 */
package com.velrofen.heos.control.ui.settings.awa;

import app.awa.AwaWelcomePage;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.pages.JobPage;

import app.settings.SettingsScreen;

import app.status.ErrorController;
import app.status.Notice;

import app.user.UserManager;

import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ChainRegistry;
import app.util.EnvironmentType;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class WelcomeView extends BaseWelcomeServiceView implements InterruptManager.InterruptListener {

    /**
     * Package names checked with ViewHandlerProvider.isShowing in onSignInClick. Production builds
     * use the release name and all other builds use the develop name.
     */
    public static String developPackageName = "fm.awa.liverpool.develop";
    public static String releasePackageName = "fm.awa.liverpool";
    /**
     * The activation code is appended to this prefix as it is, without encoding, to form the
     * intent URI.
     */
    public static String activationUrlPrefix = "fmawa://settings/activation?code=";
    /**
     * Static, so both values outlive any one view instance. activationCode holds the code from the
     * last fetch that delivered metadata. activationPending is set only in onSignInClick, and once
     * true it stays true in this class, so each later UI_RESUME calls addService again with the
     * stored code.
     */
    private static String activationCode;
    private static boolean activationPending;

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        InterruptManager.addListener(this);
    }

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        // Acts only on UI_RESUME while an activation intent has been dispatched.
        if (event == InterruptManager.InterruptEvent.UI_RESUME && activationPending) {
            User user = UserManager.getUser();
            final ServiceWrapper service = getSource().getService();
            // navigated is captured now because the success callback runs later. It decides
            // whether a view for the service is queued for the next navigation.
            final boolean navigated = getSource().isNavigated();
            // With no user or no service, nothing happens and no overlay is raised.
            if (user != null && service != null) {
                // CLOSE_SUCCESS covers the addService call. It is dismissed only on success, not
                // on either error path.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                // result is the immediate status of the request, and the observer reports the
                // later outcome. An error can therefore surface either from this result or from
                // onError.
                final int result = user.addService(
                        service.getService(),
                        ResourceHelper.getString(R.string.title_awa),
                        activationCode,
                        new UserRequestObserver() {
                            @Override
                            public void onSuccess(User user) {
                                AnalyticsReporter.sendMusicServiceLogin(service.getName());
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                                UiThread.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!navigated) {
                                            // When the page was not reached by navigation, a
                                            // runnable is registered under the Job-OnNavigate key.
                                            // It pushes the service's own view, if createView
                                            // returns one.
                                            ChainRegistry.addChain("Job-OnNavigate", new ChainRegistry.ChainedRunnable() {

                                                @Override
                                                public void run() {
                                                    BaseItem source = service.createView(false);
                                                    if (source != null) {
                                                        ViewHandlerProvider.pushView(source);
                                                    }
                                                }

                                            });
                                        }
                                        // Exits through the view stack with a JobPage whose
                                        // isOverLimit is true for any item that is not a
                                        // SettingsScreen, or is a SettingsScreen with no service.
                                        ViewHandlerProvider.tryExitWith(new JobPage() {
                                            @Override
                                            public boolean isOverLimit(BrowseItem item) {
                                                return !(item instanceof SettingsScreen) || ((SettingsScreen) item).getService() == null;
                                            }
                                        });

                                    }
                                });
                            }

                            @Override
                            public void onError(User user, int errorCode) {
                                // display an error
                                ErrorController.showError(ErrorController.createErrorWithArg(errorCode, service.getLegacyId()));
                            }
                        });
                if (!ErrorController.isSuccess(result)) {
                    // display an error
                    ErrorController.showError(ErrorController.createErrorWithArg(result, service.getLegacyId()));
                }
            }
        }
    }

    /**
     * Fetches an activation code and then either shows it in a notice, when AppInfo's device check
     * is true, or opens the service's home URL. It never sets activationPending. With no service
     * available, only a log line is written.
     */
    @Override
    public void onNewUserClick() {
        final ServiceWrapper service = ServiceProvider.getAwaService();
        if (service != null) {
            // CLOSE_DONE covers fetching the activation code. It is dismissed only when
            // metadata arrives, not on error or when no metadata arrives.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
            final int result = service.getActivationCode(new MetadataObserver() {

                // Holds the last metadata passed to onMetadataReceived. complete() reads only this
                // field, so only the final delivery is used.
                private Metadata metadata;

                @Override
                public void onProgressUpdate(int current, int total) {

                }

                @Override
                public void onMetadataReceived(Metadata metadata) {
                    this.metadata = metadata;
                }

                @Override
                public void complete() {
                    if (metadata != null) {
                        UiThread.postOnMain(new Runnable() {

                            @Override
                            public void run() {
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                // The fetched code goes into the shared static activationCode,
                                // which onInterrupt also reads.
                                activationCode = metadata.getMetadata(Metadata.MetadataKey.MD_ACTIVATION_CODE);
                                AppLog.logInfo("AWA", "Received Activation code");
                                if (AppInfo.isKindleFire()) {
                                    //Error - Alert dialog with error
                                    String messageToUser = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.awa_on_amazon_msg), activationCode);
                                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.title_awa), messageToUser));
                                } else {
                                    openAwaUrl();
                                }
                            }

                        });
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    // Fetch errors are reported with the fixed argument -170000, not with the
                    // service's legacy id that onInterrupt uses.
                    ErrorController.showError(ErrorController.createErrorWithArg(errorCode, -170000));
                }
            });
            // A failure status from starting the request is shown at once. The overlay raised
            // above is not dismissed on this path.
            if (!ErrorController.isSuccess(result)) {
                ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
            }
        } else {
            AppLog.logInfo("AWA", "AWA Service not Available");
        }
    }

    /**
     * Uses the service's home URL, or the create_awa_link string when that URL is empty. It hands
     * an ACTION_VIEW intent for that URL to the view handler to dispatch.
     */
    private void openAwaUrl() {
        ServiceWrapper service = ServiceProvider.getAwaService();
        if (service != null) {
            String urlToLaunch = TextFormat.isEmpty(service.getHomeUrl()) ? ResourceHelper.getString(R.string.create_awa_link) : service.getHomeUrl();
            AppLog.logInfo("AWA", "Home URL:" + urlToLaunch);
            /* Open up the browser with the URL received */
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlToLaunch));
            ViewHandlerProvider.dispatchIntent(intent);
        } else {
            AppLog.logInfo("AWA", "AWA Service not Available");
        }
    }

    /**
     * Runs the same code fetch as onNewUserClick, then picks one outcome. Example: in a production
     * build where isShowing is true for the release package, a non-empty code sends an intent to
     * the prefix plus the code and sets activationPending to true. When that app is not showing,
     * production builds open the home URL and other builds show a not-installed notice. On a
     * device where AppInfo's device check is true and the app is not showing, the code is shown in
     * a notice instead.
     */
    @Override
    public void onSignInClick() {
        final ServiceWrapper service = ServiceProvider.getAwaService();
        if (service != null) {
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
            final int result = service.getActivationCode(new MetadataObserver() {

                private Metadata metadata;

                @Override
                public void onProgressUpdate(int current, int total) {

                }

                @Override
                public void onMetadataReceived(Metadata metadata) {
                    this.metadata = metadata;
                }

                @Override
                public void complete() {
                    if (metadata != null) {
                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                activationCode = metadata.getMetadata(Metadata.MetadataKey.MD_ACTIVATION_CODE);
                                AppLog.logInfo("AWA", "Received Activation code");

                                String activationPackageName;
                                if (EnvironmentType.isProduction(AppPreferences.getBuildType())) {
                                    activationPackageName = releasePackageName;
                                } else {
                                    activationPackageName = developPackageName;
                                }

                                // The order matters here. The device-specific notice applies only
                                // when the app is not showing; when it is showing, the intent
                                // branch below runs on every device.
                                if (AppInfo.isKindleFire() && !ViewHandlerProvider.isShowing(activationPackageName)) {
                                    //Error - Alert dialog with error
                                    String messageToUser = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.awa_on_amazon_msg), activationCode);
                                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.title_awa), messageToUser));
                                } else if (ViewHandlerProvider.isShowing(activationPackageName)) {
                                    // An empty code dispatches nothing and leaves
                                    // activationPending as it was.
                                    if (!TextFormat.isEmpty(activationCode)) {
                                        activationPending = true;
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // Formatted with Locale.US so the URI text does not depend
                                        // on the user's locale.
                                        String uri = String.format(java.util.Locale.US, "%s%s", activationUrlPrefix, activationCode);
                                        intent.setData(Uri.parse(uri));
                                        ViewHandlerProvider.dispatchIntent(intent);
                                    }
                                } else {
                                    if (EnvironmentType.isProduction(AppPreferences.getBuildType())) {
                                        openAwaUrl();
                                    } else {
                                        ErrorController.showError(new Notice(
                                                ResourceHelper.getString(R.string.title_awa),
                                                ResourceHelper.getString(R.string.awa_dev_no_installed_msg)
                                        ));
                                    }
                                }
                            }

                        });
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    ErrorController.showError(ErrorController.createErrorWithArg(errorCode, -170000));
                }
            });
            if (!ErrorController.isSuccess(result)) {
                ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
            }
        }
    }

    @Override
    public AwaWelcomePage getSource() {
        return (AwaWelcomePage) super.getSource();
    }

    /**
     * Unregisters the interrupt listener that bind added.
     */
    @Override
    public void onRecycled() {
        InterruptManager.removeListener(this);
    }

    /**
     * These three values give the base welcome view its logo and its two button labels.
     */
    @Override
    public int getLogoResId() {
        return R.drawable.settings_logo_awa;
    }

    @Override
    public int getSignInTextId() {
        return R.string.i_have_awa_account;
    }

    @Override
    public int getNewUserTextId() {
        return R.string.create_awa_account;
    }
}
