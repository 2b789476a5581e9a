package com.zalsalin.dap;

/**
 * Client for the Dolby surround effect; the manager calls it only after creation on its handler
 * thread.
 */
interface SurroundClient {

    /**
     * Turns Dolby Audio Processing Surround-effect ON/OFF
     *
     * @param on 'true' to turn Surround-effect ON and 'false' to turn it OFF
     */
    public int setSurroundOn(boolean on);

    /**
     * Checks if Dolby Audio Processing Surround-effect is ON
     *
     * @return returns 'true' if Surround-effect is turned on or 'false' if it is not turned on.
     */
    public boolean isSurroundOn();


    public void initialise();

    public void release();

    /**
     * The selected index can exceed the manager's profile list; callers map such values to -1.
     */
    public int getSelectedProfile();

    public void setProfileRaw(int profileIndex);

    public void setProfileIndex(int profileIndex);

    /**
     * The returned snapshot is passed back unchanged to restoreConfig with the same profile index.
     */
    public Object getConfigSnapshot(int profileIndex);

    public void restoreConfig(int profileIndex, Object config);

    public void applyProfile(int profileIndex);
}
