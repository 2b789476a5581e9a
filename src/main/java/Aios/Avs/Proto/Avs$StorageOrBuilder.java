/*
 * Read-only view shared by the storage message and its builder, giving three nested sub-messages
 * with presence checks.
 */
package Aios.Avs.Proto;

import com.google.protobuf.MessageLite;

public interface Avs$StorageOrBuilder {
    /**
     * In the message and its builder, an unset field yields the default instance, so use hasAuth
     * to detect absence.
     */
    Avs$Auth getAuth();

    MessageLite getDefaultInstanceForType();

    Avs$DeviceSettings getDeviceSettings();

    Avs$Enabled getEnabled();

    boolean hasAuth();

    boolean hasDeviceSettings();

    boolean hasEnabled();

    boolean isInitialized();
}
