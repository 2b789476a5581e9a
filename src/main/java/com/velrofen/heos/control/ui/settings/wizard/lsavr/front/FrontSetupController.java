/*
 * Drives the wired front speaker wizard for one device. selectDevice stores the device id and
 * calls advance, which picks the next step from the class of the current step. The first call
 * posts an amp power task and shows the right speaker page, followed by the left page and then the
 * center question. A yes answer sets centerEnabled and shows the center page; the center page or a
 * no answer ends in completeSpeakerSetup. That method may chain the subwoofer wizard, enables
 * front left and sets the center speaker from centerEnabled, then finishes. Every popStep clears
 * centerEnabled.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.front;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SetAmpPowerTask;
import app.devices.SurroundSpeakerWrapper;
import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.UiThread;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class FrontSetupController extends WizardBase
{
    /**
     * Set by selectDevice. It is used for device lookups, the power task, the subwoofer chain and
     * the exit.
     */
    private int deviceId;

    /**
     * Becomes true only when advancing from the center question with Yes, and any popStep clears
     * it. completeSpeakerSetup reads it.
     */
    private boolean centerEnabled;

    /**
     * Each step's show pushes a fresh page. advance tells the steps apart by class, not by name.
     */
    private class AskCenterStep extends WizardStep
    {
        @Override public String getName() {return "LSAVR Ask Center";}
        @Override public void show()
        {
            ViewHandlerProvider.pushView(new AskCenterView.AskCenterPage());
        }
    }

    private class LeftStep extends WizardStep
    {
        @Override public String getName() {return "LSAVR Add Front: LEFT";}
        @Override public void show()
        {
            String speakerName = ResourceHelper.getString(R.string.wired_speaker_front_left);
            String deviceName = getDeviceName();
            String speakerLocation = ResourceHelper.getString(R.string.heosavr_port_name_front_left_output);
            String title = ResourceHelper.getString(R.string.speaker_page_title_front_left_wired);
            // Three arguments are passed in this order: speaker name, device name, port name.
            // Locale.US fixes the formatting locale.
            String message = String.format(Locale.US, ResourceHelper.getString(R.string.wired_speaker_connect_message),
                                           speakerName, deviceName, speakerLocation);

            int iconId = R.drawable.speaker_setup_avr_front_left;
            int avrId = R.drawable.speaker_setup_front_left;
            // iconId becomes the page's main image and avrId its secondary image.
            ViewHandlerProvider.pushView(new AddFrontView.AddFrontPage(title, message, iconId, avrId));
        }
    }

    private class CenterStep extends WizardStep
    {
        @Override public String getName() {return "LSAVR Add Front: CENTER";}
        @Override public void show()
        {
            String speakerName = ResourceHelper.getString(R.string.wired_speaker_center);
            String deviceName = getDeviceName();
            String speakerLocation = ResourceHelper.getString(R.string.heosavr_port_name_center_output);
            String title = ResourceHelper.getString(R.string.speaker_page_title_center_wired);
            String message = String.format(Locale.US, ResourceHelper.getString(R.string.wired_speaker_connect_message),
                                           speakerName, deviceName, speakerLocation);
            int iconId = R.drawable.speaker_setup_avr_front_center;
            int avrId = R.drawable.speaker_setup_front_center;
            ViewHandlerProvider.pushView(new AddFrontView.AddFrontPage(title, message, iconId, avrId));
        }
    }

    private class RightStep extends WizardStep
    {
        @Override public String getName() {return "LSAVR Add Front: RIGHT";}
        @Override public void show()
        {
            String speakerName = ResourceHelper.getString(R.string.wired_speaker_front_right);
            String deviceName = getDeviceName();
            String speakerLocation = ResourceHelper.getString(R.string.heosavr_port_name_front_right_output);
            String title = ResourceHelper.getString(R.string.speaker_page_title_front_right_wired);
            String message = String.format(Locale.US, ResourceHelper.getString(R.string.wired_speaker_connect_message),
                                           speakerName, deviceName, speakerLocation);
            int iconId = R.drawable.speaker_setup_avr_front_right;
            int avrId = R.drawable.speaker_setup_front_right;
            // The anonymous subclass turns off isNextEnabled, so this first wiring page has no
            // back button and ignores back.
            ViewHandlerProvider.pushView(new AddFrontView.AddFrontPage(title, message, iconId, avrId)
            {
                @Override public boolean isNextEnabled() {return false;}
            });
        }
    }

    /**
     * Enable or disable a speaker
     *
     * @param speaker
     *         the speaker to change
     * @param requested
     *         whether the speaker should be enabled
     */
    private void enableSpeaker(SurroundSpeakerConfigCapability.Speaker speaker,
                               boolean requested)
    {
        // Nothing is sent when the device is not registered or has no surround speaker wrapper.
        SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
        if (device != null)
        {
            SurroundSpeakerWrapper wrapper = device.getSurroundSpeaker();
            if (wrapper != null)
            {
                int result = wrapper.enableSpeaker(speaker, requested);
                // The wrapper's int result is only logged.
                AppLog.logInfo("Fronts", String.format(Locale.US, "%s.enableSpeaker(%s, %s)=%d", device.toString(),
                                                       speaker, requested, result));
            }
        }
    }

    private String getDeviceName()
    {
        String defaultName = ResourceHelper.getString(R.string.device_name_default);
        SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
        // Falls back to the default name string when the device id is not registered.
        return device != null ? device.getDeviceModelName() : defaultName;
    }

    public void reloadDevice()
    {
        exitToDevice(deviceId);
    }

    public void completeSpeakerSetup()
    {
        // When chained, a task that prepares the subwoofer wizard for the same device is queued
        // before the speakers are enabled and finish runs.
        if (isChained())
        {
            // Continue with the subwoofer setup when chained
            chainTask(new ComputeTask() {
                @Override public int compute()
                {
                    SubwooferWizard wizard = WizardManager.findOrCreate(SubwooferWizard.class);
                    wizard.setAttachment(R.id.wizard_attachment_chained, true);
                    wizard.setDevice(deviceId);
                    return 2;
                }
            });
        }
        // Enable the speakers
        enableSpeaker(SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_LEFT, true);
        // The center speaker follows the question: enabled after Yes, and disabled after No or
        // after any back step.
        enableSpeaker(SurroundSpeakerConfigCapability.Speaker.SPKR_CENTER, centerEnabled);
        finish();
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    /**
     * advance to the next step
     */
    public void advance()
    {
        WizardStep current = getCurrentStep();
        // Steps are checked from last to first. Any other case, including no current step, is
        // treated as the start.
        if (current instanceof CenterStep)
        {
            completeSpeakerSetup();
        }
        else if (current instanceof AskCenterStep)
        {
            centerEnabled = true;
            showStep(new CenterStep());
        }
        else if (current instanceof LeftStep)
        {
            showStep(new AskCenterStep());
        }
        else if (current instanceof RightStep)
        {
            showStep(new LeftStep());
        }
        else
        {
            // Start branch: the power task is posted to the main thread before the right page is
            // shown.
            SetAmpPowerTask secondaryPowerControl = new SetAmpPowerTask(deviceId, false, "Fronts");
            UiThread.postOnMain(secondaryPowerControl);
            showStep(new RightStep());
        }
    }

    public void selectDevice(int deviceId)
    {
        this.deviceId = deviceId;
        // deviceId must be set before advance, because the start branch passes it to the power
        // task.
        advance();
    }

    @Override
    public boolean popStep()
    {
        // Cleared before the base pop, so any back move forgets an earlier Yes.
        centerEnabled = false;
        return super.popStep();
    }

    @Override
    public int getWizardOwnerId()
    {
        return 2048;
    }
}
