/*
 * First page of the software-update wizard, offering an update-now button and a later button whose
 * presence and label follow the update policy and the device setup. bind subscribes to
 * SystemUpdateController state changes and registers a host listener for device configuration
 * events; both lead to updateSkipButton, which hides the later button when a mixed setup is found.
 * onStateChanged raises updatePolicy or exits the flow, and onLaterClicked uses updatePolicy to
 * choose between the postpone dialog and postponing to tonight. The IntroViewFactory subclass that
 * created the view supplies the actions for updating now and postponing tonight.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import app.source.SessionGate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.settings.SettingsScreen;
import app.setup.WizardManager;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import actionsheet.ActionSheet;
import actionsheet.MenuAction;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ButtonId;
import app.util.DeviceController;
import app.util.EnvironmentType;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;

import analytics.AnalyticsScreen;

import java.util.Locale;

public class IntroView extends BaseDataView
        implements SystemUpdateController.UpdateStateListener
{
    protected AutoFitTextView laterButton;
    protected AutoFitTextView updateNowButton;
    private SystemUpdateController controller;
    private DeviceHostListener deviceHostListener;
    /**
     * Highest update state seen so far. It starts at NONE and only moves to states with a larger
     * ordinal.
     */
    private SystemUpdateController.UpdateState updatePolicy = SystemUpdateController.UpdateState.NONE;

    public IntroView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /**
     * Returns true when the later button is shown. Without a discovery state no check runs and the
     * button is shown; otherwise every device goes through MixedSetupChecker, and a mixed setup
     * hides the button.
     */
    private boolean updateSkipButton()
    {
        DeviceRegistry.MixedSetupChecker mixedSetupChecker = null;
        SessionGate sessionGate = DeviceController.getDiscoveryState();
        if (sessionGate != null)
        {
            mixedSetupChecker = new DeviceRegistry.MixedSetupChecker(sessionGate);
            DeviceRegistry.forEachDevice(mixedSetupChecker);
        }
        boolean mixedSetup = (mixedSetupChecker == null) || !mixedSetupChecker.isMixedSetup();
        AppLog.logInfo("MixedSetup", String.format(Locale.US, "%s Update Skip button", mixedSetup ? "Show" : "Hide"));
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        laterButton.setVisibility(mixedSetup ? View.VISIBLE : View.INVISIBLE);
        return mixedSetup;
    }

    private SystemUpdateController.UpdateState getUpdatePolicy()
    {
        return updatePolicy;
    }

    private void onLaterClicked()
    {
        // Policies other than OPTIONAL and TONIGHT_ONLY do nothing here.
        SystemUpdateController.UpdateState policy = getUpdatePolicy();
        if (policy == SystemUpdateController.UpdateState.OPTIONAL)
        {
            showPostponeDialog();
            AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateSpeakerLater);
        } else if (policy == SystemUpdateController.UpdateState.TONIGHT_ONLY)
        {
            getSource().onPostponeTonight();
            AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateLaterTonight);
        }
    }

    private void showPostponeDialog()
    {
        ActionSheet actionSheet = new ActionSheet(ResourceHelper.getString(R.string.software_update_heos), ResourceHelper.getString(R.string.software_update_postpone_message))
        {
            @Override
            public boolean isCancelable()
            {
                return false;
            }

        };
        // Three postpone choices follow: tonight through the factory, remind later, and skip.
        actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.software_update_postpone_tonight))
        {
            @Override
            public void run()
            {
                IntroView.this.getSource().onPostponeTonight();
                AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateLaterTonight);
            }
        });
        actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.software_update_postpone_later))
        {
            @Override
            public void run()
            {
                // Remind later goes straight to the controller as UA_REMIND, with no confirmation.
                SystemUpdateController.applyUpdateAction(FirmwareUpdateCapability.UpdateAction.UA_REMIND);
                AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateLaterRemind);
            }
        });
        actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.software_update_postpone_skip))
        {
            @Override
            public void run()
            {
                // Skip asks for confirmation first. Only OK applies UA_SKIP; cancel uses a plain
                // ButtonListener with nothing overridden.
                Notice notice = new Notice(ResourceHelper.getString(R.string.software_update_postpone_skip_message));
                notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener()
                {
                    @Override
                    public void onSelected()
                    {
                        SystemUpdateController.applyUpdateAction(FirmwareUpdateCapability.UpdateAction.UA_SKIP);
                        AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateLaterSkipOK);
                    }
                }, AlertButton.ButtonType.POSITIVE));
                notice.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), new AlertButton.ButtonListener(), AlertButton.ButtonType.NEGATIVE));
                ErrorController.showError(notice);
                // This tap is reported when the confirmation opens, before the user answers it.
                AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateLaterSkip);
            }
        });
        AnalyticsReporter.sendScreenName(ScreenName.screenSystemUpdateLaterPopUp);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSystemUpdateLaterPopUp.getValue());
        ViewHandlerProvider.showDialog(actionSheet);
    }


    @Override
    public boolean isBound()
    {
        // In DEV builds isBound applies UA_TONIGHT directly. Otherwise it acts like pressing the
        // later button, but only when that button is visible. It returns false in every case.
        if (AppPreferences.getBuildType() == EnvironmentType.DEV)
        {
            SystemUpdateController.applyUpdateAction(FirmwareUpdateCapability.UpdateAction.UA_TONIGHT);
        } else if (laterButton.getVisibility() == View.VISIBLE)
        {
            onLaterClicked();
        }
        return false;
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        updateSkipButton();
        // Removed again in onRecycled.
        SystemUpdateController.addUpdateListener(this);
        deviceHostListener = new DeviceHostListener();
        HostProvider.registerHost(deviceHostListener);
    }

    @Override
    public IntroViewFactory getSource()
    {
        return (IntroViewFactory) super.getSource();
    }

    @Override
    public void onStateChanged(SystemUpdateController.UpdateState updateState)
    {
        // NONE means no update remains, so the flow exits before any policy check.
        if (updateState == SystemUpdateController.UpdateState.NONE)
        {
            controller.exitFlowFromUi();
        } else if (updateState.ordinal() > getUpdatePolicy().ordinal())
        {
            updatePolicy = updateState;
            // A mixed setup keeps the later button hidden whatever the policy is.
            if (!updateSkipButton())
            {
                return;
            }
            boolean postpone = updateState == SystemUpdateController.UpdateState.OPTIONAL
                    || updateState == SystemUpdateController.UpdateState.TONIGHT_ONLY;
            // This can hide the button that updateSkipButton just showed, because the later button
            // is only for postponable states.
            laterButton.setVisibility(postpone ? View.VISIBLE : View.INVISIBLE);
            if (postpone)
            {
                // TONIGHT_ONLY labels the button with the tonight text. OPTIONAL uses the general
                // later text, whose click opens the postpone dialog.
                laterButton.setText((updateState == SystemUpdateController.UpdateState.TONIGHT_ONLY) ?
                        R.string.software_update_postpone_tonight :
                        R.string.update_later);
            }
        }
    }


    @Override
    public void onCancel()
    {
        // Clears the click handlers and the references made in initViews before the base class
        // cancels.
        laterButton.setOnClickListener(null);
        laterButton = null;
        updateNowButton.setOnClickListener(null);
        updateNowButton = null;
        controller = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        laterButton = (AutoFitTextView) findViewById(R.id.update_later);
        laterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onLaterClicked();
            }
        });
        updateNowButton = (AutoFitTextView) findViewById(R.id.update_now);
        updateNowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getSource().onUpdateNow();
                AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateSpeakerNow);
            }
        });
        controller = WizardManager.findOrCreate(SystemUpdateController.class);
        AnalyticsReporter.sendScreenName(ScreenName.screenSystemUpdateSpeakerUpdateAvail);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSystemUpdateSpeakerUpdateAvail.getValue());
    }

    @Override
    public void onRecycled()
    {
        SystemUpdateController.removeUpdateListener(this);
        // Dismisses CLOSE_DONE in case it is still showing when the page goes away.
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        // Once unregistered, device configuration events no longer call updateSkipButton on this
        // recycled view.
        HostProvider.unregisterHost(deviceHostListener);
        deviceHostListener = null;
        super.onRecycled();
    }

    /**
     * Subclasses decide what updating now and postponing to tonight do; the view only calls these
     * two methods.
     */
    public static abstract class IntroViewFactory extends SettingsScreen
    {
        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.software_update);
        }

        @Override
        public IntroView getView()
        {
            LayoutInflater inflater = createInflater();
            IntroView view = (IntroView) inflater.inflate(getLayoutResource(), null);
            // Calling initViews right after inflating gives a view whose buttons and controller
            // exist before bind.
            view.initViews(getLayoutResource());
            return view;
        }

        public int getLayoutResource()
        {
            return R.layout.wizard_view_systemupd_intro;
        }

        @Override
        public int getWizardStepBit()
        {
            return 8;
        }

        public abstract void onUpdateNow();

        public abstract void onPostponeTonight();
    }

    private class DeviceHostListener extends CapabilityProvider
    {
        @Override
        public int getPriority()
        {
            return 0;
        }

        @Override
        public String getName()
        {
            return "Update:IntroView:DeviceHost";
        }

        @Override
        public boolean isUserSelectable()
        {
            return false;
        }

        @Override
        public int getEventMask()
        {
            return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
        }

        @Override
        public void handleEvent(int deviceId, EventType event)
        {
            // Masking keeps only the CONFIG_IN and CONFIG_OUT bits. Any of them reruns the
            // mixed-setup check, since a device coming or going can change the result.
            int state = event.getValue() & getEventMask();
            if (state > 0)
            {
                updateSkipButton();
            }
        }

    }
}
