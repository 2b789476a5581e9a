/*
 * Declares an interface with no members, so implementers supply nothing.
 */
package com.velrelor.aios.aci;

public interface MediaServerManager {

  
}
