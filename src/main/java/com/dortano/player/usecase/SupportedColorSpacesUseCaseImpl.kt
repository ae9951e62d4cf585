/*
 * Builds the supported color space list in three steps: it reads the config's video settings,
 * creates a mapper based on whether the Support4K flag is on, and converts the settings through
 * that mapper.
 */
package com.dortano.player.usecase

import com.dortano.player.mapper.TrackListMapperFactory
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.playout.VideoColorSpace
import provider.Provider

internal class SupportedColorSpacesUseCaseImpl(
    private val supportedColorSpacesMapperFactory: TrackListMapperFactory,
    private val featureFlags: FeatureFlags,
    private val configs: Provider,

    ) : SupportedColorSpacesUseCase {

    override fun invoke(): List< VideoColorSpace> {
        // Flag and config are queried on every call, and nothing here caches the resulting list.
        val platformSettings = configs.get().configResponse
        val displayCapability = platformSettings.videoConfig
        val hdrEnabled = featureFlags.isEnabled(FeatureFlag.Support4K)
        return supportedColorSpacesMapperFactory.createTrackListMapper(
            hdrEnabled,
        ).convert(displayCapability)
    }

}
