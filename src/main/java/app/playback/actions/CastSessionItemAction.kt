/*
 * Suspending use case that takes a CastSessionItem and returns Unit.
 */
package app.playback.actions

import app.cast.model.CastSessionItem
import core.usecase.SuspendUseCaseWithParams

interface CastSessionItemAction : SuspendUseCaseWithParams<Unit, CastSessionItemAction.Params> {
    data class Params(
        val castSessionItem: CastSessionItem
    )
}
