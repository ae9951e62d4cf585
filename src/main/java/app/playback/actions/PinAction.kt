/*
 * Suspending use case that takes a String pin and returns Unit.
 */
package app.playback.actions

import core.usecase.SuspendUseCaseWithParams

interface PinAction : SuspendUseCaseWithParams<Unit, PinAction.Params> {
    data class Params(
        val pin: String
    )
}
