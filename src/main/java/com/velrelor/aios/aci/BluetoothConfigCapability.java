/*
 * Bluetooth configuration capability, reached through the ConfigCapability marker; it reports
 * isTxActive and defines the connection states passed to BluetoothConfigObserver.
 */
package com.velrelor.aios.aci;

public interface BluetoothConfigCapability extends ConfigCapability {
    public boolean isTxActive();

    /**
     * The codes run 0 to 8 in declaration order; the integer stays private with no getter.
     */
    public enum ConnectStatus {
        STATUS_UNKNOWN(0),
        STATUS_DISCONNECTED(1),
        STATUS_PAIRING(2),
        STATUS_PAIRING_SUCCESS(3),
        STATUS_PAIRING_FAILED(4),
        STATUS_PAIRING_CANCELLING(5),
        STATUS_AUTO_CONNECTING(6),
        STATUS_CONNECTING(7),
        BT_STATUS_CONNECTED(8);

        private int value;
        private ConnectStatus(int value) {
            this.value = value;
        }
    }
}
