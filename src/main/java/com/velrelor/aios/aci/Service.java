package com.velrelor.aios.aci;

/**
 * getId returns the same kind of media server ID as MediaServer.getId.
 */
public interface Service {
  /**
   * Retrieves the user-friendly name of the service.
   * 
   * @return Name of the service.
   */
  public String getName();

  /**
   * Retrieves the unique media server ID of the service.
   */
  public int getId();
}
