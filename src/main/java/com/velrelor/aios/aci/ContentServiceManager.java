/*
 * Empty interface that declares no operations.
 */
package com.velrelor.aios.aci;

public interface ContentServiceManager {
}
