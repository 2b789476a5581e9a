/*
 * Builds the top-level settings list. Each row is a field that holds a label and a Runnable; on
 * tap the Runnable usually reports an analytics event and pushes the next page at this page's
 * position. populateItems clears the list and rebuilds it from the build type, feature flags,
 * screen size and available what's-new content. It then calls updateAlexaItem, which inserts or
 * removes the Alexa row just after the music sources row, depending on the attached soundbars.
 * refreshAccount, refreshAppTheme and setMyDevicesVisible change the status or enabled state of
 * rows that already exist, and getView inflates the layout named by getLayoutId and initialises it
 * with that same id.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.settings.tips.TipsMainStartView;
import com.velrofen.heos.control.ui.settings.wizard.avs.AvsSetupFlow;
import com.velrofen.heos.control.ui.settings.whatsnew.WhatsNewStartView;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.BasePage;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import features.Features;
import quarara.QuaraRaHelpPage;
import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.settings.BaseSettingsPage;
import app.settings.DevelopmentSettingsPage;
import app.settings.PlayersPage;
import app.theme.ThemeSettings;
import app.theme.AppThemePage;
import app.tips.WhatsNewProvider;
import app.ui.item.AlertSettingItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppPreferences;
import app.util.ButtonId;
import app.util.EnvironmentType;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.devices.SoundbarDevice;

public class SettingsMainScreen extends BaseSettingsPage {

    /**
     * This row is listed only when one of the feature flags checked in populateItems is on and
     * WhatsNewProvider reports an available item.
     */
    private AlertSettingItem whatsNewItem = (AlertSettingItem)new AlertSettingItem(ResourceHelper.getString(R.string.whatsnew))
            .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    ViewHandlerProvider.pushView(new WhatsNewStartView.WhatsNewPage().setPosition(getPosition()));
                }
            });

    private SettingItem addDeviceItem = (SettingItem)new SettingItem(ResourceHelper.getString(R.string.add_device), "")
            .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsAddDevice);
                    WizardManager.showSelectModel();
                }
            });

    private SettingItem myDevicesItem = (SettingItem)new SettingItem(ResourceHelper.getString(R.string.my_devices), "")
            .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsMyDevices);
                    // Restricted users get a password check page, given R.id.settings_players,
                    // through showView instead of going straight to the pushed players page.
                    if (AppPreferences.getUserRestricted()) {
                        BaseItem subView = new UserRestrictedCheckPasswordView.CheckPasswordPage(R.id.settings_players);
                        subView.setPosition(getPosition());
                        ViewHandlerProvider.showView(subView);
                    } else {
                        BaseItem subView = new PlayersPage();
                        subView.setPosition(getPosition());
                        ViewHandlerProvider.pushView(subView);
                    }
                }
            });

    private SettingItem musicSourcesItem = (SettingItem)new SettingItem(ResourceHelper.getString(R.string.music_sources), "")
            .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsMusicSources);
                    ViewHandlerProvider.pushView(new MusicSourcesPage().setPosition(getPosition()));
                }
            });

    private SettingItem accountItem = (SettingItem)
            new SettingItem(ResourceHelper.getString(R.string.heos_account), "")
                    .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsHEOSAccount);
                    // The position is read once and captured, because the page is pushed only from
                    // inside the ComputeTask that requireLogin receives along with that position.
                    final int position = getPosition();
                    UserManager.requireLogin(new ComputeTask() {
                        public int compute() {
                            BaseItem subView = new AccountView.AccountMenu();
                            subView.setPosition(position);
                            ViewHandlerProvider.pushView(subView);
                            return 1;
                        }
                    }, position);

                }
            });

    /**
     * This row is added only on devices whose resources set is_large_screen_device.
     */
    private IconItem screenOrientationItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.screen_orientation), 0)
            .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    BaseItem subView;
                    subView = new ScreenOrientationList();
                    subView.setPosition(getPosition());
                    ViewHandlerProvider.pushView(subView);
                }
            });

    /**
     * This row is added only when populateItems decides to show expert rows, and it appears under
     * a beta-only header row.
     */
    private SettingItem devSettingsItem = (SettingItem)
            new SettingItem(ResourceHelper.getString(R.string.dev_settings), "")
                    .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsAdvancedSettings);
                    BaseItem subView;
                    subView = new DevelopmentSettingsPage();
                    subView.setPosition(getPosition());
                    ViewHandlerProvider.pushView(subView);
                }
            });

    private SettingItem appThemeItem = (SettingItem)
            new SettingItem(ResourceHelper.getString(R.string.app_theme_page_title), "")
                    .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    ViewHandlerProvider.pushView(new AppThemePage());
                }
            });

    private SettingItem softwareUpdateItem = (SettingItem)
            new SettingItem(ResourceHelper.getString(R.string.software_update), "")
                    .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    ViewHandlerProvider.pushView(new SoftwareUpdateList());
                }
            });

    private SettingItem helpItem = (SettingItem)
            new SettingItem(ResourceHelper.getString(R.string.help), "")
                    .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    AnalyticsReporter.sendScreenName(ScreenName.screenSettingsHelp);
                    // The bar title comes from the analytics screen value, set just before the
                    // help page is pushed.
                    ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsHelp.getValue());
                    QuaraRaHelpPage subView;
                    subView = new QuaraRaHelpPage();
                    subView.setPosition(getPosition());
                    ViewHandlerProvider.pushView(subView);
                }
            });

    private SettingItem tipsItem = (SettingItem)
            new SettingItem(ResourceHelper.getString(R.string.tips_for_heos), "")
                    .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    BaseItem subView;
                    subView = new TipsMainStartView.MainMenu();
                    subView.setPosition(getPosition());
                    ViewHandlerProvider.pushView(subView);
                }
            });

    /**
     * populateItems never adds this row directly; only updateAlexaItem places it or removes it.
     */
    private SettingItem alexaItem = (SettingItem)
            new SettingItem(ResourceHelper.getString(R.string.amazon_alexa), "")
                    .setArrowVisible(true).setAction(new Runnable() {
                public void run() {
                    AvsSetupFlow wizard = WizardManager.findOrCreate(AvsSetupFlow.class);
                    wizard.startSetup();
                }
            });


    public SettingsMainScreen() {
    }

    public StartView getView() {
        // The cast assumes the root of the inflated layout is a StartView, and initViews gets the
        // same layout id used to inflate it.
        StartView view = (StartView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public void populateItems() {
        // Clearing first lets this method run again without duplicating rows.
        clear();
        EnvironmentType environmentType = AppPreferences.getBuildType();
        // A production build other than PRODUCTION_PRE1 ends with showExpert false;
        // PRODUCTION_PRE1 or any non-production build ends with it true.
        boolean showExpert = EnvironmentType.isProduction(environmentType);
        if (showExpert && environmentType != EnvironmentType.PRODUCTION_PRE1) {
            showExpert = false;
        } else {
            showExpert = true;
        }

        // Any one of these seven flags is enough to show both the what's-new row and the tips row.
        boolean showFeatures = Features.isEnabled(Features.FEATURE_1)
                || Features.isEnabled(Features.FEATURE_2) || Features.isEnabled(Features.FEATURE_4)
                || Features.isEnabled(Features.FEATURE_5) || Features.isEnabled(Features.FEATURE_7)
                || Features.isEnabled(Features.FEATURE_8) || Features.isEnabled(Features.FEATURE_9);

        // The order of these addItem calls is the order in which the rows are displayed.
        addItem(addDeviceItem);
        if (showFeatures) {
            if (WhatsNewProvider.hasAvailableItem())
                addItem(whatsNewItem);
        }
        addItem(myDevicesItem);
        addItem(accountItem);
        addItem(musicSourcesItem);
        // This must come after musicSourcesItem is added, because the Alexa row is inserted right
        // after it; with no music sources row present, nothing would be inserted.
        updateAlexaItem();

        if (ResourceHelper.getResources().getBoolean(R.bool.is_large_screen_device)) {
            addItem(screenOrientationItem);
        }
        addItem(appThemeItem);
        addItem(softwareUpdateItem);
        addItem(helpItem);
        if (showFeatures) {
            addItem(tipsItem);
        }
        if (showExpert) {
            // The header row is created fresh on each rebuild and uses a category-only layout, so
            // it works as a section label.
            ListItem betaSections = new IconItem(ResourceHelper.getString(R.string.beta_build_only), 0);
            betaSections.setLayoutRes(R.layout.item_category_only);
            addItem(betaSections);
            addItem(devSettingsItem);
        }
    }

    /**
     * The app theme row shows the current theme name as its status text.
     */
    public void refreshAppTheme() {
        String theme = ThemeSettings.getCurrentName();
        if (appThemeItem != null) {
            appThemeItem.setStatus(theme);
        } else {
            appThemeItem.setStatus("");
        }
    }


    /**
     * A logged-in user's email becomes the account row's status; with no user the status is
     * cleared to empty.
     */
    public void refreshAccount() {
        User user = UserManager.getUser();
        if (user != null) {
            accountItem.setStatus(user.getMetadata(User.UserAttrs.USER_EMAIL));
        } else {
            accountItem.setStatus("");
        }
    }

    /**
     * The row stays in the list and is only enabled or disabled.
     */
    public void setMyDevicesVisible(boolean visible) {
        myDevicesItem.setEnabled(visible);
    }

    public void updateAlexaItem() {
        // The handler stops the walk at the first soundbar whose shouldAvsSetup(false) is true,
        // and the returned flag decides whether the Alexa row is shown.
        boolean hasAvsDevice = DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice device) {
                if (device.shouldAvsSetup(false))
                    stop();
            }
        });
        if(hasAvsDevice) {
            // The contains check keeps repeated calls from adding the Alexa row twice.
            if(!getItems().contains(alexaItem)) {
                // Put right after the music sources item
                for(int i=0; i<getItemCount(); i++) {
                    // The rows are compared by reference to the field; if the music sources row is
                    // absent, the loop ends without inserting.
                    if(getItem(i) == musicSourcesItem) {
                        getItems().add(i+1, alexaItem);
                        break;
                    }
                }
            }
        } else {
            getItems().remove(alexaItem);
        }
    }

    /**
     * Only delegates to the base clear; populateItems relies on it to empty the list.
     */
    public void clear() {
        super.clear();
    }

    public String getTitle() {
        return ResourceHelper.getString(R.string.settings);
    }

    public int getLayoutId() {
        return R.layout.settings_view_start;
    }


}
