/*
 * Holds error details for one device, filled by updateFrom from a DeviceInfo. It stores the
 * physical name and three logic device ids, takes the largest of the three discovery codes as the
 * single error code, and logs all of them.
 */
package troubleshoot;

import com.velrelor.aios.aci.DeviceInfo;

import java.util.Locale;

import app.util.AppLog;

public class DeviceErrorInfo {

    public String physicDeviceName = "";
    public int aiosDeviceId;
    public int mrDeviceId;
    public int actDeviceId;
    public int errorCode;

    private int maxValue(int[] values) {
        // Starting at 0 means negative codes never win: all-negative input gives 0, while {0, 5,
        // 2} gives 5.
        int max = 0;
        for(int check : values) {
            if(check > max) {
                max = check;
            }
        }
        return max;
    }

    public void updateFrom(DeviceInfo deviceInfo) {
        physicDeviceName = deviceInfo.getPhysicDeviceName();
        mrDeviceId = deviceInfo.getLogicDeviceID(DeviceInfo.LogicDeviceType.LOGICDEVICE_MR);
        aiosDeviceId = deviceInfo.getLogicDeviceID(DeviceInfo.LogicDeviceType.LOGICDEVICE_ASD);
        actDeviceId = deviceInfo.getLogicDeviceID(DeviceInfo.LogicDeviceType.LOGICDEVICE_ACT);
        int[] codes = new int[]{deviceInfo.getLogicDeviceDiscoveryCode(DeviceInfo.LogicDeviceType.LOGICDEVICE_MR),
                deviceInfo.getLogicDeviceDiscoveryCode(DeviceInfo.LogicDeviceType.LOGICDEVICE_ASD),
                deviceInfo.getLogicDeviceDiscoveryCode(DeviceInfo.LogicDeviceType.LOGICDEVICE_ACT)};
        errorCode = maxValue(codes);
        String fmt = String.format(Locale.US,
                "Determine error code for device %s {ErrorCodes: MR=%d, AIOS=%d, ACT=%d} = %d",
                physicDeviceName, codes[0], codes[1], codes[2], errorCode);
        AppLog.logInfo("Troubleshooting", fmt);
    }
}
