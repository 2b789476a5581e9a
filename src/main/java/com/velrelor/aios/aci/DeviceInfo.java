/*
 * Reports a physical device name and, for each LogicDeviceType, that logical device's id and
 * discovery code.
 */
package com.velrelor.aios.aci;

public interface DeviceInfo {
    /**
     * The codes 0, 1 and 2 follow declaration order; the code is a public field, not a getter.
     */
    public enum LogicDeviceType {
        LOGICDEVICE_MR(0), LOGICDEVICE_ASD(1), LOGICDEVICE_ACT(2);

        public int value;

        LogicDeviceType(int v) {
            value = v;
        }
    }

    public String getPhysicDeviceName();

    public int getLogicDeviceID(LogicDeviceType type);

    public int getLogicDeviceDiscoveryCode(LogicDeviceType type);
}
