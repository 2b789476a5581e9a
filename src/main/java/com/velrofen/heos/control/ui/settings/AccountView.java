/*
 * A settings screen for the signed-in account. AccountView shows the user's email and hosts the
 * list built by its nested AccountMenu page. AccountMenu wires four items to Runnables: change
 * location, change password, delete account and sign out. Sign-out and deletion each ask for
 * confirmation through a Notice, and deletion first pushes a password verification page. On
 * success both clear the saved token, user name and cloud discovery flag, unset the user, refresh
 * what's-new and feature state, then exit. Changing location pushes a country picker and then an
 * agreement page; accepting writes the country to the user's metadata and caches it.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.wizard.welcome.AccountBriefView;
import com.velrofen.heos.control.ui.settings.wizard.welcome.AccountEulaView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.settings.account.AccountLocationScreen;
import analytics.AnalyticsScreen;
import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import features.Features;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.pages.JobPage;
import app.settings.BaseSettingsPage;
import app.settings.ChangePasswordPage;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tips.WhatsNewProvider;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.CountryList;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.UiThread;

public class AccountView extends BaseDataListView {
    private TextView usernameText;

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        // The location status is recomputed on every bind, so a country changed on another screen
        // shows up when the user comes back here.
        getSource().refreshLocation();
        onVarietyChanged();
        User account = UserManager.getUser();
        // Without a signed-in user, the username text is left as it was.
        if (account != null) {
            usernameText.setText(account.getMetadata(User.UserAttrs.USER_EMAIL));
        }
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsHEOSAccount);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsHEOSAccount.getValue());
    }

    @Override
    public AccountMenu getSource() {
        return (AccountMenu)super.getSource();
    }

    @Override
    public void onCancel() {
        usernameText = null;
        super.onCancel();
    }

    @Override
    public void initViews(int id) {
        super.initViews(id);
        addBackButton();

        usernameText = (TextView) findViewById(R.id.username);
    }

    /**
     * The page model behind AccountView. getView inflates the layout and runs initViews on it, and
     * AccountView.bind later calls refreshLocation to update the location row.
     */
    public static class AccountMenu extends BaseSettingsPage {
        private SettingItem locationItem;
        private String countryName = "";
        private String countryCode = "";
        private CountryList countryLookup = new CountryList();

        public AccountMenu() {
            super();
            // Field initialisers run before this constructor body, so the action Runnables passed
            // to setAction are already set. locationItem must exist before refreshLocation, which
            // writes its status.
            locationItem = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.change_location),
                    countryName).setArrowVisible(true).setAction(changeLocationAction);
            refreshLocation();
            addItem(locationItem);
            addItem(new SettingItem(ResourceHelper.getString(R.string.change_password), "")
                    .setArrowVisible(true).setAction(changePasswordAction));
            ListItem item = new SettingItem(ResourceHelper.getString(R.string.delete_account), "");
            item.setArrowVisible(true);
            // Delete account opens password verification first rather than the delete prompt.
            item.setAction(verifyPasswordAction);
            item.setBackgroundRes(R.drawable.item_cell_background_separator);
            addItem(item);
            addItem(new SettingItem(ResourceHelper.getString(R.string.sign_out), "").setAction(signOutPrompt));
        }

        private Runnable signOutPrompt = new Runnable() {

            @Override
            public void run() {
                final Notice notice =
                        new Notice(ResourceHelper.getString(R.string.account_signout_warning_message)).addAction(new AlertButton(ResourceHelper.getString(R.string.sign_out), new AlertButton.ButtonListener() {

                            @Override
                            public void onSelected() {
                                // The sign-out work is posted to the main thread instead of
                                // running inside the alert's listener.
                                UiThread.postOnMain(signOutAction);
                            }
                        }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
                ErrorController.showError(notice);
            }
        };

        private Runnable signOutAction = new Runnable() {
            @Override
            public void run() {
                // CLOSE_DONE is raised only when there is a user; it is dismissed on a successful
                // logout, and the error shown closes it on failure.
                User user = UserManager.getUser();
                if (user == null) {
                    return;
                }
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                // logout's return status alone decides the outcome; on failure no local state is
                // cleared and the user stays set.
                int result = user.logout();
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result));
                }
                else {
                    AnalyticsReporter.sendHeosAccountSignedOut();
                    AppPreferences.setToken("");
                    AppPreferences.setUserName("");
                    AppPreferences.setWsCloudDiscovery(false);
                    UserManager.setUser(null);
                    clearCaches();
                    AppPreferences.resetUserCountry();
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                    ViewHandlerProvider.tryExit();
                }
            }
        };

        private Runnable deleteAccountPrompt = new Runnable() {

            @Override
            public void run() {
                final Notice notice =
                        new Notice(ResourceHelper.getString(R.string.delete_account), ResourceHelper.getString(R.string.account_delete_warning)).addAction(new AlertButton(ResourceHelper.getString(R.string.delete), new AlertButton.ButtonListener() {

                            @Override
                            public void onSelected() {
                                // The delete request is posted to the main thread rather than run
                                // inside the alert's listener.
                                UiThread.postOnMain(deleteAccountAction);
                            }
                        }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
                ErrorController.showError(notice);
            }
        };

        private Runnable verifyPasswordAction = new Runnable() {
            @Override
            public void run() {
                // The user is checked before the verification page is pushed; with no user, a
                // generic failure notice is shown instead.
                final User controller = UserManager.getUser();
                if (controller == null) {
                    AppLog.logInfo("User", "Verify password: user could not be found");
                    final String message =
                            ResourceHelper.getString(R.string.error_controller_operation_failed_message);
                    final Notice notice = new Notice(message);
                    ErrorController.showError(notice);
                    return;
                }

                ViewHandlerProvider.pushView(new PasswordVerificationView.PasswordVerificationPage() {
                    @Override
                    public void onVerified() {
                        // After verification the verification page is exited and the delete prompt
                        // is posted, so the user confirms twice: password first, then Delete.
                        ViewHandlerProvider.tryExit();
                        UiThread.postOnMain(deleteAccountPrompt);
                    }
                });
            }
        };

        private Runnable deleteAccountAction = new Runnable() {

            @Override
            public void run() {
                final User controller = UserManager.getUser();
                if (controller == null) {
                    AppLog.logInfo("User", "Delete account: user could not be found");
                    final String message =
                            ResourceHelper.getString(R.string.error_controller_operation_failed_message);
                    final Notice notice = new Notice(message);
                    ErrorController.showError(notice);
                    return;
                }
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                // Success and failure are each reported either through the observer or through the
                // returned status. CLOSE_SUCCESS is dismissed only on success.
                int result = controller.removeUser(new UserRequestObserver() {

                    @Override
                    public void onSuccess(User user) {
                        AnalyticsReporter.sendHeosAccountDeleted();
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        // Clears the same saved values as sign-out apart from resetUserCountry,
                        // which is not called here, then posts the exit to the main thread.
                        AppPreferences.setUserName("");
                        AppPreferences.setWsCloudDiscovery(false);
                        AppPreferences.setToken("");
                        UserManager.setUser(null);
                        clearCaches();
                        UiThread.postOnMain(new Runnable() {

                            @Override
                            public void run() {
                                ViewHandlerProvider.tryExit();
                            }
                        });
                    }

                    @Override
                    public void onError(User user, int errorCode) {

                        // The failure title takes the error code as its only format argument, so
                        // failures from the observer and from the return value show the same
                        // message, each with its own code.
                        final String title =
                                String.format(ResourceHelper.getString(R.string.error_controller_remove_account_failed_title),
                                        errorCode);
                        final String message =
                                ResourceHelper.getString(R.string.error_controller_remove_account_failed_message);
                        final Notice notice = new Notice(title, message);
                        ErrorController.showError(notice);
                    }
                });
                if (!ErrorController.isSuccess(result)) {
                    final String title =
                            String.format(ResourceHelper.getString(R.string.error_controller_remove_account_failed_title),
                                    result);
                    final String message =
                            ResourceHelper.getString(R.string.error_controller_remove_account_failed_message);
                    final Notice notice = new Notice(title, message);
                    ErrorController.showError(notice);
                }
            }
        };

        private Runnable changePasswordAction = new Runnable() {
            @Override
            public void run() {
                // Opens the change-password page at this menu's position.
                ViewHandlerProvider.pushView(new ChangePasswordPage(false).setPosition(getPosition()));
            }
        };

        private Runnable locationChangedAction = new Runnable() {
            @Override
            public void run() {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                ViewHandlerProvider.pushView(new AccountBriefView.AccountBriefDescriptor() {

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.location_changed);
                    }

                    @Override
                    public String getMessage() {
                        return ResourceHelper.getString(R.string.account_message_updated);
                    }

                    @Override
                    public void onDoneClicked() {
                        // The JobPage given to tryExitWith reports only AccountMenu items as over
                        // the limit.
                        ViewHandlerProvider.tryExitWith(new JobPage() {

                            @Override
                            protected boolean isOverLimit(BrowseItem item) {
                                return (item instanceof AccountMenu);
                            }
                        });
                    }
                });
            }
        };

        private final Runnable changeLocationAction = new Runnable() {
            @Override
            public void run() {
                // The picker starts from the current countryCode and shares this page's
                // countryLookup instead of building its own.
                final BaseItem page = new AccountLocationScreen(countryCode, countryLookup) {
                    @Override
                    public boolean onBack() {
                        // Back exits the picker and returns true to mark the event as handled.
                        ViewHandlerProvider.tryExit();
                        return true;
                    }

                    @Override
                    public void onCountrySelected(final CountryList.Country country) {
                        ViewHandlerProvider.pushView(new AccountEulaView.AccountEulaDescriptor(country) {

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.change_location);
                            }

                            @Override
                            public void onAccept() {
                                final User controller = UserManager.getUser();
                                if (controller != null) {
                                    // The country is set on the local user first and then sent
                                    // with applyMetadata; a false return shows a generic failure
                                    // notice after the overlay has been raised.
                                    controller.setMetadata(User.UserAttrs.USER_COUNTRY, country.code);
                                    final boolean success = controller.applyMetadata(new UserRequestObserver() {

                                        @Override
                                        public void onSuccess(User user) {
                                            AnalyticsReporter.sendHeosAccountLocationChanged();
                                            UiThread.postOnMain(locationChangedAction);
                                            clearCaches();
                                            // The cached country is the metadata value upper-cased
                                            // with Locale.US, which keeps the result the same in
                                            // every device locale; for example, us is cached as
                                            // US.
                                            AppPreferences.setUserCountryCache(controller.getMetadata(User.UserAttrs.USER_COUNTRY).toUpperCase(Locale.US));
                                        }

                                        @Override
                                        public void onError(User user, int errorCode) {
                                            ErrorController.showError(ErrorController.createError(errorCode));
                                        }
                                    });
                                    // CLOSE_SUCCESS is raised after the request, and
                                    // locationChangedAction dismisses it on success.
                                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                                    if (!success) {
                                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
                                    }
                                }
                            }

                            @Override
                            public void onDecline() {
                                ViewHandlerProvider.tryExit();
                            }

                            @Override
                            public int getWizardStepBit() {
                                return 0;
                            }
                        });
                    }

                    // Search is turned off on the country picker.
                    public boolean isSearchEnabled() {
                        return false;
                    }

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.change_location);
                    }
                };

                page.setPosition(getPosition());
                ViewHandlerProvider.pushView(page);
            }
        };

        private void clearCaches() {
            // Called after each successful account change here (sign-out, deletion and location
            // change) to refetch what's-new pages and reset features.
            WhatsNewProvider.retrieveWhatsNewPages();
            Features.resetFeatures();
        }

        @Override
        public void cancel() {
            // Clears the lookup and then drops it, so a later cancel skips the clear;
            // refreshLocation must not run after this, because it calls findCountry on the lookup
            // without a null check.
            if (countryLookup != null) {
                countryLookup.clear();
            }
            countryLookup = null;
            super.cancel();
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.heos_account);
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_account;
        }

        @Override
        public AccountView getView() {
            // Inflates the view with no parent and initialises it for the same layout id before
            // returning it; the cast requires the layout's root to be an AccountView.
            final LayoutInflater inflater = createInflater();
            AccountView result = (AccountView) inflater.inflate(getLayoutId(), null);
            result.initViews(getLayoutId());
            return result;
        }

        public void refreshLocation() {
            // Starts from the unknown label, which is replaced only when there is a user and their
            // code is found. For example, with no user the status shows unknown and countryCode
            // keeps its previous value.
            countryName = ResourceHelper.getString(R.string.unknown);
            User controller = UserManager.getUser();
            if (controller != null) {
                countryCode = controller.getMetadata(User.UserAttrs.USER_COUNTRY);
                CountryList.Country country = countryLookup.findCountry(countryCode);
                if (country != null) {
                    countryName = country.name;
                }
            }
            locationItem.setStatus(countryName);
        }
    }
}
