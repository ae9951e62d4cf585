/*
 * Declares a suspending use case that takes a persona plus one PIN action and returns Unit or a
 * SecurityError.
 */
package profile.ops

import app.errors.security.SecurityError
import app.profile.settings.PersonaKey
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Changes, creates/resets or deletes the PIN of a profile.
 */
fun interface EditPin : SuspendUseCaseWithParams<Result<Unit, SecurityError>, EditPin.EditPinParams> {
    /**
     * Sealed, so a when over the action can cover all three cases without an else branch.
     */
    sealed interface PinEditAction {
        data class ChangePin(val currentPin: String, val newPin: String) : PinEditAction
        data class CreateResetPin(val newPin: String, val oneTimeCode: String) : PinEditAction
        data class DeletePin(val currentPin: String) : PinEditAction
    }

    data class EditPinParams(val persona: PersonaKey, val editPin: PinEditAction)
}
