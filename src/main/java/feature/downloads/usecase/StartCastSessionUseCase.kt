/*
 * Suspend use case that takes a CastSessionItem wrapped in Params and returns Unit.
 */
package feature.downloads.usecase

import app.cast.model.CastSessionItem
import core.usecase.SuspendUseCaseWithParams

interface StartCastSessionUseCase : SuspendUseCaseWithParams<Unit, StartCastSessionUseCase.Params> {
    data class Params(val castSessionItem: CastSessionItem)
}
