/*
 * Drives a wizard that groups a wireless subwoofer with a host device and then sets the sub's
 * low-pass frequency. setSubDevice records the sub and calls advanceStep, which pushes
 * SelectHostStep. setHostDevice must record the host before the next advanceStep, because
 * startGrouping reads hostDeviceId and deviceModel. Bar hosts hand grouping to SubwooferWizard;
 * other hosts are grouped directly, and when the registered SetupCommand finishes,
 * ConfigureSubStep is pushed. That step can push WirelessFrequencyStep, and both steps share
 * selectedValue, configured, optimizedLevel and description.
 */
package app.subwoofer.setup;

import android.util.SparseIntArray;

import app.browse2.ViewHandlerProvider;
import speakerconfig.SubSetupCallbacks;
import app.command.SetupCommand;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.HostProvider;
import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.ChainRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ConfigDevice.DeviceModel;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.GroupObserver;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.settings.lsavr.sub.LowPassFilterSettingsPresenter;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.ConfigureSubPage;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.GroupErrorObserver;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class SubwooferSetupFlow extends WizardBase
{
    /**
     * Set by setSubDevice and used to look the sub up in both DeviceRegistry and
     * AiosDeviceManager.
     */
    private int subDeviceId;
    private int hostDeviceId;
    /**
     * Set by setHostDevice: 80 for link models and 255 for any other model. isAutomatic tests for
     * exactly 255.
     */
    private int optimizedLevel;
    /**
     * Stays -1 until a setLowPassFilter call succeeds. While it is negative, the frequency
     * presenter skips initSelection.
     */
    private int selectedValue = -1;
    private String subName = "";
    /**
     * Set by setHostDevice. It serves as both the configure text and the device name in the
     * frequency step.
     */
    private String description = "";
    /**
     * Written by setLowPass after every attempt, by setConfigured, and forced true by the
     * frequency step's onResult.
     */
    private boolean configured;
    /**
     * The one provider currently registered with HostProvider, or null. setDeviceHost clears any
     * previous one before registering.
     */
    private CapabilityProvider hostDevice;
    /**
     * Stays unknown until setHostDevice runs. Unknown is not a bar model, so startGrouping would
     * then take the direct grouping path.
     */
    private DeviceModel deviceModel = DeviceModel.DEVICE_UNKNOWN;
    
    /**
     * Each onEnter builds a fresh ConfigureSubPage whose callbacks read and write the flow's
     * fields. The page is kept in configureView so the frequency step's onResult can change its
     * selection.
     */
    private class ConfigureSubStep extends WizardStep {
        private ConfigureSubPage configureView;
        
        @Override
        public void onEnter() {
            configureView = new ConfigureSubPage(new SubSetupCallbacks() {

                @Override
                public void showFrequencySelection()
                {
                    showFrequencyStep();
                }

                @Override
                public int getSelectedFrequency() {
                    return SubwooferSetupFlow.this.getSelectedValue();
                }

                @Override
                public String getConfigureText() {
                    return description;
                }

                @Override
                public int getDefaultLowPass() {
                    return optimizedLevel;
                }

                @Override
                public int setLowPass(int level) {
                    // Starts as the null-argument error, so a missing sub device reports failure
                    // and resets configured.
                    int result = Status.Result.INVALID_NULL_ARG.getValue();
                    AudioConfigWrapper audio = getSubDevice();
                    if (audio != null) {
                        result = audio.setLowPassFilter(level);
                    }
                    // A failed attempt sets configured back to false even if an earlier level had
                    // succeeded. Only success updates selectedValue.
                    configured = ErrorController.isSuccess(result);
                    if (configured) {
                        selectedValue = level;
                    }
                    return result;
                }

                @Override
                public void next() {
                    advanceStep();
                }

                @Override
                public String getDeviceDescription() {
                    // Fallback text for when the registry no longer holds the sub.
                    String subDeviceName = "null sub";
                    SoundbarDevice subDevice = DeviceRegistry.getDevice(subDeviceId);
                    if (subDevice != null) {
                        subDeviceName = subDevice.toString();
                    }
                    return subDeviceName;
                }

                @Override
                public boolean isConfigured() {
                    return configured;
                }

                @Override
                public void setConfigured(boolean config)
                {
                    configured = config;
                    
                }
                
            }) {
                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.subwoofer);
                }

                @Override
                public int getWizardStepBit() {
                    return 262144;
                }    
            };
            ViewHandlerProvider.pushView(configureView);
        }

        @Override
        public String getName() {
            return "Sub:ConfigureSub";
        }
    }
    private ConfigureSubStep configureStep;
    
    private class SelectHostStep extends WizardStep {
        @Override
        public void onEnter() {
            ViewHandlerProvider.pushView(new SelectHostPage());
        }

        @Override
        public String getName() {
            return "Sub:SelectHost";
        }
        
    }

    private class WirelessFrequencyStep extends WizardStep
    {

        @Override
        public void onEnter()
        {
            // If the sub is missing from the registry, onEnter returns without pushing any view.
            final int subDevId = subDeviceId;
            final AudioConfigWrapper audio = getSubDevice();
            if (audio == null)
                return;
            
            SubwooferWizard.FrequencyCallback callback = 
                    new SubwooferWizard.FrequencyCallback()
            {
                @Override
                public boolean isAutomatic()
                {
                    // True for every host that is not a link model, an unknown host included,
                    // because setHostDevice sets 255 in all those cases.
                    return (optimizedLevel == 255);
                }

                @Override
                public int getMaxFrequency()
                {
                    // Read back from the sub on each call rather than cached.
                    return audio.getLowPassFilter();
                }

                @Override
                public String getDeviceName()
                {
                    return description;
                }

                @Override
                public int tryFrequency(int maxFreq)
                {
                    int result = audio.setLowPassFilter(maxFreq);
                    if (ErrorController.isSuccess(result)) {
                        selectedValue = maxFreq;
                    }
                    return result;
                }

                @Override
                public void onResult(final boolean changed)
                {
                    // The sub counts as configured whatever the outcome; changed only picks which
                    // option the configure page selects. configureStep is null until grouping
                    // finishes, and null again after cleanup.
                    configured = true;
                    if (configureStep != null) {
                        if (changed) {
                            configureStep.configureView.selectConfigure();
                        } else {
                            configureStep.configureView.selectOther();
                        }
                    }
                    refreshStep();
                }
            };

            // The start and cancel hooks refresh the wizard step and return false; the finish hook
            // only returns false.
            LowPassFilterSettingsPresenter presenter = new LowPassFilterSettingsPresenter(callback) {
                @Override
                protected boolean canStartSetup()
                {
                    refreshStep();
                    return false;
                }
                
                @Override
                protected boolean canCancel()
                {
                    refreshStep();
                    return false;
                }

                @Override
                protected boolean canFinish()
                {
                    return false;
                }
                
                @Override
                public int getWizardStepBit() {
                    return 262144;
                }   
                
                @Override
                public String getTitle()
                {
                    return ResourceHelper.getString(R.string.subwoofer);
                }

                @Override
                public void initSelection() {
                    // Keeps the presenter's default selection until a frequency has been accepted,
                    // because selectedValue starts at -1.
                    if (getSelectedValue() >= 0) {
                        super.initSelection();
                    }
                }
            };
            ViewHandlerProvider.pushView(presenter);
        }

        @Override
        public String getName()
        {
            return "SurroundWizard: Sub WirelessConfigureFreq";
        }
    }
    
    /**
     * Does nothing when no provider is registered. It runs before a new provider is registered,
     * before every error notice, and when the setup command finishes.
     */
    private void clearDeviceHost()
    {
        if (hostDevice != null) {
            AppLog.logInfo("Sub",
                    String.format(Locale.US, "clearDeviceHost(%s)",
                                  hostDevice.getName()));
            HostProvider.unregisterHost(hostDevice);
            hostDevice = null;
        }
    }
    
    private void showFrequencyStep() {
        pushStep(new WirelessFrequencyStep());
    }
    
    private void startGrouping() {
        if (isBarModel(deviceModel)) {
            // A bar host hands grouping to the shared SubwooferWizard instance: the wizard is
            // pointed at the host, set to mode 1, prepared, given the sub under channel key 3, and
            // its surround step is started. The task then returns 2.
            runTask(new ComputeTask() {

                @Override
                public int compute()
                {
                    SubwooferWizard wizard = 
                            WizardManager.findOrCreate(SubwooferWizard.class);
                    wizard.setDevice(hostDeviceId);
                    wizard.setMode(1);
                    wizard.prepare();
                    wizard.mapChannel(subDeviceId, 3);
                    wizard.runSurroundStep();
                    return 2;
                }
                
            });
            // The flow's current step is popped directly after the runTask call.
            popCurrentStep();
        } else {
            final AiosDeviceWrapper sub = AiosDeviceManager.getDevice(subDeviceId);
            final AiosDeviceWrapper host = AiosDeviceManager.getDevice(hostDeviceId);
            // If either id is absent from AiosDeviceManager, nothing is grouped and no error is
            // shown.
            if (host != null && sub != null) {
                final boolean hostIsLeader = host.isGroupLeader();
                int result;
                final DeviceList deviceList = DeviceList.create();
                // A host that does not already lead a group is put on the normal channel and added
                // to the list itself, so that a new group can be built from it. A leader only
                // needs the sub in the list.
                if (!hostIsLeader) {
                    result = host.setGroupChannel(AiosDevice.GroupChannel.GC_NORMAL);
                    AppLog.logInfo("Sub",
                            String.format(Locale.US, "%s.setDesiredGroupChannel(GC_NORMAL)=%d",
                                host.toString(), result));
                    if (ErrorController.isSuccess(result)) {
                        result = deviceList.append(host.getDevice());
                        AppLog.logInfo("Sub",
                                String.format(Locale.US, "DeviceList.addGroupMembers(%s)=%d",
                                    host.toString(), result));
                    }
                    // Either failure, in the channel change or in the append, shows the error and
                    // stops before the sub is touched.
                    if (!ErrorController.isSuccess(result)) {
                        showError(ErrorController.createError(result));
                        return;
                    }
                }
                // The sub goes through the same channel-then-append sequence as the host, and any
                // failure ends the method there.
                result = sub.setGroupChannel(AiosDevice.GroupChannel.GC_NORMAL);
                AppLog.logInfo("Sub",
                        String.format(Locale.US, "%s.setDesiredGroupChannel(GC_NORMAL)=%d",
                            sub.toString(), result));
                if (ErrorController.isSuccess(result)) {
                    result = deviceList.append(sub.getDevice());
                    AppLog.logInfo("Sub",
                            String.format(Locale.US, "DeviceList.addGroupMembers(%s)=%d",
                                sub.toString(), result));
                }
                if (!ErrorController.isSuccess(result)) {
                    showError(ErrorController.createError(result));
                    return;
                }
                // The observer's registerObserver issues addGroupMembers again with the same list.
                // Its errors reach the flow's showError, so the host provider is cleared on them
                // too.
                GroupErrorObserver groupObserver = new GroupErrorObserver(
                        new GroupErrorObserver.GroupErrorHost() {
    
                    @Override
                    public int registerObserver(GroupObserver observer) {
                        return host.addGroupMembers(deviceList, observer);
                    }
    
                    @Override
                    public String getWizardName() {
                        return String.format(Locale.US, "%s.addGroupMembers(%s)", host.toString(), sub.toString());
                    }
    
                    @Override
                    public void showError(Notice notice) {
                        SubwooferSetupFlow.this.showError(notice);
                    }
                    
                });
                
                // A leader adds the sub to its existing group. Otherwise a new group is created
                // from a list that holds both host and sub.
                if (hostIsLeader) {
                    result = host.addGroupMembers(deviceList, groupObserver);
                } else {
                    result = host.createGroupWithMembers(deviceList, groupObserver);
                }
                AppLog.logInfo("Sub",
                        String.format(Locale.US, "%s.addGroupMembers(%s)=%d",
                            host.toString(), sub.toString(), result));
                if (ErrorController.isSuccess(result)) {
                    // CLOSE_DONE stays up until the setup command succeeds and dismisses it.
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                    SparseIntArray members = new SparseIntArray();
                    // Key 3 for the sub, the same key the bar path passes to mapChannel.
                    members.append(3, sub.getId());
                    // Registers the command as the host provider. It waits for members and reports
                    // an existing group whenever the host already led one.
                    setDeviceHost(new SetupCommand(host.getId(), members, false) {
            
                        @Override
                        public boolean waitsForMembers() {
                            return true;
                        }
            
                        @Override
                        public boolean isExistingGroup() {
                            return hostIsLeader || super.isExistingGroup();
                        }
            
                        @Override
                        public void onFinished() {
                            // The order matters: the command's own registration is dropped first,
                            // then the progress is dismissed, then ConfigureSubStep is pushed.
                            // Pushing it sets configureStep, which the frequency step's onResult
                            // needs.
                            clearDeviceHost();
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                            configureStep = new ConfigureSubStep();
                            pushStep(configureStep);
                        }
                        
                    });
                } else {
                    showError(ErrorController.createError(result));
                }
            }
        }
    }
    
    private void finishStep() {
        popCurrentStep();
    }
    
    /**
     * Returns null when the sub is not in the registry; every caller checks for this.
     */
    private AudioConfigWrapper getSubDevice() {
        SoundbarDevice subDevice = DeviceRegistry.getDevice(subDeviceId);
        if (subDevice != null) {
            return subDevice.getAudioConfig();
        }
        return null;
    }
    
    /**
     * True for a fixed list of models plus every link and bar model. Any other model,
     * DEVICE_UNKNOWN included, returns false.
     */
    public static boolean isSupportedModel(DeviceModel model) {
        return model == DeviceModel.DEVICE_HEOS_1
                || model == DeviceModel.DEVICE_HEOS_3
                || model == DeviceModel.DEVICE_HEOS_5
                || model == DeviceModel.DEVICE_HEOS_7
                || model == DeviceModel.DEVICE_DENON_HOME_150
                || model == DeviceModel.DEVICE_DENON_HOME_250
                || model == DeviceModel.DEVICE_DENON_HOME_350
                || isLinkModel(model)
                || isBarModel(model);
    }
    
    /**
     * Link hosts get the fixed level of 80 and the default description in setHostDevice.
     */
    public static boolean isLinkModel(DeviceModel model) {
        return model == DeviceModel.DEVICE_HEOS_LINK
                || model == DeviceModel.DEVICE_HEOS_SUPER_LINK
                || model == DeviceModel.DEVICE_HEOS_AMP
                || model == DeviceModel.DEVICE_HEOS_DRIVE;
    }
    
    /**
     * Bar hosts are grouped through SubwooferWizard instead of directly.
     */
    public static boolean isBarModel(DeviceModel model) {
        return model == DeviceModel.DEVICE_HEOS_BAR
                || model == DeviceModel.DEVICE_DENON_BAR_550
                || model == DeviceModel.DEVICE_HEOS_LS_AVR;
    }
    
    /**
     * Serves as the primary action of every error notice, so dismissing an error ends the wizard.
     */
    public void onGroupingFinished()
    {
        finish();
    }

    /**
     * Unregisters the host provider before showing the error, so a failed grouping leaves no
     * provider behind.
     */
    protected void showError(final Notice notice) {
        clearDeviceHost();
        notice.setPrimaryAction(new ChainRegistry.ChainedRunnable() {    
            @Override
            public void run()
            {
                onGroupingFinished();
            }
        });
        ErrorController.showError(notice);
    }
    
    public String getSubName() {
        return subName;
    }
    
    public int getSelectedValue() {
        return selectedValue;
    }
    
    /**
     * Trace: the first call, from setSubDevice, finds neither step current and pushes
     * SelectHostStep. A call while SelectHostStep is current starts grouping. A call while
     * ConfigureSubStep is current pops it. Any other current step also gets a new SelectHostStep.
     */
    public void advanceStep() {
        if (currentStep() instanceof ConfigureSubStep) {
            finishStep();
        } else if (currentStep() instanceof SelectHostStep) {
            startGrouping();
        } else {
            pushStep(new SelectHostStep());
        }
    }
    
    /**
     * Example: a link host gives 80 with the default text. Any other host gives 255 with text
     * naming its model, or the plain optimized text when the host is not in the registry.
     */
    public void setHostDevice(int id) {
        hostDeviceId = id;
        SoundbarDevice device = DeviceRegistry.getDevice(hostDeviceId);
        deviceModel = (device == null)
                ? DeviceModel.DEVICE_UNKNOWN
                : device.getDeviceModel();
        if (isLinkModel(deviceModel)) {
            optimizedLevel = 80;
            description = ResourceHelper.getString(R.string.defaul_t);
        } else {
            optimizedLevel = 255;
            description = ResourceHelper.getString(R.string.optimized);
            if (device != null) {
                description = String.format(Locale.getDefault(),
                        ResourceHelper.getString(R.string.optimized_for), device.getDeviceModelName());
            }
        }
    }

    /**
     * Keeps at most one registered provider, by unregistering the previous one first.
     */
    protected void setDeviceHost(CapabilityProvider provider)
    {
        clearDeviceHost();
        AppLog.logInfo("Sub",
                String.format(Locale.US, "setDeviceHost(%s)",
                              provider.getName()));
        hostDevice = provider;
        HostProvider.registerHost(provider);
    }

    /**
     * Falls back to the generic subwoofer string when the registry lacks the id. It ends by
     * calling advanceStep, so this call starts the host-selection step.
     */
    public void setSubDevice(int id) {
        subDeviceId = id;
        SoundbarDevice subDevice = DeviceRegistry.getDevice(subDeviceId);
        if (subDevice != null) {
            subName = subDevice.getName();
        } else {
            subName = ResourceHelper.getString(R.string.subwoofer);
        }
        advanceStep();
    }
    
    @Override
    public void cleanup() {
        // configureStep is dropped before the base cleanup, so a late onResult no longer reaches
        // the old configure page.
        configureStep = null;
        super.cleanup();
    }    
    
    @Override
    public int getWizardOwnerId() {
        // The same value each page in this flow returns as its wizard step bit.
        return 262144;
    }
}
