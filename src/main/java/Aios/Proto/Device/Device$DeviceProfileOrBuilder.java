/*
 * Read-only accessors shared by the profile message and its builder.
 */
package Aios.Proto.Device;

import com.google.protobuf.MessageLite;

public interface Device$DeviceProfileOrBuilder {

    boolean hasActions();

    /**
     * Returns the default Actions, not null, unless the actions case is the one set.
     */
    Device$DeviceProfile.Actions getActions();

    boolean hasEvents();

    Device$DeviceProfile.Events getEvents();

    Device$DeviceProfile.InfoCase getInfoCase();

    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
