package com.dortano.ui.image.urltransformer

import com.dortano.feature.lowbandwidth.usecase.GetImageQualityUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.runBlocking

internal class ImageQualityUrlTransformerImpl(
    private val featureFlags: FeatureFlags,
    private val getImageQualityUseCase: GetImageQualityUseCase,
) : ImageUrlTransformer {
    companion object

    /**
     * Read once; later flag changes are not seen by this instance.
     */
    private val isLowBandwidthMode: Boolean by lazy { featureFlags.isEnabled(FeatureFlag.LowBandwidthMode) }

    // Resolved once; the first caller blocks until the use case returns
    private val imageQuality: Int? by lazy {
        runBlocking {
            getImageQualityUseCase.execute()
        }
    }

    private fun hasQuery(url: String) = url.contains("?")

    override fun transform(url: String): String {
        // With the flag off, or a null or zero quality, the URL is returned unchanged.
        var finalUrl = url
        // Apply image quality only if we are in low bandwidth mode and have set a valid quality
        if (isLowBandwidthMode && imageQuality != null) {
            imageQuality?.let { quality ->
                if (quality != 0) {
                    // Uses "&" if the input already has a query, so quality 40 turns "a.jpg?w=1"
                    // into "a.jpg?w=1&image-quality=40".
                    finalUrl += (
                        if (hasQuery(url)) {
                            "&"
                        } else {
                            "?"
                        }
                        ) + "image-quality=%d".format(imageQuality)
                }
            }
        }

        return finalUrl
    }
}
