/*
 * Lists room and group editing gestures and renames, each with the readable label returned by
 * getValue, so Ungroup_All gives Ungroup all.
 */
package analytics;

public enum GroupAction {
    DragToGroup("Drag to group"),
    DragToUngroup("Drag to ungroup"),
    PinchToParty("Pinch to party"),
    Ungroup_All("Ungroup all"),
    CollapseZones("Collapse zones"),
    ExpandZones("Expand zones"),
    CollapseGroup("Collapse group"),
    ExpandGroup("Expand group"),
    RenameRoom("Rename room"),
    RenameGroup("Rename group");

    private String value;
    GroupAction(String value){
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
