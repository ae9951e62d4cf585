/*
 * Passes on each list of download quality options from the store, but emits an empty list instead
 * whenever the DataDownloadSetting flag is off.
 */
package com.dortano.feature.mediaquality

import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetDownloadQualityUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val downloadQualityRepository: DownloadQualityOptionsStore
) : AvailableQualitiesSource {
    override operator fun invoke(): Flow<List<VideoQuality>> {
        return downloadQualityRepository
            .observeDownloadQualityOptions()
            .map {
                // The flag is read once per store emission, so flipping it alone emits nothing
                // new.
                if (featureFlags.isEnabled(FeatureFlag.DataDownloadSetting).not()) {
                    emptyList()
                } else {
                    it
                }
            }
    }
}
