/*
 * Declares download callbacks: start and finish with Metadata, and progress as an int.
 */
package com.velrelor.aios.aci;

public interface UpgradeDownloadObserver {
    void onDownloadStarted(Metadata metadata);
    void onDownloadProgress(int progress);
    void onDownloadFinished(Metadata metadata, int ec);
}
