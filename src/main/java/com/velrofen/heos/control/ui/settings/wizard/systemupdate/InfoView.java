/*
 * Wizard page for the automatic-update setting. A single switch row mirrors whether the controller
 * reports auto install, and flipping it sends the new level to SystemUpdateController. While
 * bound, the view listens to the firmware update of every registered device, so a level change
 * made elsewhere updates the switch. A host listener adds devices that come in later, or closes
 * the flow once no update is available. initViews must run before bind because it creates
 * updateController and hostListener; the factory's getView does this.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.FirmwareUpdateWrapper;
import app.devices.HostProvider;
import app.pages.BasePage;
import app.settings.BaseSettingsPage;
import app.setup.WizardManager;
import app.ui.item.SwitchItem;
import app.util.AnalyticsReporter;
import app.util.ButtonId;
import app.util.ResourceHelper;
import app.util.ScreenName;

import analytics.AnalyticsScreen;
import app.devices.SoundbarDevice;

public class InfoView extends BaseDataListView
        implements FirmwareUpdateWrapper.UpdateListener
{
    private AutoFitTextView nextButton;

    private boolean autoUpdateEnabled;
    private boolean initialAutoUpdate;
    /**
     * Created with the field's default of false; bind sets the real checked state.
     */
    private SwitchItem autoUpdateItem = new SwitchItem(ResourceHelper.getString(R.string.autoupdate), autoUpdateEnabled);
    private SystemUpdateController updateController;
    private UpdateHostListener hostListener;


    public InfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /**
     * Keeps the flag and the switch in step and refreshes the list. It sends nothing to the
     * controller itself.
     */
    private void setAutoUpdate(boolean enable)
    {
        autoUpdateEnabled = enable;
        autoUpdateItem.setChecked(enable);
        onVarietyChanged();
    }

    @Override
    public boolean isBound()
    {
        // Asks the controller to pop the current step, and always reports not bound.
        updateController.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);

        // The starting value is saved so onRecycled can tell whether the setting changed while
        // this page was shown.
        initialAutoUpdate = autoUpdateEnabled = SystemUpdateController.hasAutoInstall();
        autoUpdateItem.setClickAction(new Runnable()
        {
            @Override
            public void run()
            {
                setAutoUpdate(!autoUpdateEnabled);
                // Runs after setAutoUpdate, so the controller receives the already flipped value.
                SystemUpdateController.setAutoUpdateLevel(autoUpdateEnabled);
            }
        });
        autoUpdateItem.setChecked(autoUpdateEnabled);
        addItem(autoUpdateItem);
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>()
        {
            @Override
            public void handle(SoundbarDevice device)
            {
                FirmwareUpdateWrapper update = device.getFirmwareUpdate();
                if (update != null)
                {
                    update.addListener(InfoView.this);
                }
            }
        });
        // Uses the listener created in initViews; onRecycled unregisters it.
        HostProvider.registerHost(hostListener);
    }

    @Override
    public void onLevelChanged(FirmwareUpdateCapability.UpdateLevel level, int deviceId)
    {
        // Any level other than UL_AUTO_INSTALL turns the switch off.
        boolean enableAutoUpdate = (level == FirmwareUpdateCapability.UpdateLevel.UL_AUTO_INSTALL);
        // Only a real change touches the view, so repeated events with the same level cause no
        // list refresh.
        if (autoUpdateEnabled != enableAutoUpdate)
        {
            setAutoUpdate(enableAutoUpdate);
        }
    }

    @Override
    public void onCancel()
    {
        // Releases the click handler and the references set up in initViews before the base class
        // cancels.
        nextButton.setOnClickListener(null);
        nextButton = null;
        if (autoUpdateItem != null)
        {
            autoUpdateItem.clearClickAction();
        }
        autoUpdateItem = null;
        updateController = null;
        hostListener = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Next hands control back to the controller by restarting the update.
                updateController.restartUpdate();
                AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateAutoUpdateNext);
            }
        });
        addBackButton();
        updateController = WizardManager.findOrCreate(SystemUpdateController.class);
        hostListener = new UpdateHostListener();
        AnalyticsReporter.sendScreenName(ScreenName.screenSystemUpdateAutoUpdate);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSystemUpdateAutoUpdate.getValue());
    }

    @Override
    public boolean acceptsId(int deviceId)
    {
        return true;
    }

    @Override
    public void onProgressChanged(int progress, int deviceId)
    {
    }

    @Override
    public void onStatusChanged(FirmwareUpdateCapability.UpdateStatus status, int deviceId)
    {
    }

    @Override
    public void onRecycled()
    {
        boolean currentUpdate = SystemUpdateController.hasAutoInstall();
        // Example: auto install on at bind and off now sends the off event. No event is sent when
        // the value ends where it started, even after several toggles.
        if (initialAutoUpdate != currentUpdate)
        {
            if (currentUpdate)
            {
                AnalyticsReporter.sendWizardAutoUpdateOn();
            } else
            {
                AnalyticsReporter.sendWizardAutoUpdateOff();
            }
        }
        // The host is unregistered before the device listeners are removed, so a late CONFIG_IN
        // event cannot attach this view to a device's update again.
        HostProvider.unregisterHost(hostListener);
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>()
        {
            @Override
            public void handle(SoundbarDevice device)
            {
                FirmwareUpdateWrapper update = device.getFirmwareUpdate();
                if (update != null)
                {
                    update.removeListener(InfoView.this);
                }
            }
        });
        super.onRecycled();
    }

    @Override
    protected void goBack()
    {
        updateController.popStep();
    }

    public static class InfoViewFactory extends BaseSettingsPage
    {

        @Override
        public InfoView getView()
        {
            LayoutInflater inflater = createInflater();
            InfoView view = (InfoView) inflater.inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.software_update);
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.wizard_view_systemupd_info;
        }

        @Override
        public int getWizardStepBit()
        {
            return 8;
        }
    }

    private class UpdateHostListener extends CapabilityProvider
    {
        @Override
        public int getPriority()
        {
            return 0;
        }

        @Override
        public String getName()
        {
            return "Update.InfoView";
        }

        @Override
        public boolean isActive()
        {
            // The provider counts as active only while this view is also active.
            return super.isActive() && InfoView.this.isActive();
        }

        @Override
        public boolean isUserSelectable()
        {
            return false;
        }

        @Override
        public int getEventMask()
        {
            // Only CONFIG_IN events are delivered to handleEvent.
            return EventType.CONFIG_IN.getValue();
        }

        @Override
        public void handleEvent(int deviceId, EventType event)
        {
            // When no update remains, the whole flow exits. Otherwise the device that came in gets
            // this view as a listener, so its level changes also reach the switch.
            if (!SystemUpdateController.hasUpdateAvailable())
            {
                updateController.exitFlowFromUi();
            } else
            {
                final SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                if (device != null)
                {
                    FirmwareUpdateWrapper update = device.getFirmwareUpdate();
                    if (update != null)
                    {
                        update.addListener(InfoView.this);
                    }
                }
            }

        }
    }
}
