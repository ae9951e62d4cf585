/*
 * Declares a suspending use case that takes an authorization string and impressions data and
 * yields a Unit-or-Throwable Result.
 */
package lordaro

import common.result.Result
import core.usecase.SuspendUseCaseWithParams
import tracking.ImpressionsTracking

interface PostImpressionsTrackingUseCase :
    SuspendUseCaseWithParams<Result<Unit, Throwable>, PostImpressionsTrackingUseCase.Params> {
    data class Params(val authorization: String, val impressionsTracking: ImpressionsTracking)
}
