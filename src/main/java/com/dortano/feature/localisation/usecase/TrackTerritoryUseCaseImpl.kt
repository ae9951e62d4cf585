/*
 * Records a Territory's territory, active territory and language as user tracking attributes,
 * adding all three key-value pairs in a single call.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.analytics.usertracking.AnalyticsTracker
import app.localisation.Territory

internal class TrackTerritoryUseCaseImpl(
    private val userTracking: AnalyticsTracker,
) : TrackTerritoryUseCase {
    override fun invoke(params: Territory) {
        userTracking.addAttributes(
            "territory" to params.territory,
            "activeTerritory" to params.activeTerritory,
            "language" to params.language,
        )
    }
}
