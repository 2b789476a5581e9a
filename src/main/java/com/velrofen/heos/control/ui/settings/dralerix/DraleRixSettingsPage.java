/*
 * Builds the top-level settings list for the cast feature. It has three items that open web pages
 * or a sub-page of links, and a switch that hides or shows the service on the music tab for the
 * signed-in user. Tapping the switch calls show or hide on the service from ServiceProvider, and
 * raises a progress indicator once the call is accepted. On completion the progress is dismissed,
 * and the switch is updated on the main thread before the SettingsUpdateListener set by
 * DraleRixSettingsView is notified. cancel clears the listener and the switch, so a completion
 * that arrives later changes no item.
 */
package com.velrofen.heos.control.ui.settings.dralerix;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.user.UserManager;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;

import app.status.ErrorController;

import app.settings.BaseSettingsPage;

public class DraleRixSettingsPage extends BaseSettingsPage {
    public interface SettingsUpdateListener {
        void onVarietyChanged();
    }

    /**
     * The view sets this in bind and clears it on recycle, and cancel clears it too. Each use
     * checks for null because request completions can arrive after any of these.
     */
    private SettingsUpdateListener listener;
    /**
     * This field is null after cancel. The completion callbacks check it before updating.
     */
    private SwitchItem hideOnMusicTabItem;

    public DraleRixSettingsPage() {
        super();

        // Each title is final so the anonymous page created on tap can return it.
        final String title = ResourceHelper.getString(R.string.google_cast_learn);
        ListItem learnItem = new SettingItem(title, "");
        learnItem.setAction(new Runnable() {
            @Override
            public void run() {
                BaseItem view = new WebSettingsPage() {
                    @Override
                    public String getTitle() {
                        return title;
                    }

                    @Override
                    public BaseWebView.WebViewHost createWebClient() {
                        return new BaseWebView.DefaultWebViewHost() {
                            @Override
                            public String getUrl() {
                                return ResourceHelper.getString(R.string.google_cast_learn_more_url);
                            }
                        };
                    }
                };
                // The pushed page takes this page's position.
                view.setPosition(getPosition());
                ViewHandlerProvider.pushView(view);
            }
        });
        addItem(learnItem);

        final String appsTitle = ResourceHelper.getString(R.string.google_cast_enabled_apps);
        ListItem enabledApps = new SettingItem(appsTitle, "");
        enabledApps.setAction(new Runnable() {
            @Override
            public void run() {
                BaseItem view = new WebSettingsPage() {
                    @Override
                    public String getTitle() {
                        return appsTitle;
                    }

                    @Override
                    public BaseWebView.WebViewHost createWebClient() {
                        return new BaseWebView.DefaultWebViewHost() {
                            @Override
                            public String getUrl() {
                                return ResourceHelper.getString(R.string.google_cast_audio_apps_url);
                            }
                        };
                    }
                };
                view.setPosition(getPosition());
                ViewHandlerProvider.pushView(view);
            }
        });
        addItem(enabledApps);

        final String legalTitle = ResourceHelper.getString(R.string.legal_info);
        ListItem legalInfo = new SettingItem(legalTitle, "");
        legalInfo.setAction(new Runnable() {
            @Override
            public void run() {
                // The legal page is a plain settings page. It is filled with its three link items
                // through getItems after creation rather than through addItem.
                BaseSettingsPage page = new BaseSettingsPage() {
                    @Override
                    public String getTitle() {
                        return legalTitle;
                    }
                };
                page.setPosition(getPosition());
                // Each link opens its own web page, titled with the link text (see
                // createLinkItem).
                page.getItems().add(createLinkItem(ResourceHelper.getString(R.string.google_cast_terms_of_service), ResourceHelper.getString(R.string.google_cast_terms_of_service_url)));
                page.getItems().add(createLinkItem(ResourceHelper.getString(R.string.google_cast_privacy_policy), ResourceHelper.getString(R.string.google_cast_privacy_policy_url)));
                page.getItems().add(createLinkItem(ResourceHelper.getString(R.string.open_source_licenses), ResourceHelper.getString(R.string.google_cast_open_source_licenses_url)));

                ViewHandlerProvider.pushView(page);
            }
        });
        addItem(legalInfo);

        // create the switch
        hideOnMusicTabItem = new SwitchItem(ResourceHelper.getString(R.string.hide_on_music_tab), false);
        // The switch reflects the service's current per-user hidden state; like the click action,
        // this line checks the service for null.
        hideOnMusicTabItem.setChecked(ServiceProvider.getDraleRixService() != null && ServiceProvider.getDraleRixService().isHiddenForCurrentUser());

        hideOnMusicTabItem.setClickAction(new Runnable() {
            @Override
            public void run() {
                // result holds only the immediate status of the show or hide call. The outcome of
                // the request itself arrives later through the observer.
                int result;
                User user = UserManager.getUser();
                ServiceWrapper draleRix = ServiceProvider.getDraleRixService();

                // Without a service or a signed-in user the tap does nothing, and the switch keeps
                // its state.
                if (draleRix != null && user != null) {
                    // The current hidden state picks the call. If the service is hidden, show is
                    // called and the switch ends unchecked. Otherwise hide is called and the
                    // switch ends checked.
                    if (draleRix.isHiddenForCurrentUser()) {
                        result = draleRix.show(user, new ServiceRequestObserver() {
                            @Override
                            public void onRequestResult(ContentService service, int errorCode, Metadata metadata) {
                                // Errors reported by the request are shown with the service's
                                // legacy id as the argument.
                                ErrorController.showError(ErrorController.createErrorWithArg(errorCode, draleRix.getLegacyId()));
                            }

                            @Override
                            public void onRequestFinished(ContentService service, Metadata metadata) {
                                // CLOSE_SUCCESS matches the progress request raised below once the
                                // call is accepted.
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

                                // The switch update and the listener call are posted to the main
                                // thread instead of running on the observer's thread.
                                UiThread.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After cancel the switch is null and the listener is
                                        // cleared, so a late completion changes nothing here.
                                        if (hideOnMusicTabItem != null) {
                                            hideOnMusicTabItem.setChecked(false);
                                        }

                                        if (listener != null) {
                                            listener.onVarietyChanged();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        result = draleRix.hide(user, new ServiceRequestObserver() {
                            @Override
                            public void onRequestResult(ContentService service, int errorCode, Metadata metadata) {
                                ErrorController.showError(ErrorController.createErrorWithArg(errorCode, draleRix.getLegacyId()));
                            }

                            @Override
                            public void onRequestFinished(ContentService service, Metadata metadata) {
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

                                UiThread.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (hideOnMusicTabItem != null) {
                                            // Checked means hidden. This is the same mapping used
                                            // when the switch is first set from
                                            // isHiddenForCurrentUser.
                                            hideOnMusicTabItem.setChecked(true);
                                        }

                                        if (listener != null) {
                                            listener.onVarietyChanged();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    // A failed call shows its error at once and raises no progress. An accepted
                    // call raises the progress that the observer dismisses on completion.
                    if (!ErrorController.isSuccess(result)) {
                        ErrorController.showError(ErrorController.createErrorWithArg(result, draleRix.getLegacyId()));
                    } else {
                        ProgressRequest request = new ProgressRequest(ProgressRequest.CLOSE_SUCCESS);
                        ProgressRequest.raise(request);
                    }
                }
            }
        });
        addItem(hideOnMusicTabItem);
    }

    /**
     * Builds a setting item whose action pushes a web page with the given title and URL. Both are
     * used as given, and both are final so the anonymous classes can read them.
     */
    private ListItem createLinkItem(final String title, final String url) {
        ListItem item = new SettingItem(title, "");
        item.setAction(new Runnable() {
            @Override
            public void run() {
                BaseItem view = new WebSettingsPage() {
                    @Override
                    public String getTitle() {
                        return title;
                    }

                    @Override
                    public BaseWebView.WebViewHost createWebClient() {
                        return new BaseWebView.DefaultWebViewHost() {
                            @Override
                            public String getUrl() {
                                return url;
                            }
                        };
                    }
                };
                view.setPosition(getPosition());
                ViewHandlerProvider.pushView(view);
            }
        });
        return item;
    }

    @Override
    public BaseDataView getView() {
        // The inflated root is cast to DraleRixSettingsView, so the layout must have that class at
        // its root.
        DraleRixSettingsView v = (DraleRixSettingsView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_dralerix;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.google_cast);
    }

    public void setListener(SettingsUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // The listener and the switch's click action are dropped before the base cancel runs.
        // After that, neither a tap nor a completion reaches the view.
        this.listener = null;

        if (hideOnMusicTabItem != null) {
            hideOnMusicTabItem.clearClickAction();
        }

        hideOnMusicTabItem = null;

        super.cancel();
    }
}
