/*
 * Pairs a slot number with an enabled flag; both are set in the constructor and only read
 * afterwards.
 */
package app.wizard;

public class SlotState {

    private int slot;
    private boolean enabled;

    public SlotState(int slot, boolean enabled) {
        this.slot = slot;
        this.enabled = enabled;
    }

    public int getSlot() {
        return slot;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
