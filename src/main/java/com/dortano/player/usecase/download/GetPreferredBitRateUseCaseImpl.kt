/*
 * Picks the download bit rate from one of two sources depending on a feature flag: the qualities
 * source when the flag is on, otherwise the configured preferred bit rate.
 */
package com.dortano.player.usecase.download

import app.features.FeatureFlag
import app.features.FeatureFlags
import provider.Provider
import com.dortano.feature.mediaquality.AvailableQualitiesSource
import com.dortano.feature.mediaquality.getFirstAvailableBitrate
import com.dortano.player.usecase.PlayerIntegerUseCase
import kotlinx.coroutines.flow.first

/**
 * Returns the preferred bit rate for download based on features availability.
 */
public class GetPreferredBitRateUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val getDownloadQualityUseCase: AvailableQualitiesSource,
    private val config: Provider,
) : PlayerIntegerUseCase {

    override suspend fun invoke(): Int {
        return if (featureFlags.isEnabled(FeatureFlag.DataDownloadSetting)) {
            // first() suspends until the source emits and uses only that one snapshot.
            val availableQualities = getDownloadQualityUseCase().first()

            // When no quality yields a bit rate, the result is 0 rather than the configured value.
            availableQualities.getFirstAvailableBitrate() ?: 0
        } else {
            config.get().downloads.preferredBitRate
        }
    }
}
