/*
 * Passes on each list of video qualities from the provider, replacing it with an empty list
 * whenever the DataStreamingSetting flag is off.
 */
package com.dortano.feature.mediaquality

import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class ObserveVideoQualityCappingsUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val videoQualityCappingRepository: VideoQualityProvider
) : ObserveVideoQualityCappingsUseCase {
    override operator fun invoke(): Flow<List<VideoQuality>> {
        return videoQualityCappingRepository
            .observeVideoQualities()
            .map {
                // Checked on each provider emission, so a flag change shows only with the next
                // list.
                if (featureFlags.isEnabled(FeatureFlag.DataStreamingSetting).not()) {
                    emptyList()
                } else {
                    it
                }
            }
    }
}
