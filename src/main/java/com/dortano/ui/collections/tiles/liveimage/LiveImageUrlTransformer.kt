/*
 * Fills placeholder tokens in an image URL template with request values. These are pixel sizes
 * divided by a capped density factor, the default locale's language and time zone, and the key's
 * sponsor id; transform derives the dimensions first, then applies literal replacements in a fixed
 * order.
 */
package com.dortano.ui.collections.tiles.liveimage

import android.content.Context
import com.dortano.ui.coil.urltransformer.UrlTransformer
import dimension.toPxOrNull
import imagesize.ImageSize
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

class LiveImageUrlTransformer(
    private val context: Context
) : UrlTransformer<LiveImageUrlTransformerKey> {

    override fun transform(url: String, size: ImageSize, key: LiveImageUrlTransformerKey): String {
        val density = context.resources.displayMetrics.density
        val dimensions = size.calculateDimensions(density)

        // Tokens absent from the URL stay untouched; a null height becomes 0 and a null sponsor id
        // erases its token.
        return url
            .replace("[width]", dimensions.width.toString())
            .replace("[height]", (dimensions.height ?: 0).toString())
            .replace("[scaleFactor]", dimensions.scaleFactor.toString())
            .replace("[language]", Locale.getDefault().language)
            .replace("[timezone]", TimeZone.getDefault().id)
            .replace("[campaignTrackingId]", key.sponsorId ?: "")
            .replace("[output]", "image")
    }

    private fun ImageSize.calculateDimensions(density: Float): ImageDimensions {
        // Density 2.625 rounds to 3; 3.5 rounds to 4 and is capped at 3.
        val scaleFactor = density.roundToInt().coerceAtMost(MAX_SCALE_FACTOR)

        // A 1080 px width at factor 3 gives 360; an unresolvable width falls back to 2000.
        return ImageDimensions(
            width = width.toPxOrNull()?.let { it / scaleFactor }?.coerceAtMost(MAX_IMAGE_WIDTH) ?: MAX_IMAGE_WIDTH,
            height = height.toPxOrNull()?.let { it / scaleFactor },
            scaleFactor = scaleFactor
        )
    }

    private data class ImageDimensions(
        val height: Int?,
        val width: Int,
        val scaleFactor: Int
    )

    companion object {

        private const val MAX_SCALE_FACTOR = 3
        private const val MAX_IMAGE_WIDTH = 2000
    }
}
