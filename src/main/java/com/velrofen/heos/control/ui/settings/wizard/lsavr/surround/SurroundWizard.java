/*
 * Drives the surround speaker wizard as a stack of steps pushed in response to the option page and
 * next actions. setDevice disables rear left and pushes the option step. runSurroundStep then
 * walks the wireless slots (left then right, or amp alone in mode 2) until startConfigure.
 * runSubwooferStep walks the wired steps: right, then left, then finish. supportsModel filters
 * candidate devices by mode, and for the right slot by the model recorded when mapChannel sees
 * hash 0; clearChannels resets that record. finishWizard enables rear left only in wired mode and,
 * when chained and not a DENON_BAR_550, queues the input wizard for the same device.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.EnvironmentType;
import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs.LsavrInputWizard;
import app.devices.SoundbarDevice;

/**
 * Wizard for adding surround speakers, either wireless or wired.
 * Modes: 1 wireless, 2 wireless stereo, 3 wired, 4 no surrounds.
 * Wireless slots: 0 left, 1 right, 2 amp.
 *  */
public class SurroundWizard extends SurroundWizardBase
{

    public interface SurroundWizardHost
    {
        void setNextEnabled( boolean enabled );

        boolean isNextEnabled();

        String getStepName();

        int getId();

        int getItemHeight( int index );

        int getItemCount();
    }

    /**
     * Channel reported by the device selection view for slots 0 and 2; it changes only through
     * setSpeakerSlot.
     */
    private int speakerSlot;
    /**
     * Model of the device mapped with hash 0; it is DEVICE_UNKNOWN until mapChannel records one
     * and again after clearChannels.
     */
    private ConfigDevice.DeviceModel pairedModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;

    private class WirelessSelectStep extends WizardStep
    {
        /**
         * 0 is left, 1 is right and 2 is amp; the slot picks the texts, the reported channel and
         * how runSurroundStep continues.
         */
        private final int slot;

        public WirelessSelectStep( int slot )
        {
            this.slot = slot;
        }

        @Override
        public void show()
        {
            SelectDeviceView.SelectDeviceStep host = new SelectDeviceView.SelectDeviceStep()
            {
                @Override
                public int getDeviceId()
                {
                    // The view receives the slot number through getDeviceId, not a device id.
                    return slot;
                }

                @Override
                public String getMessage()
                {
                    // Any slot other than 0 or 2 gets the right-speaker strings.
                    return ResourceHelper.getString( slot == 0 ? R.string.surround_wireless_add_left : slot == 2 ? R.string.surround_wireless_add_amp : R.string.surround_wireless_add_right );
                }

                @Override
                public String getMessageSecondary()
                {
                    return ResourceHelper.getString( slot == 0 ? R.string.surround_wireless_add_left_message : slot == 2 ? R.string.surround_wireless_add_amp_message : R.string.surround_wireless_add_right_message );
                }

                @Override
                public SurroundWizardBase getSurroundPresenter()
                {
                    return ( SurroundWizardBase ) WizardManager.findOrCreate( SurroundWizard.class );
                }

                @Override
                public int getChannel()
                {
                    // For example, with speakerSlot 5, slots 0 and 2 report 5 while slot 1 reports
                    // 0.
                    return slot == 1 ? 0 : speakerSlot;
                }

                @Override
                public String getTitle()
                {
                    return getScreenTitle();
                }
            };
            ViewHandlerProvider.pushView( host );
        }

        @Override
        public String getName()
        {
            return "SurroundWizard: Wireless Select Device";
        }
    }

    private class SelectOptionStep extends WizardStep
    {
        @Override
        public void show()
        {
            // Passes the wizard's device id so the option page can check AirPlay state for that
            // player.
            ViewHandlerProvider.pushView( new SurroundSelectStep( SurroundWizard.this.deviceId ) );
        }

        @Override
        public String getName()
        {
            return "SurroundWizard: Select Surround Option";
        }
    }

    private class WiredLeftStep extends WizardStep
    {
        @Override
        public void show()
        {
            String speakerName = ResourceHelper.getString( R.string.wired_speaker_surround_left );
            String portName = ResourceHelper.getString( R.string.heosavr_port_name_surround_left_output );
            String title = ResourceHelper.getString( R.string.speaker_page_title_surround_left_wired );
            // The format string is filled with three arguments in this order: speaker name, device
            // name, port name.
            String message =
            String.format( Locale.US, ResourceHelper.getString( R.string.wired_speaker_connect_message ),
                speakerName, getDeviceName(), portName
            );
            ViewHandlerProvider.pushView( new WiredSurroundView.WiredSurroundStep( title, message, R.drawable.speaker_setup_avr_back_left, R.drawable.speaker_setup_back_left ) );
        }

        @Override
        public String getName()
        {
            return "SurroundWizard: Wired Left";
        }
    }

    private class WiredRightStep extends WizardStep
    {
        @Override
        public void show()
        {
            String speakerName = ResourceHelper.getString( R.string.wired_speaker_surround_right );
            String portName = ResourceHelper.getString( R.string.heosavr_port_name_surround_right_output );
            String title = ResourceHelper.getString( R.string.speaker_page_title_surround_right_wired );
            String message =
            String.format( Locale.US, ResourceHelper.getString( R.string.wired_speaker_connect_message ),
                speakerName, getDeviceName(), portName
            );
            ViewHandlerProvider.pushView( new WiredSurroundView.WiredSurroundStep( title, message, R.drawable.speaker_setup_avr_back_right, R.drawable.speaker_setup_back_right ) );
        }

        @Override
        public String getName()
        {
            return "SurroundWizard: Wired Right";
        }
    }

    /**
     * Return true if the model is one of the HEOS or Denon Home speakers or the HEOS AMP.
     *
     * @param model The model.
     * */
    public static boolean isHeosModel( ConfigDevice.DeviceModel model )
    {
        // Unlike the wireless list in supportsModel, this list also accepts the HEOS AMP.
        return model == ConfigDevice.DeviceModel.DEVICE_HEOS_1 ||
               model == ConfigDevice.DeviceModel.DEVICE_HEOS_3 ||
               model == ConfigDevice.DeviceModel.DEVICE_HEOS_5 ||
               model == ConfigDevice.DeviceModel.DEVICE_HEOS_7 ||
               model == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_150 ||
               model == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_250 ||
               model == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_350 ||
               model == ConfigDevice.DeviceModel.DEVICE_HEOS_AMP;
    }

    /**
     * Set the value reported to the device selection view for the left and amp slots.
     * @param slot The value.
     * */
    public void setSpeakerSlot( int slot )
    {
        this.speakerSlot = slot;
    }

    @Override
    protected void finishWizard()
    {
        // Mode 3 is wired
        enableSpeaker( SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT, getMode() == 3 );
        // The chained task is queued before super.finishWizard runs; it marks the input wizard as
        // chained and selects the same device there.
        if( isChained() && deviceModel != ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550 )
        {
            chainTask( new ComputeTask()
            {
                @Override
                public int compute()
                {
                    LsavrInputWizard inputWizard = WizardManager.findOrCreate( LsavrInputWizard.class );
                    inputWizard.putAttachment( R.id.wizard_attachment_chained, Boolean.TRUE );
                    inputWizard.selectDevice( SurroundWizard.this.deviceId );
                    return 2;
                }
            } );
        }
        super.finishWizard();
    }

    @Override
    protected String getScreenTitle()
    {
        return ResourceHelper.getString( R.string.surrounds_add );
    }

    @Override
    public boolean supportsModel( ConfigDevice.DeviceModel model )
    {
        boolean result = false;
        // Mode 2 is wireless stereo
        if( getMode() == 2 )
        {
            // In DEV builds every model passes in every branch, because the pairing check below is
            // also skipped for DEV.
            result = model == ConfigDevice.DeviceModel.DEVICE_HEOS_AMP || AppPreferences.getBuildType() == EnvironmentType.DEV;
        }
        else
        {
            WizardStep step = getCurrentStep();
            // The right speaker has to match the model chosen for the left one
            if (pairedModel != ConfigDevice.DeviceModel.DEVICE_UNKNOWN &&
                step instanceof WirelessSelectStep &&
                ((WirelessSelectStep) step).slot == 1 &&
                AppPreferences.getBuildType() != EnvironmentType.DEV)
            {
                result = model == pairedModel;
            }
            else
            {
                result = (
                    model == ConfigDevice.DeviceModel.DEVICE_HEOS_1 ||
                    model == ConfigDevice.DeviceModel.DEVICE_HEOS_3 ||
                    model == ConfigDevice.DeviceModel.DEVICE_HEOS_5 ||
                    model == ConfigDevice.DeviceModel.DEVICE_HEOS_7 ||
                    model == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_150 ||
                    model == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_250 ||
                    model == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_350
                ) || AppPreferences.getBuildType() == EnvironmentType.DEV;
            }
        }
        return result;
    }

    @Override
    protected boolean runStep( WizardStep step )
    {
        // Returns true only for the option step.
        return step instanceof SelectOptionStep;
    }

    @Override
    protected boolean shouldRestartTimer()
    {
        // True only while a wireless device selection step is current.
        return getCurrentStep() instanceof WirelessSelectStep;
    }

    @Override
    public void mapChannel( int channel, int hashCode )
    {
        // Only hash 0 records a model, looked up by using the channel as the device id; if no
        // device is found, the previous pairedModel is kept.
        if( hashCode == 0 )
        {
            SoundbarDevice device = DeviceRegistry.getDevice( channel );
            if( device != null )
            {
                pairedModel = device.getDeviceModel();
            }
        }
        super.mapChannel( channel, hashCode );
    }

    @Override
    public void setDevice( int id )
    {
        super.setDevice( id );
        // Every new device starts with rear left disabled; finishWizard later sets it from the
        // mode.
        enableSpeaker( SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT, false );
        pushStep( new SelectOptionStep() );
    }

    @Override
    public void clearChannels()
    {
        pairedModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
        super.clearChannels();
    }

    @Override
    public void runSubwooferStep()
    {
        WizardStep currentStep = getCurrentStep();
        if( currentStep instanceof WiredLeftStep )
        {
            finishWizard();
        }
        else if( currentStep instanceof WiredRightStep )
        {
            pushStep( new WiredLeftStep() );
        }
        else
        {
            pushStep( new WiredRightStep() );
        }
    }

    @Override
    public void runSurroundStep()
    {
        // A current step must exist here, since getName is called on it.
        AppLog.logInfo( "SurroundWizard", String.format( Locale.US, "wirelessNext: currentStep=%s", getCurrentStep().getName() ) );
        WizardStep currentStep = getCurrentStep();
        if( currentStep instanceof WirelessSelectStep )
        {
            WirelessSelectStep selectStep = ( WirelessSelectStep ) currentStep;
            if( selectStep.slot == 1 ||
                selectStep.slot == 2 )
            {
                startConfigure();
                return;
            }
        }
        if( currentStep instanceof WirelessSelectStep &&
                 ((WirelessSelectStep) currentStep).slot == 0
                )
        {
            pushStep( new WirelessSelectStep( 1 ) );
        }
        else
        {
            // Reached from the option step or any other non-wireless step: mode 2 starts at the
            // amp slot and other modes at the left slot. For example, mode 1 runs slot 0, then
            // slot 1, then startConfigure; mode 2 runs slot 2, then startConfigure.
            pushStep( new WirelessSelectStep( getMode() == 2 ? 2 : 0 ) );
        }
    }

    @Override
    public int getWizardOwnerId()
    {
        // Matches the step bit returned by SurroundSelectStep.
        return 4096;
    }
}
