/*
 * Builds the developer settings list, in which each row pushes a test or configuration page when
 * tapped. Four page-opening rows and two status rows are built once in the constructor and kept in
 * fields. bind reports the screen to analytics, sets the title, and adds those fields along with
 * newly made rows in a fixed order. onRecycled clears the list so the next bind starts from empty.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.ml.googletranslate.GoogleTranslateMLView;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;
import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.DiscoveryTestPage;
import app.settings.HacksPage;
import app.settings.HeosAppThreeZeroSettingPage;
import app.settings.InAppMessagingIdsPage;
import app.settings.ProtoAvsTestPage;
import app.settings.SetupAnimationsTypesPage;
import app.settings.TypographyTestPage;
import app.settings.UserLogsPage;
import app.ui.item.IconItem;
import app.ui.item.SettingItem;
import app.util.AnalyticsReporter;
import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.ScreenName;

public class DevelopmentSettingsView extends BaseDataListView {
	private IconItem androidHacksItem;
	private IconItem discoveryTestItem;
	private IconItem typographyTestItem;
	private SettingItem heos3Item;
	private SettingItem cloudDiscoveryItem;
	private IconItem firebaseIdsItem;
	
	/**
	 * Static helper for the last row's lambda; the settings page is pushed without a position,
	 * unlike the pages that call setPosition.
	 */
	private static void openGoogleTranslate() {
		ViewHandlerProvider.pushView(new GoogleTranslateMLView.GoogleTranslateSettings());
	}
	
	public DevelopmentSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// These field rows are reused on every bind; the pushed page takes the source's position
		// at tap time, because getSource is read inside run.
		this.androidHacksItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.dev_android_hacks), 0).setArrowVisible(true).setAction(new Runnable() {
			@Override
			public void run() {
				BaseItem page = new HacksPage();
				page.setPosition(getSource().getPosition());
				ViewHandlerProvider.pushView(page);
			}
		});

		this.discoveryTestItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.dev_discovery_test), 0).setArrowVisible(true).setAction(new Runnable() {
			@Override
			public void run() {
				BaseItem page = new DiscoveryTestPage();
				page.setPosition(getSource().getPosition());
				ViewHandlerProvider.pushView(page);
			}
		});

		this.typographyTestItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.dev_typography_test), 0).setArrowVisible(true).setAction(new Runnable() {
                    @Override
                    public void run() {
                        BaseItem page = new TypographyTestPage();
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
		});

        this.firebaseIdsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.firebase_installation_ids), 0).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {
                BaseItem page = new InAppMessagingIdsPage();
                page.setPosition(getSource().getPosition());
                ViewHandlerProvider.pushView(page);
            }
        });

		// Setting rows start with an empty status string; of the two, only the cloud discovery row
		// is given a status, in bind.
		this.heos3Item = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.dev_android_heos_3_0), "").setArrowVisible(true).setAction(new Runnable() {
			@Override
			public void run() {
				// Pushed without a position, as are the Proto/AVS, setup-animation and translate
				// pages.
				ViewHandlerProvider.pushView(new HeosAppThreeZeroSettingPage());
			}
		});

		this.cloudDiscoveryItem = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.cloud_discovery_option_title), "").setArrowVisible(true).setAction(new Runnable() {
			@Override
			public void run() {
				ViewHandlerProvider.pushView(new CloudControlOptionsPage());
			}
		});
	}
	
	@Override
	public void bind(BrowseItem from) {
		super.bind(from);
		
		// Analytics gets the ScreenName constant, while the title uses the value of the matching
		// AnalyticsScreen entry.
		AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAdvancedSettings);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAdvancedSettings.getValue());
		
		// User's Logs
		addItem(new IconItem(ResourceHelper.getString(R.string.dev_user_logs), 0).setArrowVisible(true).setAction(new Runnable() {
			@Override
			public void run() {
				BaseItem page = new UserLogsPage();
				page.setPosition(getSource().getPosition());
				ViewHandlerProvider.pushView(page);
			}
		}));

		// Android Hacks
		addItem(this.androidHacksItem);

		addItem(this.discoveryTestItem);

		addItem(this.typographyTestItem);

		// The only row whose label is a literal rather than a string resource.
		addItem(new IconItem("Proto/AVS", 0).setArrowVisible(true).setAction(new Runnable() {
			@Override
			public void run() {
				ViewHandlerProvider.pushView(new ProtoAvsTestPage());
			}
		}));

		// Heos 3.0 app screen
		addItem(this.heos3Item);

		// Cloud Discovery values
		this.cloudDiscoveryItem.setStatus(AppPreferences.getDeviceControlOptionName(AppPreferences.getDeviceControlOptions()));
		// The status set just above is the name of the stored device control option, read again on
		// each bind, so it reflects whatever was last saved.
		addItem(this.cloudDiscoveryItem);

        addItem(this.firebaseIdsItem);

		addItem(new IconItem(getResources().getString(R.string.setup_animations), 0).setArrowVisible(true).setAction(new Runnable() {
			@Override
			public void run() {
				ViewHandlerProvider.pushView(new SetupAnimationsTypesPage());
			}
		}));

		addItem(new IconItem(getResources().getString(R.string.google_translate), 0).setArrowVisible(true)
            .setAction(() -> openGoogleTranslate())
        );
		// A single change notification after all rows are added.
		onVarietyChanged();
	}
	
	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		addBackButton();
	}
	
	@Override
	public void onRecycled() {
		// bind adds rows without clearing first, so the list is emptied here before the view is
		// reused.
		clearItems();
		super.onRecycled();
	}
}
