/*
 * Runs a wizard that checks the account country, lets the user pick devices, and signs each chosen
 * device into the voice service with a Login with Amazon authorization code. Chosen device ids
 * wait in pendingDevices, and the head of that list is the device being worked on.
 * processNextDevice resets that device, and ProductMetadataHandler turns its metadata into an
 * LwaStartStep. LwaAuthorizeListener then sends timezone, locale and the code to the device,
 * removes it from the queue and pushes SuccessStep. Each inner WizardStep pushes one page and
 * moves on through pushStep, goBack, completeStep or finish. The LWA RequestContext is one static
 * instance, and productMetadata holds the latest LwaStartStep's metadata for authorization
 * retries.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$ProductMetadata;
import Aios.Avs.Proto.Avs$SignInState;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.phone.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.settings.account.AccountLocationScreen;
import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.user.UserManager;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ChainRegistry;
import app.util.ContextRegistry;
import app.util.CountryList;
import app.util.EnvironmentType;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import org.json.JSONException;
import org.json.JSONObject;
import app.devices.SoundbarDevice;

public class AvsSetupFlow extends WizardBase {
    /**
     * Created on first use by getAuthClient and shared by every instance. startAuthorization
     * registers listeners on it and LwaAuthorizeListener.resetListener unregisters them, so both
     * must reach this same object.
     */
    private static RequestContext authClient = null;
    /**
     * Language tags the device can be given. getPreferredLocale falls back to index 5, "en-US",
     * when the phone's tag is not in this list.
     */
    private static final String[] SUPPORTED_LOCALES = {"de-DE", "en-AU", "en-CA", "en-GB", "en-IN", "en-US", "es-ES", "es-MX", "es-US", "fr-CA", "fr-FR", "hi-IN", "it-IT", "ja-JP", "pt-BR"};
    /**
     * One country list serves both verifyLocation and the picker in VerifyLocationStep, so both
     * judge support by the same avs flag.
     */
    private final CountryList locationStore = new CountryList();
    /**
     * Queue of device ids still to be signed in. Index 0 is the device in progress. It is removed
     * only once sign-in is confirmed or the user gives up on it. setPendingDevices sets this
     * field, and so does DeviceListListener by direct assignment.
     */
    List<Integer> pendingDevices;
    /**
     * Metadata of the device whose LwaStartStep was constructed most recently. Authorization
     * retries inside LwaAuthorizeListener read it from here rather than keeping their own copy.
     */
    private Avs$ProductMetadata productMetadata;

    /**
     * Runs onVerified when the account country supports Alexa and onDenied when it does not. A
     * logged-out user must first pick a country in VerifyLocationStep. A country missing from the
     * list counts as unsupported.
     */
    private void verifyLocation(Runnable onVerified, Runnable onDenied) {
        if (!UserManager.isLoggedIn()) {
            pushStep(new VerifyLocationStep(onVerified, onDenied));
            return;
        }
        CountryList.Country findCountry = this.locationStore.findCountry(UserManager.getCountry());
        if (findCountry == null || !findCountry.avs) {
            showLocationOffDialog(onDenied);
        } else {
            onVerified.run();
        }
    }

    private void showLocationOffDialog(final Runnable runnable) {
        // The runnable is attached as the notice's primary action. The extra OK button is added
        // with a null listener.
        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.alexa_verify_location_off)).setPrimaryAction(new ChainRegistry.ChainedRunnable() {
            @Override
            public void run() {
                runnable.run();
            }
        }).addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL)));
    }

    /**
     * With canRetry the dialog offers Try again and Cancel; without it, only OK. onSecondary is the
     * secondary action, run when the notice closes that way. Either runnable may be null.
     */
    final void showAuthErrorDialog(boolean canRetry, final Runnable onRetry, final Runnable onSecondary) {
        // Title and message both switch on canRetry. For example, canRetry=false picks
        // alexa_err_noretry_title with alexa_err_noretry_msg.
        Notice notice = new Notice(ResourceHelper.getString(canRetry ? R.string.alexa_err_retry_title : R.string.alexa_err_noretry_title), ResourceHelper.getString(canRetry ? R.string.alexa_err_retry_msg : R.string.alexa_err_noretry_msg));
        if (canRetry) {
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.try_again), new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {
                    super.onSelected();
                    if (onRetry != null) {
                        onRetry.run();
                    }
                }

                // Only the retry button overrides shouldDismiss, and it returns false. The Cancel
                // and OK buttons pass a null listener and keep the button's default behaviour.
                @Override
                public boolean shouldDismiss() {
                    return false;
                }
            }, AlertButton.ButtonType.POSITIVE));
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
        } else {
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL));
        }
        // The secondary runnable is wrapped so that a null onSecondary is skipped.
        // ProductMetadataHandler, for one, passes null.
        notice.setSecondaryAction(new ChainRegistry.ChainedRunnable() {
            @Override
            public void run() {
                if (onSecondary != null) {
                    onSecondary.run();
                }
            }
        });
        ErrorController.showError(notice);
    }

    /**
     * Static so the sign-out callback classes can show it without a flow instance. A non-null
     * runnable gives Try again plus Cancel, and it runs after the button's default onSelected. A
     * null runnable gives OK only, which is what a batch sign-out that ends in failure uses.
     */
    public static void showSignOutErrorDialog(final Runnable runnable) {
        Notice notice = new Notice(ResourceHelper.getString(R.string.alexa_err_sign_out_title), ResourceHelper.getString(R.string.alexa_err_sign_out_msg));
        if (runnable != null) {
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.try_again), new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {
                    super.onSelected();
                    runnable.run();
                }
            }, AlertButton.ButtonType.POSITIVE));
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
        } else {
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL));
        }
        ErrorController.showError(notice);
    }

    /**
     * Hands the device to ExitWizard. The chained task finds or creates ExitWizard, starts it for
     * deviceId and completes its setup. This wizard is finished right after queuing that task.
     * Both callers reach this only when isChained() is true.
     */
    private void exitWizard(final int deviceId) {
        chainTask(new ComputeTask() {
            @Override
            public int compute() {
                com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard exitWizard = WizardManager.findOrCreate(com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard.class);
                exitWizard.startForDevice(deviceId);
                exitWizard.completeSetup();
                return 2;
            }
        });
        finish();
    }

    /**
     * Returns the zone ID of the phone's default time zone, such as "Europe/Berlin", rather than
     * the display name, which is only logged. onSuccess sends this ID to the device through
     * TimeZoneSetter.
     */
    private String getDeviceTimezone() {
        TimeZone timeZone = TimeZone.getDefault();
        String id = timeZone.getID();
        Locale locale = Locale.US;
        AppLog.logInfo("AVS", String.format(locale, "getDeviceTimezone(deviceTimezone=%s) = %s", timeZone.getDisplayName(locale), id));
        return id;
    }

    public static RequestContext getAuthClient() {
        if (authClient == null) {
            authClient = RequestContext.create(ContextRegistry.getApplicationContext());
        }
        return authClient;
    }

    /**
     * Returns the phone's language tag when it appears in SUPPORTED_LOCALES, otherwise "en-US".
     * For example, a phone tag "fr-CA" is listed and returned as is. A tag of "nl-NL" matches
     * nothing, so the result stays "en-US". The loop stops at the first match.
     */
    private String getPreferredLocale() {
        String[] strArr = SUPPORTED_LOCALES;
        String str = strArr[5];
        String languageTag = Locale.getDefault().toLanguageTag();
        for (String supported : strArr) {
            if (TextFormat.equalsIgnoreCaseNonEmpty(languageTag, supported)) {
                AppLog.logInfo("AVS", String.format(Locale.US, "deviceLocale = %s is supported", languageTag));
                str = languageTag;
                break;
            }
        }
        AppLog.logInfo("AVS", String.format(Locale.US, "getPreferredLocale(deviceLocale=%s) = %s", languageTag, str));
        return str;
    }

    /**
     * Builds the "alexa:all" scope with JSON shaped as
     * {"productInstanceAttributes":{"deviceSerialNumber":...},"productID":...}. On a JSONException
     * it logs the error and returns null. It also shows a retryable error whose retry runnable is
     * null and whose secondary action steps back.
     */
    private Scope buildScope(Avs$ProductMetadata metadata) {
        JSONObject scopeData = new JSONObject();
        JSONObject instanceAttributes = new JSONObject();
        try {
            instanceAttributes.put("deviceSerialNumber", metadata.getDeviceSerialNumber());
            scopeData.put("productInstanceAttributes", instanceAttributes);
            scopeData.put("productID", metadata.getProductId());
            return ScopeFactory.scopeNamed("alexa:all", scopeData);
        } catch (JSONException e) {
            AppLog.logMessage("LWA", "ScopeFactory error:", e);
            showAuthErrorDialog(true, null, new Runnable() {
                @Override
                public void run() {
                    AvsSetupFlow.this.goBack();
                }
            });
            return null;
        }
    }

    /**
     * Reached from startSetup once the country check passes.
     */
    private void goToDeviceList() {
        pushStep(new DeviceListStep());
    }

    /**
     * Starts one LWA attempt for a device. A new LwaAuthorizeListener is registered on the shared
     * client, then an authorization-code request is sent with the product scope and the pre_auth
     * scope. The PKCE challenge is the hash taken from the device's metadata with method "S256",
     * so no verifier is generated here. onSuccess later forwards the returned code to the device.
     */
    private void startAuthorization(Integer num, Avs$ProductMetadata metadata) {
        RequestContext requestContext = getAuthClient();
        LwaAuthorizeListener lwaAuthorizeListener = new LwaAuthorizeListener(num);
        requestContext.registerListener(lwaAuthorizeListener);
        AuthorizeRequest request = new AuthorizeRequest.Builder(requestContext).addScopes(buildScope(metadata), ScopeFactory.scopeNamed("alexa:voice_service:pre_auth")).forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE).withProofKeyParameters(metadata.getCodeChallenge().getHash(), "S256").build();
        // If authorize throws, none of the listener's outcome callbacks has run to reset it. The
        // catch block therefore resets it here, dropping its client and interrupt registrations,
        // before showing a no-retry error that steps back.
        try {
            AuthorizationManager.authorize(request);
        } catch (Exception e) {
            AppLog.logMessage("AVS", "Error:", e);
            lwaAuthorizeListener.resetListener();
            showAuthErrorDialog(false, null, new Runnable() {
                @Override
                public void run() {
                    AvsSetupFlow.this.goBack();
                }
            });
        }
    }

    final void openAlexaApp(String uri) {
        if (ContextRegistry.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.amazon.dee.app") == null) {
            if (AppInfo.isKindleFire()) {
                startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "%s%s", "amzn://apps/android?p=", "com.amazon.dee.app"))));
                return;
            } else {
                startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details").buildUpon().appendQueryParameter("id", "com.amazon.dee.app").build()));
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivitySafely(intent);
    }

    private void startActivitySafely(Intent intent) {
        // A null intent is skipped. Any other intent is dispatched through ViewHandlerProvider
        // rather than started from an Activity here.
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the intent may be started from a
            // non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ViewHandlerProvider.dispatchIntent(intent);
        }
    }

    /**
     * Drops the head of pendingDevices, which is the device just finished or abandoned. A null or
     * empty queue is left as is.
     */
    private void removePendingDevice() {
        List<Integer> list = this.pendingDevices;
        if (list != null && !list.isEmpty()) {
            this.pendingDevices.remove(0);
        }
    }

    /**
     * Restarts the head device through resetDevice without removing it from the queue. It returns
     * false and does nothing when the queue is null or empty. SuccessStep uses that false result
     * to move on to TryStep.
     */
    final boolean processNextDevice() {
        List<Integer> list = this.pendingDevices;
        if (list == null || list.isEmpty()) {
            return false;
        }
        resetDevice(this.pendingDevices.get(0).intValue());
        return true;
    }

    /**
     * Restarts setup for one device. It raises a progress request, sends a sign-out whose result
     * is only logged, and right after requests product metadata. Nothing waits for the sign-out.
     * ProductMetadataHandler dismisses the progress and continues with an LwaStartStep or a retry
     * dialog.
     */
    public void resetDevice(int deviceId) {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        new SignOutSetter(deviceId, new SignOutSetter.SignOutCallback() {
            @Override
            public void onResult(boolean success) {
                AppLog.logInfo("AVS", String.format(Locale.US, "SetterSignOut result: %s", Boolean.valueOf(success)));
            }
        });
        new ProductMetadataGetter(deviceId, new ProductMetadataHandler(this, deviceId));
    }

    /**
     * Keeps the given list object itself; it is not copied, and it shrinks as devices finish. A
     * non-empty list pushes ProposeLwaStep for its first device. A null or empty list is stored
     * with no step pushed.
     */
    public void setPendingDevices(List<Integer> list) {
        this.pendingDevices = list;
        if (list == null || list.isEmpty()) {
            return;
        }
        pushStep(new ProposeLwaStep(this.pendingDevices.get(0).intValue()));
    }

    /**
     * Entry point. If the country check passes, the device list is shown. If it fails, the
     * notice's action finishes the wizard.
     */
    public void startSetup() {
        verifyLocation(new Runnable() {
            @Override
            public void run() {
                AvsSetupFlow.this.goToDeviceList();
            }
        }, new Runnable() {
            @Override
            public void run() {
                AvsSetupFlow.this.finish();
            }
        });
    }

    /**
     * Proposal page for devices queued by setPendingDevices. deviceId is the queue head at push
     * time, and it is handed to ExitWizard if the user declines.
     */
    private class ProposeLwaStep extends WizardStep {
        private final int deviceId;

        public ProposeLwaStep(int deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String getName() {
            return "AVS.StepProposeLWA";
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new AfterUpdateWizardPage() {
                @Override
                public void next() {
                    // Continuing re-checks the country first. On success the head device is reset
                    // and authorization begins. On refusal the same Maybe Later path in onBack
                    // runs.
                    AvsSetupFlow.this.verifyLocation(new Runnable() {
                        @Override
                        public void run() {
                            AvsSetupFlow.this.processNextDevice();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            onBack();
                        }
                    });
                }

                @Override
                public void onBack() {
                    AppLog.logInfo("AVS", "User selected \"Maybe Later\"");
                    // Declining sets CS_REGISTRATION to true on every queued device, skipping ids
                    // that are not in the registry. pendingDevices is non-null here because
                    // setPendingDevices pushes this step only for a non-empty list.
                    Iterator<Integer> it = AvsSetupFlow.this.pendingDevices.iterator();
                    while (it.hasNext()) {
                        SoundbarDevice device = DeviceRegistry.getDevice(it.next().intValue());
                        if (device != null) {
                            boolean configurationStatus = device.setConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_REGISTRATION, true);
                            AppLog.logInfo("AVS", String.format(Locale.US, "%s.setConfigStatus(CS_REGISTRATION, true)=%s", device, Boolean.valueOf(configurationStatus)));
                        }
                    }
                    // In a chained run control passes to ExitWizard for this step's device.
                    // Otherwise the wizard simply ends.
                    if (AvsSetupFlow.this.isChained()) {
                        ProposeLwaStep.this.getOuter().exitWizard(ProposeLwaStep.this.deviceId);
                    } else {
                        AvsSetupFlow.this.finish();
                    }
                }
            });
        }

        final AvsSetupFlow getOuter() {
            return AvsSetupFlow.this;
        }
    }

    /**
     * Pre-authorization page for one device. Its constructor changes shared state: it overwrites
     * the flow's productMetadata and sets the device's CS_REGISTRATION status to true. Merely
     * building the step therefore affects later retries of other steps.
     */
    class LwaStartStep extends WizardStep {
        private final int deviceId;
        private final String deviceName;

        public LwaStartStep(int deviceId, Avs$ProductMetadata metadata) {
            this.deviceId = deviceId;
            AvsSetupFlow.this.productMetadata = metadata;
            SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
            if (device != null) {
                this.deviceName = device.getName();
                boolean configurationStatus = device.setConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_REGISTRATION, true);
                AppLog.logInfo("AVS", String.format(Locale.US, "%s.setConfigStatus(CS_REGISTRATION, true)=%s", device, Boolean.valueOf(configurationStatus)));
                return;
            }
            // Reached only when the device is not in the registry. The default name is used and no
            // configuration status is set.
            this.deviceName = ResourceHelper.getString(R.string.device_name_default);
        }

        @Override
        public String getName() {
            return "AVS.StepLWAStart";
        }

        @Override
        public void show() {
            // getAuthUrl supplies the device name, onStartLwa steps back, and onSkip starts
            // authorization. onSkip reads productMetadata from the flow when it runs, so a newer
            // LwaStartStep changes what it sends.
            ViewHandlerProvider.pushView(new AvsStartLwaPage() {
                @Override
                public String getAuthUrl() {
                    return LwaStartStep.this.deviceName;
                }

                @Override
                public void onStartLwa() {
                    AvsSetupFlow.this.goBack();
                }

                @Override
                public void onSkip() {
                    LwaStartStep lwaStartStep = LwaStartStep.this;
                    lwaStartStep.getOuter().startAuthorization(Integer.valueOf(lwaStartStep.deviceId), AvsSetupFlow.this.productMetadata);
                }
            });
        }

        final AvsSetupFlow getOuter() {
            return AvsSetupFlow.this;
        }
    }

    class DeviceListStep extends WizardStep {
        /**
         * Host object taken from the page in show(). DeviceListListener registers it in
         * loadDevices and unregisters it in onShown.
         */
        CapabilityProvider view;

        private DeviceListStep() {
        }

        @Override
        public String getName() {
            return "AVS.StepDeviceList";
        }

        @Override
        public void show() {
            DeviceListPage deviceListListener = new DeviceListListener(this);
            // view is assigned before the page is pushed, so it is already in place when the
            // listener's loadDevices registers it.
            this.view = deviceListListener.getDeviceHost();
            ViewHandlerProvider.pushView(deviceListListener);
        }

        final AvsSetupFlow getOuter() {
            return AvsSetupFlow.this;
        }
    }

    /**
     * Page pushed by SuccessStep once processNextDevice finds the queue empty. It leads on to
     * InformMusicStep for the same device.
     */
    private class TryStep extends WizardStep {
        private final int deviceId;

        public TryStep(int deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String getName() {
            return "AVS.StepTry";
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new com.velrofen.heos.control.ui.settings.wizard.avs.AvsTryPage() {
                @Override
                public void onTryThings() {
                    TryStep tryStep = TryStep.this;
                    tryStep.getOuter().pushStep(tryStep.getOuter().new InformMusicStep(tryStep.deviceId));
                }
            });
        }

        final AvsSetupFlow getOuter() {
            return AvsSetupFlow.this;
        }
    }

    private class InformMusicStep extends WizardStep {
        private final int deviceId;

        public InformMusicStep(int deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String getName() {
            return "AVS.StepInformMusic";
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new InformMusicPage() {
                @Override
                public void next() {
                    // Next ends the run, handing the device to ExitWizard when chained. The back
                    // callback does not leave the page; it opens the amazon_alexa_app_music link
                    // through openAlexaApp.
                    if (AvsSetupFlow.this.isChained()) {
                        InformMusicStep.this.getOuter().exitWizard(InformMusicStep.this.deviceId);
                    } else {
                        AvsSetupFlow.this.finish();
                    }
                }

                @Override
                public void onBack() {
                    AvsSetupFlow.this.openAlexaApp(ResourceHelper.getString(R.string.amazon_alexa_app_music));
                }
            });
        }

        final AvsSetupFlow getOuter() {
            return AvsSetupFlow.this;
        }
    }

    /**
     * Country picker used when no user is logged in. It holds verifyLocation's two callbacks and
     * runs one of them once a country is chosen.
     */
    private class VerifyLocationStep extends WizardStep {
        private final Runnable onDenied;
        private final Runnable onVerified;

        public VerifyLocationStep(Runnable onVerified, Runnable onDenied) {
            this.onVerified = onVerified;
            this.onDenied = onDenied;
        }

        @Override
        public String getName() {
            return "AVS.StepVerifyLocation";
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new AccountLocationScreen("", AvsSetupFlow.this.locationStore) {
                @Override
                public boolean isNavigationBlocked() {
                    return true;
                }

                public void onCancel() {
                    AvsSetupFlow.this.goBack();
                }

                // Back finishes the whole wizard, while onCancel only steps back one step.
                @Override
                public boolean onBack() {
                    AvsSetupFlow.this.finish();
                    return true;
                }

                @Override
                public void onCountrySelected(CountryList.Country country) {
                    // A supported country completes this step before onVerified runs, so the
                    // picker is done before the next step, such as the device list, is pushed. An
                    // unsupported country does not complete the step. It shows the off dialog
                    // instead, whose action runs onDenied.
                    if (country.avs) {
                        AvsSetupFlow.this.completeStep();
                        VerifyLocationStep.this.onVerified.run();
                        return;
                    }
                    VerifyLocationStep.this.getOuter().showLocationOffDialog(VerifyLocationStep.this.onDenied);
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.alexa_verify_location);
                }

                // Reports the flow's owner id as this screen's step bit.
                @Override
                public int getWizardStepBit() {
                    return AvsSetupFlow.this.getWizardOwnerId();
                }
            });
        }

        final AvsSetupFlow getOuter() {
            return AvsSetupFlow.this;
        }
    }

    /**
     * Confirmation page for a device whose signed-in state was confirmed. By then its id has
     * already been removed from pendingDevices.
     */
    private class SuccessStep extends WizardStep {
        private final String deviceName;
        private final int deviceId;

        public SuccessStep(int deviceId, String deviceName) {
            this.deviceName = deviceName;
            this.deviceId = deviceId;
        }

        @Override
        public String getName() {
            return "AVS.StepSuccess";
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new com.velrofen.heos.control.ui.settings.wizard.avs.AvsSuccessPage() {
                @Override
                public String getSuccessMessage() {
                    return SuccessStep.this.deviceName;
                }

                @Override
                public void onContinue() {
                    // Steps back twice, past this page and the LwaStartStep pushed before it for
                    // this device, then starts the next queued device if there is one. With an
                    // empty queue, TryStep follows for this device. For example, with queue [5,9],
                    // after 5 succeeds the queue is [9], so 9 is reset. After 9 succeeds the queue
                    // is empty and TryStep(9) is pushed.
                    AvsSetupFlow.this.goBack();
                    AvsSetupFlow.this.goBack();
                    if (AvsSetupFlow.this.processNextDevice()) {
                        return;
                    }
                    SuccessStep successStep = SuccessStep.this;
                    successStep.getOuter().pushStep(successStep.getOuter().new TryStep(successStep.deviceId));
                }
            });
        }

        final AvsSetupFlow getOuter() {
            return AvsSetupFlow.this;
        }
    }

    /**
     * Handles a single authorization attempt. After resetListener, isActive() returns false and the
     * listener is unregistered from the client and from interrupts.
     */
    private class LwaAuthorizeListener extends AuthorizeListener implements InterruptManager.InterruptListener {
        private boolean active = true;
        private final Integer deviceId;
        /**
         * Resolved once at construction, falling back to the default name string when the device
         * is not in the registry. SuccessStep displays it.
         */
        private final String deviceName;

        public LwaAuthorizeListener(Integer num) {
            this.deviceId = num;
            // InterruptManager registration happens here, while client registration happens in
            // startAuthorization. resetListener undoes both.
            InterruptManager.addListener(this);
            SoundbarDevice device = DeviceRegistry.getDevice(num.intValue());
            if (device != null) {
                this.deviceName = device.getName();
            } else {
                this.deviceName = ResourceHelper.getString(R.string.device_name_default);
            }
        }

        @Override
        public void onInterrupt(InterruptManager.InterruptEvent interruptEvent) {
            // UI_PAUSE is only logged. On UI_RESUME the shared client's onResume is called first,
            // while this listener is still registered, and the listener is reset only after that.
            if (interruptEvent == InterruptManager.InterruptEvent.UI_PAUSE) {
                AppLog.logInfo("AVS", "InterruptCondition.UI_PAUSE");
            } else if (interruptEvent == InterruptManager.InterruptEvent.UI_RESUME) {
                AppLog.logInfo("AVS", "InterruptCondition.UI_RESUME");
                AvsSetupFlow.getAuthClient().onResume();
                resetListener();
            }
        }

        @Override
        public void onError(AuthError authError) {
            // The failure time is captured so both dialog actions can hold off until 5000 ms have
            // passed. An action run too early raises progress and reposts itself after 5000 ms.
            // For example, Try again pressed at 1200 ms runs again at about 6200 ms. It then
            // dismisses progress, steps back and resets the device to start over. The secondary
            // action waits the same way but only steps back.
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            AppLog.logInfo("AVS", String.format(Locale.US, "AuthorizeListener.onError(%s)", authError.toString()));
            resetListener();
            AvsSetupFlow.this.showAuthErrorDialog(true, new Runnable() {
                @Override
                public void run() {
                    // Continue no sooner than five seconds after the failure
                    if (SystemClock.elapsedRealtime() - elapsedRealtime >= 5000) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        AvsSetupFlow.this.goBack();
                        LwaAuthorizeListener.this.getOuter().resetDevice(LwaAuthorizeListener.this.deviceId.intValue());
                        return;
                    }
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                    UiThread.postOnMainDelayed(this, 5000L);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (SystemClock.elapsedRealtime() - elapsedRealtime >= 5000) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        AvsSetupFlow.this.goBack();
                        return;
                    }
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                    UiThread.postOnMainDelayed(this, 5000L);
                }
            });
        }

        @Override
        public void onCancel(AuthCancellation authCancellation) {
            // Handled the same way as onError: the same 5000 ms hold-off applies, retry restarts
            // the device through resetDevice, and the secondary action only steps back.
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            AppLog.logInfo("AVS", String.format(Locale.US, "AuthorizeListener.onCancel(%s)", authCancellation.toString()));
            resetListener();
            AvsSetupFlow.this.showAuthErrorDialog(true, new Runnable() {
                @Override
                public void run() {
                    if (SystemClock.elapsedRealtime() - elapsedRealtime >= 5000) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        AvsSetupFlow.this.goBack();
                        LwaAuthorizeListener.this.getOuter().resetDevice(LwaAuthorizeListener.this.deviceId.intValue());
                        return;
                    }
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                    UiThread.postOnMainDelayed(this, 5000L);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (SystemClock.elapsedRealtime() - elapsedRealtime >= 5000) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        AvsSetupFlow.this.goBack();
                        return;
                    }
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                    UiThread.postOnMainDelayed(this, 5000L);
                }
            });
        }

        @Override
        public void onSuccess(AuthorizeResult authorizeResult) {
            AppLog.logInfo("AVS", "AuthorizeListener.onSuccess()");
            // The listener is reset first, so this attempt's registrations are gone before any
            // follow-up, including a new startAuthorization on retry.
            resetListener();
            final String authCode = authorizeResult.getAuthorizationCode();
            final String redirectUri = authorizeResult.getRedirectURI();
            final String clientId = authorizeResult.getClientId();
            Locale locale = Locale.US;
            // The authorization code itself is kept out of the log
            AppLog.logInfo("AVS", String.format(locale, "    auth=%s", TextFormat.isEmpty(authCode) ? "" : "***"));
            AppLog.logInfo("AVS", String.format(locale, "    redirectURI=%s", redirectUri));
            AppLog.logInfo("AVS", String.format(locale, "    clientId=%s", clientId));
            boolean invalid;
            // SignInSetter needs all three values, so any one that is empty makes the result
            // invalid and gives an OK-only error that steps back. The checks run in order: code,
            // then redirect URI, then client id.
            if (TextFormat.isEmpty(authCode)) {
                invalid = true;
            } else if (TextFormat.isEmpty(redirectUri)) {
                invalid = true;
            } else {
                invalid = TextFormat.isEmpty(clientId);
            }
            if (invalid) {
                AppLog.logInfo("AVS", "LWA Authorize returned invalid parameters");
                AvsSetupFlow.this.showAuthErrorDialog(false, null, new Runnable() {
                    @Override
                    public void run() {
                        AvsSetupFlow.this.goBack();
                    }
                });
                return;
            }
            DeviceController.setAvsPauseTimestamp();
            // A single progress request with a 60000 ms (60 s) timeout covers the timezone, locale
            // and sign-in calls. It is dismissed explicitly only once the signed-in state is
            // confirmed.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE) {
                @Override
                public long getTimeout() {
                    return 60000L;
                }
            });
            final String deviceTimezone = AvsSetupFlow.this.getDeviceTimezone();
            // The timezone result is only logged, with a toast added in DEV builds. Nothing waits
            // for it before the locale is sent.
            new TimeZoneSetter(this.deviceId.intValue(), deviceTimezone, new TimeZoneSetter.TimeZoneCallback() {
                @Override
                public void onResult(boolean timezoneSet) {
                    Locale locale2 = Locale.US;
                    AppLog.logInfo("AVS", String.format(locale2, "SetterTimezone = %s", timezoneSet ? "Success" : "FAIL"));
                    EnvironmentType buildType = AppPreferences.getBuildType();
                    // Failure is surfaced as a toast only when the build type is DEV. In any other
                    // build the flow continues without telling the user.
                    if (!timezoneSet && buildType == EnvironmentType.DEV) {
                        Toast.makeText(ContextRegistry.getApplicationContext(), String.format(locale2, "Failed to set Timezone of '%s', but you can do it in Amazon Alexa app.", deviceTimezone), Toast.LENGTH_LONG).show();
                    }
                }
            });
            final String preferredLocale = AvsSetupFlow.this.getPreferredLocale();
            // Sign-in is started from inside the locale callback. It always waits for the locale
            // result and runs whether or not setting the locale succeeded.
            new LocaleSetter(this.deviceId.intValue(), preferredLocale, new LocaleSetter.LocaleCallback() {
                @Override
                public void onResult(boolean localeSet) {
                    Locale locale2 = Locale.US;
                    AppLog.logInfo("AVS", String.format(locale2, "SetterLocale = %s", localeSet ? "Success" : "FAIL"));
                    EnvironmentType buildType = AppPreferences.getBuildType();
                    if (!localeSet && buildType == EnvironmentType.DEV) {
                        Toast.makeText(ContextRegistry.getApplicationContext(), String.format(locale2, "Failed to set Locale of '%s', but you can do it in Amazon Alexa app.", preferredLocale), Toast.LENGTH_LONG).show();
                    }
                    // The code from LWA is forwarded together with the client id and redirect URI
                    // returned with it.
                    SignInSetter.SignInParams signInParams = new SignInSetter.SignInParams();
                    signInParams.authCode = authCode;
                    signInParams.clientId = clientId;
                    signInParams.redirectUri = redirectUri;
                    new SignInSetter(LwaAuthorizeListener.this.deviceId.intValue(), signInParams, new SignInSetter.SignInCallback() {
                        @Override
                        public void onResult(boolean signedIn) {
                            if (signedIn) {
                                // After a true result, completion comes from polling the device.
                                // The first runnable runs when the device reports
                                // SIGN_IN_SIGNED_IN; the second runs when polling gives up.
                                SignInSetter.pollSignInState(LwaAuthorizeListener.this.deviceId.intValue(), Avs$SignInState.SIGN_IN_SIGNED_IN, new Runnable() {
                                    @Override
                                    public void run() {
                                        // This device is the queue head, so it is removed before
                                        // SuccessStep is pushed. SuccessStep's processNextDevice
                                        // then sees the next device.
                                        AvsSetupFlow.this.removePendingDevice();
                                        LwaAuthorizeListener lwaAuthorizeListener = LwaAuthorizeListener.this;
                                        AvsSetupFlow avsSetupFlow = lwaAuthorizeListener.getOuter();
                                        avsSetupFlow.pushStep(avsSetupFlow.new SuccessStep(lwaAuthorizeListener.deviceId.intValue(), LwaAuthorizeListener.this.deviceName));
                                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.logInfo("AVS", "Action timeout: Aios.Avs.Proto.Setup.Actions.SignIn");
                                        AvsSetupFlow.this.showAuthErrorDialog(true, new Runnable() {
                                            @Override
                                            public void run() {
                                                // On retry, a sign-out is sent and a new
                                                // authorization starts at once, without waiting for
                                                // the sign-out result.
                                                new SignOutSetter(LwaAuthorizeListener.this.deviceId.intValue(), new SignOutSetter.SignOutCallback() {
                                                    @Override
                                                    public void onResult(boolean signedOut) {
                                                        AppLog.logInfo("AVS", String.format(Locale.US, "SetterSignOut result: %s", Boolean.valueOf(signedOut)));
                                                    }
                                                });
                                                LwaAuthorizeListener lwaAuthorizeListener = LwaAuthorizeListener.this;
                                                lwaAuthorizeListener.getOuter().startAuthorization(lwaAuthorizeListener.deviceId, AvsSetupFlow.this.productMetadata);
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                                // Giving up drops the device from the queue and
                                                // steps back.
                                                AvsSetupFlow.this.removePendingDevice();
                                                AvsSetupFlow.this.goBack();
                                            }
                                        });
                                    }
                                });
                                return;
                            }
                            // Sign-in was refused. Retry goes straight to a new authorization
                            // without any sign-out; giving up drops the device and steps back.
                            AppLog.logInfo("AVS", "Action error: Aios.Avs.Proto.Setup.Actions.SignIn");
                            AvsSetupFlow.this.showAuthErrorDialog(true, new Runnable() {
                                @Override
                                public void run() {
                                    LwaAuthorizeListener lwaAuthorizeListener = LwaAuthorizeListener.this;
                                    lwaAuthorizeListener.getOuter().startAuthorization(lwaAuthorizeListener.deviceId, AvsSetupFlow.this.productMetadata);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    AvsSetupFlow.this.removePendingDevice();
                                    AvsSetupFlow.this.goBack();
                                }
                            });
                        }
                    });
                }
            });
        }

        public void resetListener() {
            // Marks the attempt inactive and removes both registrations made for it. It is called
            // by each outcome callback, on UI_RESUME, and when authorize throws.
            AppLog.logInfo("AVS", "AuthorizeListener.resetListener()");
            this.active = false;
            InterruptManager.removeListener(this);
            AvsSetupFlow.getAuthClient().unregisterListener(this);
        }

        @Override
        public boolean isActive() {
            return this.active;
        }

        final AvsSetupFlow getOuter() {
            return AvsSetupFlow.this;
        }
    }

    @Override
    public int getWizardOwnerId() {
        // Fixed owner id for this wizard. VerifyLocationStep returns the same value as its step
        // bit.
        return 4194304;
    }
}
