package com.oracle.quarara.android.sdk.modules.pointer;

/**
 * Helper interface to handle mouse events.
 */
public interface MouseEventHandler {
    /**
     * Event for mouse poiner move.
     * 
     * @param x X position of the mouse pointer.
     * @param y Y position of the mouse pointer.
     */
    public void onMouseMove(int x, int y);
    /**
     * Event for mouse poiner show.
     */
    public void onMousePointerShow();
    /**
     * Event for mouse poiner hide.
     */
    public void onMousePointerHide();
}
