/*
 * Lists the user events the pin section sends to its listener: cancel, turn on or off, pin edits,
 * row growth and switch changes.
 */
package quadenex

import com.galratec.feature.profiles.ui.pin.PinRowModel

internal sealed class ProfilePinAction {
    data object CancelClick : ProfilePinAction()
    data object TurnOn : ProfilePinAction()
    data object TurnOff : ProfilePinAction()
    data class CurrentPinStateChanged(val state: PinRowModel) : ProfilePinAction()
    data class HeightChanged(val position: Int) : ProfilePinAction()
    data class SwitchToggled(val isChecked: Boolean) : ProfilePinAction()
}
