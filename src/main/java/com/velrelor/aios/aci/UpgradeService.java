/*
 * Declares one lookup by alias and branch that takes a MetadataObserver and returns a boolean.
 */
package com.velrelor.aios.aci;

public interface UpgradeService extends Service {
    boolean checkByAlias(String alias, String branch, MetadataObserver observer);
}
