/*
 * Drives the root settings list, refreshing the main settings screen when it is bound, when the
 * signed-in user changes and when player configuration events arrive. initViews creates a
 * detector. bind registers that detector with HostProvider and adds this view as a UserManager
 * listener. onRecycled undoes both, so bind and onRecycled must stay paired. Each refresh path
 * ends with onVarietyChanged so the list redraws with the new item state.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.devices.CapabilityProvider;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerManager;
import features.Features;
import app.tips.WhatsNewProvider;
import app.user.UserManager;

public class StartView extends BaseDataListView implements UserManager.UserListener {

    private DynamicPlayerDetector playerDetector;

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initServices() {
		Features.update();
		WhatsNewProvider.retrieveWhatsNewPages();
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		getSource().populateItems();
		getSource().setMyDevicesVisible(!PlayerManager.hasNoPlayers());
		getSource().refreshAccount();
        getSource().refreshAppTheme();
		onVarietyChanged();
        // Registers the detector created in initViews. onRecycled unregisters it, and onCancel
        // later drops the reference.
        HostProvider.registerHost(playerDetector);
		UserManager.addListener(this);
	}

	@Override
	public void onUserChanged(User user) {
        getSource().refreshAccount();
		// A user change also reruns initServices, which bind itself never calls.
		initServices();
		onVarietyChanged();
	}

	@Override
	public SettingsMainScreen getSource() {
		return (SettingsMainScreen) super.getSource();
	}

	@Override
	public void onCancel() {
        playerDetector = null;
        super.onCancel();
    }

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
        playerDetector = new DynamicPlayerDetector();
        addBackButton();
	}

	@Override
	public void onRecycled() {
        HostProvider.unregisterHost(playerDetector);
        UserManager.removeListener(this);
		super.onRecycled();
	}

    private class DynamicPlayerDetector extends CapabilityProvider {

        @Override
        public boolean isActive() {
            // Counts as active only while the owning view is also active, not just the provider
            // itself.
            return super.isActive() && StartView.this.isActive();
        }

        @Override
        public int getEventMask() {
            // Combines four configuration event bits into one subscription mask with bitwise OR.
            return EventType.CONFIG_IN.getValue()
                    | EventType.CONFIG_OUT.getValue()
                    | EventType.CONFIG_DISCOVERY_CHANGE.getValue()
                    | EventType.CONFIG_UPDATED.getValue();
        }

        @Override
        public void handleEvent(int what, EventType object) {
            // Every subscribed event takes the same path and ignores both arguments. Device
            // visibility is re-read from DeviceRegistry here, whereas bind uses
            // PlayerManager.hasNoPlayers.
            StartView.this.getSource().setMyDevicesVisible(!DeviceRegistry.isEmpty());
            StartView.this.getSource().updateAlexaItem();
            StartView.this.onVarietyChanged();
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
            return "Settings:Root:DynamicPlayerDetector";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    }
}
