package app.ir;

import com.velrelor.aios.aci.TVConfigCapability;

/**
 * One TV remote function of the IR learning list: the device's IR key, its title, the view id of
 * its row, whether the device has learned the key, and whether the device is waiting for it. Two
 * functions are the same when their view ids are.
 */
public class IrFunction implements Comparable<IrFunction> {
    private TVConfigCapability.IRKey key;
    private String title;
    private int viewId;
    private boolean recorded;
    private boolean waiting;

    public TVConfigCapability.IRKey getKey() {
        return key;
    }

    public void setKey(TVConfigCapability.IRKey key) {
        this.key = key;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    /** The row's tick shows a learned key. */
    public boolean isSelected() {
        return recorded;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /** The row shows progress while the device waits for the key. */
    public boolean isLoading() {
        return waiting;
    }

    @Override
    public int compareTo(IrFunction other) {
        return other == null ? 1 : Integer.compare(viewId, other.viewId);
    }
}
