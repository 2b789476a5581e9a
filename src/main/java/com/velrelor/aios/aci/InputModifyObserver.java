/*
 * Reports a modified input with its new value, both as ints, or an int error.
 */
package com.velrelor.aios.aci;

public abstract interface InputModifyObserver
{
  public abstract void onInputModified(int input, int value);
  
  public abstract void onInputModifyFailed(int error);
}
