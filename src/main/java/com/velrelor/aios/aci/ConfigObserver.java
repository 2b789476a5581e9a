/*
 * Outcome callbacks for ConfigDevice configuration calls: success, or failure with an integer
 * error code.
 */
package com.velrelor.aios.aci;

public interface ConfigObserver {
    public void onConfigSuccess();
    public void onConfigError(int error);
}
