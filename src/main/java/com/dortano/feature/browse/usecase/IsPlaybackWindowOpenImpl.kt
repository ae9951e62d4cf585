/*
 * With the overtime flag on, only the stage "Live" counts as open; otherwise the injected clock's
 * current instant must lie within the tile's window.
 */
package com.dortano.feature.browse.usecase

import app.features.FeatureFlag2
import app.features.FeatureFlags
import java.time.Clock
import java.time.Instant

class IsPlaybackWindowOpenImpl(
    private val featureFlags: FeatureFlags,
    private val clock: Clock
) : TileExpiryCheckUseCase {
    override fun invoke(params: TileExpiryCheckUseCase.Params): Boolean =
        if (featureFlags.isEnabled(FeatureFlag2.SleLiveOvertimePlayback)) params.sleStage == "Live"
        else {
            val now = Instant.now(clock)
            // Both ends are included: a start of 20:00 with a 2h duration stays open through 22:00
            // exactly.
            val availabilityWindow = params.startTime..params.startTime.plus(params.duration)
            now in availabilityWindow
        }
}
