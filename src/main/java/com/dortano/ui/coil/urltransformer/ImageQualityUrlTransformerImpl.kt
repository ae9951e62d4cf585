/*
 * Appends an image-quality query parameter when low-bandwidth mode is on and the quality use case
 * gives a non-null, non-zero value. Otherwise the URL passes through unchanged, as does any URL
 * okhttp cannot parse.
 */
package com.dortano.ui.coil.urltransformer

import com.dortano.feature.lowbandwidth.usecase.GetImageQualityUseCase
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class ImageQualityUrlTransformerImpl(
    private val featureFlags: FeatureFlags,
    private val getImageQualityUseCase: GetImageQualityUseCase,
) : QualityUrlTransformer {

    private val lowBandwidthEnabled by lazy {
        featureFlags.isEnabled(FeatureFlag2.LowBandwidthMode)
    }

    /**
     * Both lazy values are read once per instance, on the first transform, so later flag or
     * quality changes are not seen. runBlocking blocks the calling thread until execute returns.
     */
    private val imageQuality by lazy {
        runBlocking {
            getImageQualityUseCase.execute()
        }
    }

    override fun transform(url: String): String {
        if (lowBandwidthEnabled && imageQuality != null && imageQuality != 0) {
            return url.toHttpUrlOrNull()
                ?.newBuilder()
                ?.addQueryParameter(
                    IMAGE_QUALITY_QUERY_PARAM,
                    imageQuality.toString(),
                )?.toString() ?: url
        }

        return url
    }
}

private const val IMAGE_QUALITY_QUERY_PARAM = "image-quality"
