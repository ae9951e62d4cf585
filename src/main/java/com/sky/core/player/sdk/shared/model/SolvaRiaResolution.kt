package com.sky.core.player.sdk.shared.model

import streaming2.ContentProfile
import streaming2.VariantResolution

/**
 * The SDK's side of a playout's [VariantResolution]: how far the infinite DVR window reaches and
 * which stream variant (provider, window, variant URLs) a resolved URL stands for. The playout model
 * reads it through [getMode] and [resolve].
 */
interface SolvaRiaResolution : VariantResolution {

    enum class InfiniteDVRWindowMode {
        DISABLED,
        DEFAULT,
        GRADUAL,
    }

    fun getInfiniteDvrWindowMode(): InfiniteDVRWindowMode

    fun resolveVariant(resolvedUrl: String): SolvaRiaInfo?

    override fun getMode(): VariantResolution.ResolutionMode = when (getInfiniteDvrWindowMode()) {
        InfiniteDVRWindowMode.DISABLED -> VariantResolution.ResolutionMode.DISABLED
        InfiniteDVRWindowMode.DEFAULT -> VariantResolution.ResolutionMode.DEFAULT
        InfiniteDVRWindowMode.GRADUAL -> VariantResolution.ResolutionMode.GRADUAL
    }

    override fun resolve(resolvedStreamUrl: String): ContentProfile? =
        resolveVariant(resolvedStreamUrl)?.let { info ->
            ContentProfile(
                streamingProvider = info.streamingProvider,
                windowDuration = info.windowDuration,
                minDurationVariantUrl = info.minDurationVariantUrl,
                maxDurationVariantUrl = info.maxDurationVariantUrl,
                audioCodecs = info.audioCodecs,
            )
        }
}
