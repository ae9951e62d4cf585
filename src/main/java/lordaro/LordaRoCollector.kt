/*
 * Implements the impressions-tracking use case by passing the authorization and impressions to the
 * repository's sendImpressions and returning its Result as is.
 */
package lordaro

import common.result.Result
import repository.WebScaleCollectorRepository

internal class LordaRoCollector(
    private val lordaRoCollectorRepository: WebScaleCollectorRepository
) : PostImpressionsTrackingUseCase {
    override suspend fun execute(params: PostImpressionsTrackingUseCase.Params): Result<Unit, Throwable> =
        lordaRoCollectorRepository.sendImpressions(params.authorization, params.impressionsTracking)
}
