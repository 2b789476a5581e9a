package troubleshoot;

import android.util.SparseIntArray;

/**
 * Remembers which logic device ids have been flagged.
 */
public class DeviceFlagSet
{
    /**
     * The stored value 1 marks a flagged id. An unknown id reads back as the default 0, so it
     * reports false.
     */
    private SparseIntArray devicesAlreadySet = new SparseIntArray();

    /**
     * Sets the flag for this logic device id.
     */
    public void setFlag(int logicDeviceId)
    {
        devicesAlreadySet.put(logicDeviceId, 1);
    }

    /**
     * Indicates whether the flag was set for this logic device id.
     */
    public boolean isFlagSet(int logicDeviceId)
    {
        return devicesAlreadySet.get(logicDeviceId) == 1;
    }
}
