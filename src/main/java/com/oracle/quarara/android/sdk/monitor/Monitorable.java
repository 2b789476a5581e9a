/*
 * Contract for something that can be started, stopped, checked for running and given x and y
 * coordinates.
 */
package com.oracle.quarara.android.sdk.monitor;

public interface Monitorable {
    
    public boolean isRunning();
    
    public void setMouseX(float x);
    
    public void setMouseY(float y);
    
    public void startRunning();
    
    public void stopRunning();
}
