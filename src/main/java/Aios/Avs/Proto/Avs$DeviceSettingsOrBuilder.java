/*
 * Accessors shared by the DeviceSettings message and its Builder.
 */
package Aios.Avs.Proto;

import com.google.protobuf.MessageLite;

public interface Avs$DeviceSettingsOrBuilder {
    /**
     * Zero when unset or cleared.
     */
    int getAlertVolume();

    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
