/*
 * Groups a host device with devices assigned to surround channel indices (0 rear left, 1 rear
 * right, 2 rear stereo, 3 subwoofer) and then leads either to crossover setup or to the end of the
 * wizard. Callers pick the host with setDevice and fill channelDevices, and startConfigure then
 * assigns each device its group channel, creates or extends the group, and registers a
 * SetupCommand event host. It also starts a 180-second timer that cancels with an error unless
 * onHostUpdated sees the group complete first. On completion, the Ethernet state recorded at the
 * start picks a path: a keep-or-move switch step, an unplug prompt, or straight to
 * continueToCrossover. Subclasses supply the per-step hooks, the title, model support and the
 * timer-restart policy, while channelDevices, ethernetDevices, the crossover fields and the
 * monitor-guarded timer are shared by all the nested steps.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.GroupObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.settings.GroupOptionsPage;
import com.velrofen.heos.control.ui.settings.lsavr.CrossoverSettingsList;
import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;
import com.velrofen.heos.control.ui.settings.wizard.ethernet.SwitchView;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardStep;

import app.browse2.ViewHandlerProvider;

import app.crossover.CrossoverSettings;
import app.command.SetupCommand;

import app.util.AppLog;
import app.util.ChainRegistry.ChainedRunnable;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import app.wizard.SlotState;

import app.pages.BasePage;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.SetAmpPowerTask;
import app.devices.SurroundSpeakerWrapper;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.settings.SpeakerGroupDescriber;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

/**
 * Abstract base for the surround and subwoofer wizards. Subclasses implement runStep,
 * runSurroundStep, runSubwooferStep, supportsModel, getScreenTitle and shouldRestartTimer, and
 * inherit the grouping, Ethernet and crossover flow.
 */
public abstract class SurroundWizardBase extends WizardBase {
    protected static final String TAG = "SurroundWizard";

    /**
     * Stays DEVICE_UNKNOWN until setDevice finds the host in DeviceRegistry. It feeds
     * supportsStep, lsAvrSetup, crossoverNeeded and the soundbar test in WirelessCrossoverStep.
     */
    protected ConfigDevice.DeviceModel deviceModel=

            ConfigDevice.DeviceModel.DEVICE_UNKNOWN ;
    /**
     * The one event host registered with HostProvider. setDeviceHost unregisters any earlier one
     * first, and clearDeviceHost sets this back to null.
     */
    protected CapabilityProvider deviceHost;
    /**
     * Host device id; getDeviceId(-1) returns it, and it is never stored in channelDevices.
     */
    protected int deviceId;
    /**
     * Written by the crossover adapters: true after a crossover value is applied, and read back
     * through CrossoverSettings.isComplete.
     */
    protected boolean crossoverSet;
    /**
     * Keys are channel indices, with -1 for the host, and the value is 1 for each device seen on
     * Ethernet. startConfigure fills it once, and the unplug and switch steps read it.
     */
    private SparseIntArray ethernetDevices;
    /** maps channel index to device ID */
    protected SparseIntArray channelDevices;

    private String deviceName;
    /**
     * Latest WirelessCrossoverStep shown; stays null until showCrossoverOrFinish creates one, so
     * CrossoverFreqStep must check it before touching its view.
     */
    private WirelessCrossoverStep crossoverStep;
    /**
     * Set by startConfigure: true when both surrounds and a subwoofer are present and the model is
     * not the one tested for lsAvrSetup.
     */
    private boolean crossoverNeeded;
    /**
     * Set by startConfigure when surrounds are present on the model compared in supportsStep; it
     * makes showCrossoverOrFinish offer the crossover step.
     */
    private boolean lsAvrSetup;
    /**
     * 0 means nothing chosen; onModeSelected acts on 1 to 4, and clearStack resets it to 0.
     */
    private int mode= 0;
    /**
     * -1 means no crossover value has been applied yet; the crossover list skips updateSelection
     * while it is negative.
     */
    private int crossoverFreq= -1;
    /**
     * Written from both the main thread and the timer's own thread, so every access goes through
     * the synchronized methods.
     */
    private Timer timer;
    /**
     * True when the host firmware is at or below the version constant in setDevice; it blocks the
     * keep-on-Ethernet switch step.
     */
    private boolean ethernetUnsupported;

    @Override
    public void initialize(){
        // Posts the amp power task with true for the host before the base wizard starts; setDevice
        // posts false when not chained, and finishWizard posts true again.
        UiThread.postOnMain(new SetAmpPowerTask(deviceId,true,TAG));
        super.initialize();
    }

    @Override
    public void clearStack(){
        // channelDevices is only ever allocated here, so clearStack must run before setDevice,
        // mapChannel or any lookup by channel index.
        super.clearStack();
        channelDevices=new SparseIntArray();
        mode= 0;
    }

    public boolean supportsStep(int step){
        // Step 4 is offered only when the wizard is chained; step 3 only for the single model
        // compared below. Any other step number is always supported, so an unknown model gets true
        // for step 5 but false for step 3.
        if(step==4){
            return isChained();
        }
        boolean isLsAVR =

                (deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR) ;
        if(step==3){
            return isLsAVR;
        }
        return true;
    }

    @Override
    public void cleanup(){
        // Unregisters the event host before cancelling the timer, so no group event or expiry can
        // drive a step after the base cleanup runs.
        clearDeviceHost();
        cancelTimer();
        super.cleanup();
    }

    /**
     * Does nothing when no host is registered, so cancelWithError, cleanup and onHostUpdated can
     * all call it in any order.
     */
    protected void clearDeviceHost(){
        if (deviceHost != null){
            AppLog.logInfo(TAG,String.format(
                    Locale.US,"clearDeviceHost(%s)",deviceHost.getName()));
            HostProvider.unregisterHost(deviceHost);
            deviceHost=null;
        }
    }

    /**
     * host must be non-null because its name is logged; clearing first keeps at most one host
     * registered at a time.
     */
    protected void setDeviceHost(CapabilityProvider host){
        clearDeviceHost();
        AppLog.logInfo(TAG,String.format(
                Locale.US,"setDeviceHost(%s)",host.getName()));
        deviceHost=host;
        HostProvider.registerHost(host);
    }

    /**
     * Quietly does nothing when the host is missing from DeviceRegistry or has no surround speaker
     * wrapper. The wrapper's result code is only logged and never returned.
     */
    protected void enableSpeaker(
            SurroundSpeakerConfigCapability.Speaker spkr,
            boolean enable){
        SoundbarDevice device=
                DeviceRegistry.getDevice(deviceId);
        if (device != null){
            SurroundSpeakerWrapper speaker=
                    device.getSurroundSpeaker();
            if (speaker != null)
            {

                int result = speaker.enableSpeaker(spkr,enable);
                AppLog.logInfo(TAG,String.format(
                        Locale.US,"%s.enableSpeaker(%s, %s)=%d",
                        device.toString(),spkr,enable,result));
            }
        }
    }

    /**
     * Looks up the host through index -1 and returns null when it is not registered; the crossover
     * adapters treat null as "cannot set".
     */
    protected SurroundSpeakerWrapper getSpeakerConfig(){
        SoundbarDevice device=
                DeviceRegistry.getDevice(getDeviceId(-1));
        if (device != null)
            return device.getSurroundSpeaker();
        return null;
    }

    /**
     * Index -1 returns the host. Any other index goes through SparseIntArray.get, which yields 0
     * for an unmapped index, so startConfigure treats 0 as "no device on this channel".
     */
    public int getDeviceId(int channelIndex){
        if (channelIndex == -1)
            return deviceId;
        return channelDevices.get(channelIndex);
    }

    /**
     * Assigns the device to the channel; getDeviceId(channel) then returns it.
     */
    public void mapChannel(int deviceId, int channel){
        // put replaces any device already mapped to this channel, so each channel holds at most
        // one device.
        channelDevices.put(channel, deviceId);
    }

    /**
     * Read only after the user confirms an Ethernet disconnect during a group update, and only
     * while a timer is still pending; true restarts the progress dialog and the 180-second timer.
     */
    protected abstract boolean shouldRestartTimer();

    public String getDeviceName(){
        return deviceName;
    }

    /**
     * Calls setChannel for indices 0, 1, 2, 3 and then the host (-1), stopping with
     * cancelWithError on the first failure code. A result of 1 means a device was found and
     * assigned; an unmapped index returns the initial OK result instead, so it does not count as
     * present.
     */
    private boolean validateChannels(){
        int channel= setChannel(0);
        boolean hasLeft= false;
        boolean hasRight= false;
        boolean hasSub= false;
        if (!ErrorController.isSuccess(channel)){
            cancelWithError(ErrorController.createError(channel));
            return false;
        }
        if (channel == 1)
            hasLeft= true;
        channel= setChannel(1);
        if (!ErrorController.isSuccess(channel)){
            cancelWithError(ErrorController.createError(channel));
            return false;
        }
        if (channel == 1)
            hasRight= true;
        channel= setChannel(2);
        if (!ErrorController.isSuccess(channel)){
            cancelWithError(ErrorController.createError(channel));
            return false;
        }
        // The stereo channel covers both sides, so a single device on index 2 satisfies the left
        // and right requirement.
        if (channel == 1){
            hasLeft= true;
            hasRight= true;
        }
        channel= setChannel(3);
        if (!ErrorController.isSuccess(channel)){
            cancelWithError(ErrorController.createError(channel));
            return false;
        }
        if (channel == 1)
            hasSub= true;
        // The host must be found and set to GC_NORMAL; anything but 1 here means it is missing,
        // and a host-not-found notice naming the model is shown.
        channel= setChannel(-1);
        if (!ErrorController.isSuccess(channel)){
            cancelWithError(ErrorController.createError(channel));
            return false;
        }
        if (channel != 1){
            String msg=
                    String.format(
                            Locale.getDefault(),
                            ResourceHelper.getString(R.string.surround_error_host_not_found),
                            deviceModel);
            Notice n= new Notice(
                    ResourceHelper.getString(R.string.error),msg);
            cancelWithError(n);
            return false;
        }
        // Without a subwoofer both sides are needed. With left only, hasRight is false, so this
        // returns false and logs "RIGHT"; with neither side and no sub it logs "SUB". This case
        // only logs, unlike the failures above.
        if (!hasSub && (!hasLeft || !hasRight)){
            AppLog.logInfo(TAG,
                    String.format(Locale.US,
                            "Error: selected devices are missing: %s",
                            (hasLeft ? "RIGHT" : (hasRight ? "LEFT" : "SUB"))));
            return false;
        }
        return true;
    }

    protected int setChannel(final int channelId){
        // Stays at OK when no device is found, so callers see a success code that is not 1.
        int result= Status.Result.OK.getValue();
        AiosDeviceWrapper device=
                AiosDeviceManager.getDevice(
                        Integer.valueOf(getDeviceId(channelId)));
        if (device != null){
            AiosDevice.GroupChannel channel=
                    indexToChannel(channelId);
            result= device.setGroupChannel(channel);
            // 1 tells callers that a device was found and assigned to the channel
            if (ErrorController.isSuccess(result))
                result= 1;
            AppLog.logInfo(TAG,String.format(
                    Locale.US,
                    "%s.setDesiredGroupChannel(%s)=%d",
                    device.toString(),channel.name(),result));
        }
        else
        {
            AppLog.logInfo(TAG,String.format(
                    Locale.US,
                    "setChannel: No device found by index %d",
                    channelId));
        }
        return result;
    }

    /**
     * Inverse of indexToChannel for indices 0 to 3; any other channel, GC_NORMAL included, maps to
     * -1, which getDeviceId reads as the host.
     */
    public static int channelToIndex(AiosDevice.GroupChannel channel){
        switch (channel){
            case GC_SURROUND_REAR_LEFT:
                return 0;
            case GC_SURROUND_REAR_RIGHT:
                return 1;
            case GC_SURROUND_REAR_STEREO:
                return 2;
            case GC_SUBWOOFER:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * -1 gives GC_NORMAL for the host; any index outside -1 to 3 gives GC_UNKNOWN.
     */
    public static AiosDevice.GroupChannel indexToChannel(int index){
        switch (index){
            case -1:
                return AiosDevice.GroupChannel.GC_NORMAL;
            case 0:
                return AiosDevice.GroupChannel.GC_SURROUND_REAR_LEFT;
            case 1:
                return AiosDevice.GroupChannel.GC_SURROUND_REAR_RIGHT;
            case 2:
                return AiosDevice.GroupChannel.GC_SURROUND_REAR_STEREO;
            case 3:
                return AiosDevice.GroupChannel.GC_SUBWOOFER;
            default:
                return AiosDevice.GroupChannel.GC_UNKNOWN;
        }
    }

    /**
     * Collects the mapped member devices in ascending channel-key order, leaving out the host and
     * skipping ids AiosDeviceManager does not know. It then sets every group channel through
     * validateChannels. A null return means an error was already handled or the side check failed,
     * and startConfigure stops.
     */
    private DeviceList buildDeviceList(){
        DeviceList childList= DeviceList.create();
        for (int i= 0;i < channelDevices.size();

             i++){
            AiosDeviceWrapper device= AiosDeviceManager.getDevice(channelDevices.valueAt(i));
            if (device != null){
                int result= childList.append(device.getDevice());
                if (!ErrorController.isSuccess(result)){
                    cancelWithError(ErrorController.createError(result));
                    return null;
                }
            }
        }
        if (!validateChannels()){
            AppLog.logInfo(TAG,"Set channels failed");
            return null;
        }
        return childList;
    }

    /**
     * True only when devId is on no channel and is not the host; indexOfValue scans the mapped
     * values linearly.
     */
    public boolean isDeviceUnused(int devId){
        return channelDevices.indexOfValue(devId) < 0 &&
                devId != deviceId;
    }

    /**
     * Asks the host whether each mapped device is in its group. The stereo device (index 2) is
     * consulted only when neither side is a member, and then counts for both. The group is
     * complete with a subwoofer member or with both sides: left present, right absent and no sub
     * gives false even if a stereo device is a member.
     */
    public boolean isSurroundGroupComplete(){
        AiosDeviceWrapper host= AiosDeviceManager.getDevice(deviceId);
        boolean complete;
        if (host != null){
            boolean hasLeft= host.isGroupMemberOf(AiosDeviceManager.getDevice(getDeviceId(0)));
            boolean hasRight= host.isGroupMemberOf(AiosDeviceManager.getDevice(getDeviceId(1)));
            if (!hasLeft && !hasRight){
                hasLeft= host.isGroupMemberOf(AiosDeviceManager.getDevice(getDeviceId(2)));
                hasRight= hasLeft;
            }
            complete= host.isGroupMemberOf(AiosDeviceManager.getDevice(getDeviceId(3))) ||
                    hasLeft && hasRight;
        }
        else
        {
            complete= false;
        }
        AppLog.logInfo(TAG,String.format(
                Locale.US,"isGroupComplete()=%s ",complete));
        return complete;
    }

    /**
     * Walks every registered device and records each one on Ethernet under its key: -1 for the
     * host, or every channel index it is mapped to. A device that is neither the host nor mapped
     * is ignored.
     */
    private SparseIntArray findEthernetDevices(){
        final SparseIntArray ethDevices= new SparseIntArray();
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>(){
            @Override
            public void handle(SoundbarDevice device){
                if (device.isEthernet()){
                    final int deviceID= device.getId();
                    if (deviceID == deviceId){
                        AppLog.logInfo(TAG,
                                String.format(Locale.US,
                                        "%s is found on Ethernet",device.toString()));
                        // append also works when the key is smaller than existing keys, so the
                        // host's -1 key sorts first whatever order devices are visited in.
                        ethDevices.append(-1,1);
                    }
                    else
                    {
                        for (int i= 0;i < channelDevices.size();

                             i++){
                            if (deviceID == channelDevices.valueAt(i)){
                                AppLog.logInfo(TAG,
                                        String.format(Locale.US,
                                                "%s is found on Ethernet",device.toString()));
                                ethDevices.append(channelDevices.keyAt(i),1);
                            }
                        }
                    }
                }
            }
        });
        return ethDevices;
    }

    public void showOtherOption(){
        // Pushes the other-option page bound to this wizard, using its owner id and screen title.
        showStep(new WizardStep(){
            @Override
            public void show(){
                ViewHandlerProvider.pushView(new OtherOptionView.OtherOptionPage(){
                    @Override
                    public SurroundWizardBase getStep(){
                        return SurroundWizardBase.this;
                    }
                    @Override
                    public int getWizardStepBit(){
                        return getWizardOwnerId();
                    }
                    @Override
                    public String getTitle(){
                        return getScreenTitle();
                    }
                });
            }
            @Override
            public String getName(){
                return "SurroundWizard: Other Option";
            }
        });
    }

    public void setMode(int mode){
        this.mode= mode;
    }

    public void setChannelDevice(int devId,int channelIndex){
        // Like mapChannel, this stores devId under channelIndex and replaces an earlier device on
        // the same index.
        channelDevices.append(channelIndex,devId);
    }

    public int getMode(){
        return mode;
    }

    public abstract boolean supportsModel(ConfigDevice.DeviceModel model);

    /**
     * Resets all channel mappings, then reloads model, name and firmware gating from
     * DeviceRegistry. When the device is unknown only the name changes, to the default string, and
     * deviceModel keeps its previous value.
     */
    public void setDevice(int newDeviceId){
        deviceId= newDeviceId;
        channelDevices.clear();
        SoundbarDevice device= DeviceRegistry.getDevice(deviceId);
        if (device != null){
            deviceModel=
                    (device.getDeviceModel());
            deviceName= device.getDeviceModelName();

            long version= SystemUpdateController.parseVersion(
                    device.getFirmwareVersion(), 2);

            // true when the parsed constant is greater than or equal to the parsed firmware
            // version, meaning the device firmware is at or below that version.
            ethernetUnsupported =
                    (SystemUpdateController.parseVersion("1.583.490", 2)>= version) ;

            if (ethernetUnsupported)
                AppLog.logInfo(TAG,
                        String.format(
                                "Device does not support ethernet surrounds/sub (%s, version=%d)",
                                deviceModel.name(),version));
            // Outside a chain the amp power task with false is posted; initialize and finishWizard
            // post true later.
            if(!isChained()){
                UiThread.postOnMain(new SetAmpPowerTask(newDeviceId,false,TAG));
            }
        }
        else
        {
            deviceName= ResourceHelper.getString(R.string.device_name_default);
        }
    }

    /**
     * Steps back through the wizard until the subclass's runStep accepts the current step, then
     * drops the channel mappings so the next pass starts with an empty selection.
     */
    public void waitForDevice(){
        while (!runStep(getCurrentStep()))
            goBack();
        clearChannels();
    }

    protected abstract boolean runStep(WizardStep pendingStep);

    /**
     * Removes only indices 0 to 3; the host id and any other keys, such as index 4 read by
     * startConfigure, stay.
     */
    public void clearChannels(){
        channelDevices.delete(0);
        channelDevices.delete(1);
        channelDevices.delete(2);
        channelDevices.delete(3);
    }

    /**
     * reset() runs first, then setDevice re-reads the same host and clears every channel mapping,
     * so the user has to reselect devices.
     */
    public void retryConfigure(){
        reset();
        setDevice(deviceId);
    }

    /**
     * Synchronized because the timer thread calls it too; cancelling a null or already cancelled
     * timer just leaves the field null.
     */
    protected synchronized void cancelTimer(){
        AppLog.logInfo(TAG,"cancelTimer()");
        if (timer != null)
            timer.cancel();
        timer= null;
    }

    /**
     * Replaces any pending timer with a new java.util.Timer, which runs its task on its own
     * thread. On expiry the task clears the field and posts a could-not-configure error to the
     * main thread.
     */
    protected synchronized void startTimer(long delay){
        cancelTimer();
        AppLog.logInfo(TAG,String.format(Locale.US,"setTimer(%d)",delay));
        final Timer newTimer= new Timer();
        timer= newTimer;
        timer.schedule(new TimerTask(){
            @Override
            public void run(){
                synchronized (SurroundWizardBase.this){
                    // A task belonging to a replaced timer can still run; comparing with the Timer
                    // captured at scheduling makes it return without acting once a newer timer is
                    // in place.
                    if (timer != newTimer)
                        return;
                    AppLog.logInfo(TAG,"Timer expired");
                    cancelTimer();
                }
                // The error is posted outside the monitor because cancelWithError changes UI and
                // calls the synchronized cancelTimer itself.
                UiThread.postOnMain(new Runnable(){
                    @Override
                    public void run(){
                        cancelWithError(new Notice(
                                ResourceHelper.getString(R.string.error),
                                ResourceHelper.getString(R.string.surround_error_could_not_configure)));
                    }
                });
            }
        },delay);
    }

    /**
     * Synchronized so the read sees writes made on the timer thread.
     */
    private synchronized boolean hasTimer(){
        return timer != null;
    }

    /**
     * Unregisters the host first so later group events cannot move the wizard on, then stops the
     * timer and closes the progress dialog with CLOSE_ERROR before pushing the error page step.
     */
    protected void cancelWithError(Notice notice){
        clearDeviceHost();
        cancelTimer();
        AppLog.logInfo(TAG,
                String.format(Locale.US,"cancelWithError(%s)",notice.toString()));
        ProgressRequest.dismiss(ProgressRequest.CLOSE_ERROR);
        showStep(new WizardStep(){
            @Override
            public void show(){
                ViewHandlerProvider.pushView(new ErrorView.ErrorPresenter(){
                    @Override
                    public SurroundWizardBase getStep(){
                        return SurroundWizardBase.this;
                    }
                    @Override
                    public int getWizardStepBit(){
                        return getWizardOwnerId();
                    }
                    @Override
                    public String getTitle(){
                        return getScreenTitle();
                    }
                });
            }
            @Override
            public String getName(){
                return "SurroundWizard: Chained error";
            }
        });
    }

    protected abstract String getScreenTitle();

    /**
     * The parameter hides the crossoverSet field. The crossover step is shown only when the host
     * still exists and either crossoverNeeded is set or lsAvrSetup is set while the argument is
     * false; continueToCrossover always passes false, so a surround setup on the tested model
     * always reaches it.
     */
    protected void showCrossoverOrFinish(boolean crossoverSet){
        AiosDeviceWrapper device= AiosDeviceManager.getDevice(deviceId);
        if (device != null && (crossoverNeeded ||
                lsAvrSetup && !crossoverSet)){
            crossoverStep= new WirelessCrossoverStep();
            showStep(crossoverStep);
        }
        else
        {
            finishWizard();
        }
    }

    /**
     * Inside a chain the wizard simply finishes; otherwise it starts again through initialize,
     * which also posts the amp power task.
     */
    public void proceed(){
        if(isChained()){
            finishWizard();
        }
        else {
            initialize();
        }
    }

    /**
     * Reached from the crossover step's selectOther.
     */
    public void showCrossoverFreq(){
        showStep(new CrossoverFreqStep());
    }

    /**
     * Adapts the host's surround speaker settings to a CrossoverSettingsList. When the host has no
     * speaker wrapper, nothing is pushed.
     */
    private class CrossoverFreqStep extends WizardStep {
        @Override
        public void show(){
            final int deviceId= getDeviceId(-1);
            final SurroundSpeakerWrapper speakerConfig= getSpeakerConfig();

            // Captured when the step is shown, so a later setMode does not change what
            // isNextEnabled returns.
            final boolean singleModeFlag =
                    (getMode() == 1) ;
            if (speakerConfig != null){
                SurroundWizard.SurroundWizardHost host= new SurroundWizard.SurroundWizardHost(){
                    @Override
                    public int getId(){
                        return deviceId;
                    }
                    @Override
                    public boolean isNextEnabled(){
                        return singleModeFlag;
                    }
                    @Override
                    public int getItemCount(){
                        // getItemCount returns the rear-left speaker's current crossover as read
                        // from the wrapper.
                        return speakerConfig.getCrossover(getSpeaker());
                    }
                    @Override
                    public int getItemHeight(int value){
                        // Applies the value to the rear-left speaker and records it in
                        // crossoverFreq only on success, so a failed set keeps the list's
                        // selection unchanged.
                        int result= speakerConfig.setCrossover(getSpeaker(), value);
                        if (ErrorController.isSuccess(result))
                            crossoverFreq= value;
                        return result;
                    }
                    @Override
                    public void setNextEnabled(boolean isFullRange){
                        // Marks the crossover as set and switches the crossover view between
                        // full-range and value display, if a crossover step exists; either way the
                        // wizard then goes back.
                        crossoverSet= true;
                        if (crossoverStep != null){
                            if (isFullRange)
                                crossoverStep.crossoverView.showFullRangeOnly();
                            else
                                crossoverStep.crossoverView.showCrossoverValue();
                        }
                        SurroundWizardBase.this.goBack();
                    }

                    public SurroundSpeakerConfigCapability.Speaker getSpeaker(){
                        // Both crossover adapters read and write only the rear-left speaker.
                        return SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT;
                    }
                    @Override
                    public String getStepName(){
                        return getOptimizedText();
                    }
                };
                ViewHandlerProvider.pushView(new CrossoverSettingsList(host){
                    @Override
                    public int getWizardStepBit(){
                        return getWizardOwnerId();
                    }
                    @Override
                    protected boolean isSelectable(){
                        return false;
                    }
                    @Override
                    protected boolean isVisibleOnShow(){
                        // Each call steps the wizard back before returning false, so these queries
                        // also navigate.
                        SurroundWizardBase.this.goBack();
                        return false;
                    }
                    @Override
                    protected boolean hasSpeakerSpecificSettings(){
                        SurroundWizardBase.this.goBack();
                        return false;
                    }
                    @Override
                    public String getTitle(){
                        return ResourceHelper.getString(R.string.add_device);
                    }
                    @Override
                    public void updateSelection(){
                        // Skips the base selection update until a crossover value has been
                        // applied, while crossoverFreq is still -1.
                        if (crossoverFreq >= 0)
                            super.updateSelection();
                    }
                });
            }
        }
        @Override
        public String getName(){
            return "SurroundWizard: ConfigureCrossoverFreq";
        }
    }

    /**
     * Returns the plain "optimized" string, or the "optimized for" format filled with the host's
     * model name when the host is registered.
     */
    public String getOptimizedText(){
        SoundbarDevice device=
                DeviceRegistry.getDevice(getDeviceId(-1));
        String text= ResourceHelper.getString(R.string.optimized);
        if (device != null)
            text= String.format(Locale.getDefault(),
                    ResourceHelper.getString(R.string.optimized_for),
                    device.getDeviceModelName());
        return text;
    }

    public abstract void runSubwooferStep();

    public abstract void runSurroundStep();

    public void onModeSelected(){
        // 1 and 2 lead to the surround step, 3 to the subwoofer step, 4 ends the wizard, and 0 or
        // any other value does nothing.
        switch (mode){
            case 1:
            case 2:
                runSurroundStep();
                break;
            case 3:
                runSubwooferStep();
                break;
            case 4:
                finishWizard();
                break;
            default:
                break;
        }
    }

    /**
     * Offers to keep the members on Ethernet or move them to Wi-Fi. Ethernet goes straight on to
     * the crossover check, and Wi-Fi first shows the unplug prompt.
     */
    private class SwitchStep extends WizardStep {
        @Override
        public void show(){
            ViewHandlerProvider.pushView(new SwitchView.SwitchPresenter(){

                @Override
                public int getWizardStepBit(){
                    return getWizardOwnerId();
                }

                @Override
                public String getTitle(){
                    // A subwoofer on Ethernet takes priority for the title and message; next comes
                    // the stereo amp, then the surrounds.
                    if (ethernetDevices.get(3) > 0)
                        return ResourceHelper.getString(R.string.subwoofer_add);
                    return ResourceHelper.getString(R.string.surrounds_add);
                }

                @Override
                public void onEthernetClicked(){
                    continueToCrossover();
                }

                @Override
                public void onWifiClicked(){
                    askDisconnectEthernet(new ChainedRunnable(){
                        @Override
                        public void run(){
                            continueToCrossover();
                        }
                    });
                }

                @Override
                public void onShow(){
                    // Resets the wizard and clears channel mappings when shown; ethernetDevices is
                    // left alone, so the title and message still reflect it.
                    retryConfigure();
                }

                @Override
                public String getMessage(){
                    if (ethernetDevices.get(3) > 0)
                        return ResourceHelper.getString(R.string.surround_u26_move_sub);
                    if (ethernetDevices.get(2) > 0)
                        return ResourceHelper.getString(R.string.surround_u26_move_amp);
                    return ResourceHelper.getString(R.string.surround_u26_move_sur);
                }

                @Override
                public boolean isEthernetDefault(){
                    return true;
                }
            });
        }

        @Override
        public String getName(){
            return "SurroundCommon:Switch";
        }
    }

    /**
     * Always passes false, so on the tested model the lsAvrSetup path shows the crossover step
     * even after crossoverSet was true.
     */
    protected void continueToCrossover(){
        showCrossoverOrFinish(false);
    }

    /**
     * Picks the crossover label and default from the group. On the two bar models tested, a group
     * subwoofer gives "optimized for" its model name with default 255. Otherwise a mapped stereo
     * device (index 2) gives the default label with 80, and anything else gives getOptimizedText
     * with 255.
     */
    private class WirelessCrossoverStep extends WizardStep {
        private ConfigureCrossoverStep crossoverView;

        @Override
        public void show(){
            boolean isUHD = deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR ||
                    deviceModel == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550;

            int maxValue = 255;

            // Collects the host's current group members; the entry under 3 is looked up as the
            // subwoofer.
            GroupOptionsPage.GroupMemberCollector members= new GroupOptionsPage.GroupMemberCollector(
                    AiosDeviceManager.getDevice(deviceId));
            AiosDeviceManager.forEachDevice(members);
            SoundbarDevice sub=
                    DeviceRegistry.getDevice(Integer.valueOf(members.members.get(3)));
            // Comes back 0 when no stereo device is mapped, which selects the last branch below.
            int surroundId= getDeviceId(2);

            String subText;

            if (isUHD && sub != null) {
                subText = String.format(Locale.getDefault(),
                        ResourceHelper.getString(R.string.optimized_for),
                        sub.getDeviceModelName());
            } else if (surroundId != 0) {
                subText =ResourceHelper.getString(R.string.defaul_t);
                maxValue = 80;
            } else {
                subText = getOptimizedText();
            }

            final String subtitle = subText;
            final boolean initialSettingsMode = isUHD;
            final int max = maxValue;

            // Binds the crossover view to the wizard: next ends the wizard, selectOther opens the
            // frequency list, and reads of the selected value and completion come from the shared
            // fields.
            crossoverView= new ConfigureCrossoverStep(
                    new CrossoverSettings(){
                        @Override
                        public int getSelectedCrossover(){
                            return crossoverFreq;
                        }
                        @Override
                        public boolean isComplete(){
                            return crossoverSet;
                        }
                        @Override
                        public String getCrossoverLabel(){
                            return subtitle;
                        }
                        @Override
                        public boolean isSoundBar(){
                            return initialSettingsMode;
                        }
                        @Override
                        public void next(){
                            finishWizard();
                        }
                        @Override
                        public void setComplete(boolean crossoverSet){
                            SurroundWizardBase.this.crossoverSet= crossoverSet;
                        }
                        @Override
                        public void selectOther(){
                            showCrossoverFreq();
                        }
                        @Override
                        public int getDefaultCrossover(){
                            return max;
                        }
                        @Override
                        public String getSpeakerName(){
                            SoundbarDevice device= DeviceRegistry.getDevice(deviceId);
                            return device == null ? "null" : device.toString();
                        }

                        @Override
                        public int setCrossover(int value){
                            // Stays INVALID_NULL_ARG when the host has no speaker wrapper, so
                            // crossoverSet becomes false and the value is not stored.
                            int result= Status.Result.INVALID_NULL_ARG.getValue();
                            SurroundSpeakerWrapper speaker= getSpeakerConfig();
                            if (speaker != null){
                                result= speaker.setCrossover(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT, value);
                            }
                            crossoverSet= ErrorController.isSuccess(result);
                            if (crossoverSet)
                                crossoverFreq= value;
                            return result;
                        }
                    }){
                @Override
                public int getWizardStepBit(){
                    return getWizardOwnerId();
                }
            };
            ViewHandlerProvider.pushView(crossoverView);
        }

        @Override
        public String getName(){
            return "SurroundWizard: Wireless Configure Crossover";
        }
    }

    /**
     * Chains a ComputeTask whose compute returns 2, then calls finish directly, so unlike
     * finishWizard no amp power task is posted.
     */
    public void runComputeTask(){
        chainTask(new ComputeTask(){
            @Override
            public int compute(){
                return 2;
            }
        });
        finish();
    }

    /**
     * Outside a chain the amp power task with true is posted before finishing, undoing the false
     * posted by setDevice.
     */
    protected void finishWizard(){
        if(!isChained()){
            UiThread.postOnMain(new SetAmpPowerTask(deviceId,true,TAG));
        }
        finish();
    }

    /**
     * Runs the whole grouping pass. It shows progress, records Ethernet members, works out which
     * crossover path applies, sets channels and builds the group, and then waits for events on a
     * registered SetupCommand under a 180-second timer. The progress timeout of 200000 ms is
     * longer than the 180000 ms timer, so the wizard's own error normally appears first.
     */
    public void startConfigure(){

        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE){
            @Override
            public long getTimeout(){
                return 200000L;
            }
        });

        // Taken before grouping, so later checks use the Ethernet state from the start of this
        // pass.
        ethernetDevices= findEthernetDevices();

        AiosDeviceWrapper device= AiosDeviceManager.getDevice(deviceId);
        if (device != null){
            SpeakerGroupDescriber describer= new SpeakerGroupDescriber(device);
            AiosDeviceManager.forEachDevice(describer);
            // Surrounds count when both sides are mapped, a stereo device is mapped, or the
            // existing group already has surrounds; a subwoofer counts for index 3 or 4 or an
            // existing group sub. With only index 3 mapped and an empty group, hasSurrounds is
            // false, so both crossover flags end up false.
            boolean hasSurrounds=
                    (channelDevices.get(0)!=
                            0 &&
                            channelDevices.get(1)!=
                                    0)||
                            (channelDevices.get(2)!=
                                    0)||
                            describer.getSurrounds();

            boolean hasSub=
                    (channelDevices.get(3) != 0)||
                            (channelDevices.get(4) != 0)||
                            describer.getSubwoofer();

            lsAvrSetup = hasSurrounds &&
                    deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR;

            crossoverNeeded = hasSurrounds && hasSub &&
                            deviceModel != ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR;

            // Also assigns every group channel; a null result means an error was handled or the
            // side check failed, and configuration stops here.
            final DeviceList childList= buildDeviceList();

            if (childList == null)
                return;

            final AiosDeviceWrapper deviceCopy= device;
            // An existing group leader adds members; otherwise a new group is created. The
            // observer's host repeats the same call with the observer it is given and sends errors
            // to cancelWithError.
            final boolean isGroupLeader= device.isGroupLeader();
            GroupErrorObserver.GroupErrorHost host=
                    new GroupErrorObserver.GroupErrorHost(){
                        @Override
                        public String getWizardName(){
                            return String.format(Locale.US,
                                    isGroupLeader ? "%s.addGroupMembers()" : "%s.createGroup()",
                                    deviceCopy.toString());
                        }
                        @Override
                        public int registerObserver(GroupObserver obs){
                            return isGroupLeader ?
                                    deviceCopy.addGroupMembers(childList, obs) :
                                    deviceCopy.createGroupWithMembers(childList, obs);
                        }
                        @Override
                        public void showError(Notice notice){
                            cancelWithError(notice);
                        }
                    };
            int result;
            if (isGroupLeader){
                result= device.addGroupMembers(childList,
                        new GroupErrorObserver(host));
                AppLog.logInfo(TAG,String.format(
                        Locale.US,
                        "%s.addGroupMembers()=%d",
                        device.toString(),result));
            }
            else
            {
                result= device.createGroupWithMembers(childList,
                        new GroupErrorObserver(host));
                AppLog.logInfo(TAG,String.format(
                        Locale.US,
                        "%s.createGroup()=%d",
                        device.getName(),result));
            }
            // A failing start call ends the wizard before any event host or timer exists.
            if (!ErrorController.isSuccess(result)){
                cancelWithError(ErrorController.createError(result));
                return;
            }
            // Listens for group updates on top of the base SetupCommand events; the host is
            // cleared when the group is complete or the wizard is cancelled.
            setDeviceHost(new SetupCommand(deviceId,channelDevices, false){
                @Override
                public int getEventMask(){
                    return super.getEventMask() |
                            EventType.GROUP_UPDATED.getValue();
                }

                @Override
                public void handleEvent(int hostId,EventType events){
                    // While any member on channels 0 to 3 is on Ethernet, a group update shows a
                    // disconnect prompt instead of reaching the base handler; the host's own
                    // Ethernet link is not checked here.
                    if (events == EventType.GROUP_UPDATED &&
                            (ethernetDevices.get(0)>
                                    0||
                                    ethernetDevices.get(1)>
                                            0||
                                    ethernetDevices.get(3)>
                                            0||
                                    ethernetDevices.get(2)>
                                            0)){

                        AppLog.logInfo(TAG,
                                "Asking to disconnect Ethernet by GroupUpdate");
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        // Keys are sorted, so a first key of 3 means no device sits on index 0, 1
                        // or 2. In that case the wizard is cast to SubwooferWizard for its
                        // wireless name, so this branch needs the runtime instance to be one.
                        boolean isSub=
                                channelDevices.keyAt(0) == 3;
                        String msg= isSub ?
                                String.format(Locale.US,
                                        ResourceHelper.getString(R.string.surround_disconnect_ethernet_sub2),
                                        ((SubwooferWizard) SurroundWizardBase.this).getWirelessName()) :
                                ResourceHelper.getString(R.string.surround_disconnect_ethernet);
                        Notice notice= new Notice(msg).
                                addAction(new AlertButton(
                                        ResourceHelper.getString(R.string.ok),
                                        new AlertButton.ButtonListener(),
                                        AlertButton.ButtonType.POSITIVE)).
                                setPrimaryAction(new ChainedRunnable(){
                                    @Override
                                    public void run(){
                                        AppLog.logInfo(TAG,
                                                "User indicated Ethernet disconnected");
                                        // When the user confirms, progress and the 180-second
                                        // timer restart only if a timer is still pending and the
                                        // subclass asks for it. Clearing ethernetDevices lets
                                        // later group updates reach the base handler and makes
                                        // onHostUpdated go straight to the crossover check.
                                        if (hasTimer() && shouldRestartTimer()){
                                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE){
                                                @Override
                                                public long getTimeout(){
                                                    return 200000L;
                                                }
                                            });
                                            startTimer(180000L);
                                        }
                                        ethernetDevices.clear();
                                    }
                                });
                        ErrorController.showError(notice);
                        return;
                    }
                    super.handleEvent(hostId,events);
                }

                @Override
                public boolean isExistingGroup(){
                    // A leader is always treated as an existing group; otherwise the base decides.
                    return isGroupLeader || super.isExistingGroup();
                }

                @Override
                public boolean waitsForMembers(){
                    return true;
                }

                @Override
                public void onHostUpdated(){
                    // Once the group is complete, the timer, host and progress dialog are all
                    // dropped before the Ethernet branch, so later events cannot repeat this.
                    if (isSurroundGroupComplete()){
                        cancelTimer();
                        clearDeviceHost();
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

                        // The switch step needs the host on Ethernet, firmware that allows it, and
                        // the amp, the sub or both sides on Ethernet. With the host and only the
                        // left side on Ethernet this is false: -1 is removed, one entry remains,
                        // and the unplug prompt asks for the left speaker.
                        if (ethernetDevices.get(-1)>
                                0&&
                                !ethernetUnsupported&&
                                (ethernetDevices.get(2)>
                                        0||
                                        ethernetDevices.get(3)>
                                                0||
                                        ethernetDevices.get(0)>
                                                0&&
                                                ethernetDevices.get(1)>
                                                        0)){
                            AppLog.logInfo(TAG,
                                    "Asking to keep Ethernet or Move to Wi-Fi");
                            showStep(new SwitchStep());
                            return;
                        }
                        // Removing the host key leaves only members, so the unplug prompt and its
                        // messages never refer to the host.
                        ethernetDevices.delete(-1);
                        if (ethernetDevices.size() > 0){
                            AppLog.logInfo(TAG,
                                    "Asking to disconnect Ethernet by Complete");
                            askDisconnectEthernet(new ChainedRunnable(){
                                @Override
                                public void run(){
                                    AppLog.logInfo(TAG,
                                            "User indicated Ethernet disconnected");
                                    ethernetDevices.clear();
                                    continueToCrossover();
                                }
                            });
                        }
                        else
                            continueToCrossover();
                    }
                }
            });
            // Started after the host is registered; onHostUpdated cancels it when the group
            // completes, and expiry cancels the wizard with an error.
            startTimer(180000L);
        }
        else
        {
            AppLog.logInfo(TAG,"Error: host not found");
            // Reached when the host is not in AiosDeviceManager; no group call, host or timer is
            // set up.
            String msg= String.format(Locale.getDefault(),
                    ResourceHelper.getString(R.string.surround_error_host_not_found),
                    deviceModel);
            cancelWithError(new Notice(ResourceHelper.getString(R.string.error),msg));
        }
    }

    /**
     * The chain runs only when the user presses the unplug step's single button; the secondary
     * action restarts configuration instead.
     */
    protected void askDisconnectEthernet(final ChainedRunnable chain){
        AppLog.logInfo(TAG,"Asking to disconnect Ethernet");
        showStep(new UnplugU26Step(){
            @Override
            public void onUnplugDone(){
                chain.runAll();
            }
        });
    }

    /**
     * Prompt to unplug Ethernet from the members recorded in ethernetDevices; subclasses of this
     * step decide what happens after the button press.
     */
    private abstract class UnplugU26Step extends WizardStep {
        @Override
        public void show(){
            ViewHandlerProvider.pushView(new SetupPresenter(){
                @Override
                public boolean isExpandable(){
                    return false;
                }
                @Override
                public SlotState getAnimationData(){
                    return new SlotState(R.raw.setup_ethernet_cable_out,true);
                }
                @Override
                public Drawable getImage(){
                    return null;
                }
                @Override
                public String[] getButtonLabels(){
                    // The plural button label is used only when both the left and right surrounds
                    // are on Ethernet.
                    int bottomButtonTextId=
                            ethernetDevices.get(0)>
                                    0&&
                                    ethernetDevices.get(1)>
                                            0 ?
                                    R.string.surround_u26_disconnect_bottom_btn_multiple :
                                    R.string.surround_u26_disconnect_bottom_btn;
                    return new String[]{ResourceHelper.getString(bottomButtonTextId)};
                }
                @Override
                public void onButtonPressed(int index){
                    onUnplugDone();
                }
                @Override
                public void onSecondaryPressed(){
                    retryConfigure();
                }
                @Override
                public void onPrimaryPressed(){
                }
                @Override
                public int getWizardStepBit(){
                    return getWizardOwnerId();
                }
                @Override
                public String getTitle(){
                    return ethernetDevices.get(3) >
                                    0 ?
                                    ResourceHelper.getString(R.string.subwoofer_add) :
                                    ResourceHelper.getString(R.string.surrounds_add);
                }
                @Override
                public String[] getMessages(){
                    // Priority order is sub, amp, both sides, left, then right, so a sub on
                    // Ethernet hides any surround entries; with none of those keys present the
                    // message is empty.
                    String message=
                            ethernetDevices.get(3) > 0 ?
                                    ResourceHelper.getString(R.string.surround_u26_disconnect_sub) :
                                    ethernetDevices.get(2) > 0 ?
                                            ResourceHelper.getString(R.string.surround_u26_disconnect_amp) :
                                            ethernetDevices.get(0) > 0 &&
                                                    ethernetDevices.get(1) > 0 ?
                                                    ResourceHelper.getString(R.string.surround_u26_disconnect_LR) : ethernetDevices.get(0) > 0 ?
                                                            ResourceHelper.getString(R.string.surround_u26_disconnect_L) :
                                                            ethernetDevices.get(
                                                                    1) > 0 ?
                                                                    ResourceHelper.getString(R.string.surround_u26_disconnect_R) : "";

                    // The suffix, empty by default, comes first and the device-specific message
                    // second.
                    return new String[]{(getSuffix()),message};
                }
            });
        }
        public abstract void onUnplugDone();
        public String getSuffix(){
            return "";
        }
        @Override
        public String getName(){
            return "SurroundCommon:Unplug.U26+";
        }
    }
}
