/*
 * Suspending use case that takes a CastActionMessage and returns Unit.
 */
package app.playback.actions

import app.cast.model.CastActionMessage
import core.usecase.SuspendUseCaseWithParams

interface ActionMessageAction : SuspendUseCaseWithParams<Unit, ActionMessageAction.Params> {
    data class Params(
        val actionMessage: CastActionMessage
    )
}
