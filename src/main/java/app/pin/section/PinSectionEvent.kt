/*
 * Lists the events a PIN section can raise as one sealed hierarchy, so a when over them can be
 * exhaustive within this module.
 */
package app.pin.section

import com.galratec.feature.profiles.ui.pin.PinSectionError
import com.galratec.feature.profiles.ui.pin.PinRowInputChangeState

sealed class PinSectionEvent {
    /**
     * The cases are internal, so code outside the module sees only the base type. The nullable
     * payloads on Error and PinStateChange must be handled.
     */
    internal data object ResetClick : PinSectionEvent()
    internal data object ToggleClick : PinSectionEvent()
    internal data object Requesting : PinSectionEvent()
    internal data class Error(val pinSectionError: PinSectionError?) : PinSectionEvent()
    internal data object PinSaved : PinSectionEvent()
    internal data object CancelClick : PinSectionEvent()
    internal data object PinDeleted : PinSectionEvent()
    internal data class PinStateChange(val pinRowState: PinRowInputChangeState?) : PinSectionEvent()
    internal data class SwitchToggled(val isChecked: Boolean) : PinSectionEvent()
    internal data class HeightChanged(val position: Int) : PinSectionEvent()
}
