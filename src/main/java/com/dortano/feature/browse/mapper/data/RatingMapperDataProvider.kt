package com.dortano.feature.browse.mapper.data

import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import app.provider.AppConfigProvider
import kotlinx.coroutines.flow.first

/**
 * Provides [RatingMapperData].
 *
 * @param getBelleRoUseCase for getting rating logos.
 * @param configs app configs.
 */
public class RatingMapperDataProvider internal constructor(
    private val getBelleRoUseCase: GetBelleRoUseCase,
    private val configs: AppConfigProvider
) {

    /**
     * Provides the [RatingMapperData] to build a Ratings.
     */
    public suspend fun provide(): RatingMapperData {
        // Only the first emitted value is taken; this suspends until the flow emits once.
        val belleRo = getBelleRoUseCase().first()

        return RatingMapperData(
            belleRo = belleRo,
            configurations = configs.get()
        )
    }
}
