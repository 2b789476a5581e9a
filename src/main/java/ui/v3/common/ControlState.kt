/*
 * Lists four states a control can be in: enabled, disabled, gone or locked.
 */
package ui.v3.common

enum class ControlState{
    ENABLED,
    DISABLED,
    GONE,
    LOCKED
}
