/*
 * Declares a single no-argument execute method, so a lambda can implement it.
 */
package com.velrelor.aios.aci;

public interface ThreadSwitcher {
    void execute();
}
