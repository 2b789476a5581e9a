/*
 * Declares an interface with no members.
 */
package com.velrelor.aios.aci;

public interface MediaPlayerManager {


}
