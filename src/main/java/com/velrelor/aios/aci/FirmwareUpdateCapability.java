package com.velrelor.aios.aci;

public interface FirmwareUpdateCapability
        extends ConfigCapability {

    /**
     * Single-bit flags that can be combined with bitwise OR. There is no getCode, so code cannot
     * be read outside the enum.
     */
    public enum FirmwareUpdateCapabilities {
        CAP_FW_UPDATE(0x0001), CAP_FW_AUTO_UPDATE(0x0002);

        private int code;

        private FirmwareUpdateCapabilities(int code) {
            this.code = code;
        }
    }

    /**
     * User response to an offered update. Codes run 0 to 3, and UA_NONE is 0.
     */
    enum UpdateAction {
        UA_NONE(0), UA_TONIGHT(1), UA_REMIND(2), UA_SKIP(3);
        private int code;

        UpdateAction(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Levels are ordered from off (0) to automatic install (4), each code one higher than the
     * last.
     */
    enum UpdateLevel {
        UL_OFF(0), UL_MANUAL(1), UL_AUTO_CHECK(2), UL_AUTO_DOWNLOAD(3), UL_AUTO_INSTALL(4);

        private int code;

        UpdateLevel(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Codes run 0 to 12 with no gaps. There is no getCode accessor, so callers can compare values
     * but cannot read the number.
     */
    enum UpdateStatus {
        UPDATE_STATUS_UNKNOWN(0),
        UPDATE_CURRENT(1),
        UPDATE_AVAILABLE(2),
        UPDATE_IN_PROGRESS(3),
        UPDATE_DONE(4),
        UPDATE_CHECK_FAILED(5),
        UPDATE_DOWNLOAD_FAILED(6),
        UPDATE_CANCELLED(7),
        UPDATE_OPTIONAL_AVAILABLE(8),
        UPDATE_COMPONENT_IN_PROGRESS(9),
        UPDATE_PENDING(10),
        UPDATE_REMIND(11),
        UPDATE_SKIPPED(12);

        private int code;

        private UpdateStatus(int code) {
            this.code = code;
        }
    }

    /**
     * Returns the current status regarding firmware.
     *
     * @param isDownloadLevel Indicates if the status is going to be used by DOWNLOAD level configuration (FALSE for CHECK and INSTALL non-download)
     * @return The current status.
     */
    public abstract UpdateStatus getUpdateStatus(boolean isDownloadLevel);

    /**
     * Returns the installation level of updates.
     *
     * @return The update level currently set.
     */
    public abstract UpdateLevel getUpdateLevel();

    /**
     * Sets the download level to a specified value.
     *
     * @param level The level to set
     * @return An integer with the status of the method call.
     */
    public abstract int setUpdateLevel(UpdateLevel level);

    /**
     * Sets the observer for firmware update progress.
     *
     * @param observer The observer for firmware updates
     */
    public abstract void setFirmwareUpdateObserver(FirmwareUpdateObserver observer);

    /**
     * Sets the status on an update to update or postpone.
     *
     * @param updateAction The downloading/installation options
     * @return An integer with the status of the method call.
     */
    public abstract int setUpdateAction(UpdateAction updateAction);

    /**
     * Checks for updates, preparation for updating.
     *
     * @return An integer with the status of the method call.
     */
    public abstract int checkForFirmwareUpdate();

    /**
     * Gets the progress of the firmware update.
     *
     * @return The progress
     */
    public abstract int getUpdateProgress();

    /**
     * Updates the device firmware.
     *
     * @param observer Observer that will receive events on progress and similar.
     * @return An integer with the status of the method call.
     */
    public abstract int updateFirmware(ConfigObserver observer);

    /**
     * Gets the estimated install time of a firmware update
     *
     * @return The estimated install time
     */
    public abstract int getEstimatedInstallTime();
}
