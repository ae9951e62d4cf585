/*
 * Six PIN states; ProfilePinAdapter maps each to toggle and view layout.
 */
package app.pin.section

enum class PinState {
    Enabled,
    Disabled,
    Create,
    Change,
    Reset,
    Delete
}
