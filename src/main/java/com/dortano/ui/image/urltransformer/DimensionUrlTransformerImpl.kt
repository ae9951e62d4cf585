/*
 * Turns an image URL into one sized through query parameters. Any width/height path placeholder is
 * cut off first, and then w and h in pixels are placed at the front of the query. Each dimension
 * goes through the injected converter, and a missing dimension becomes 0, so a null height gives
 * h=0.
 */
package com.dortano.ui.image.urltransformer

import app.dimension.DimensionConverter
import app.ui.size.Dimension

class DimensionUrlTransformerImpl(
    private val dimensionUnitToPixelsConverter: DimensionConverter,
) : DimensionUrlTransformer {
    companion object {
        /**
         * Paired patterns are checked before single ones, so a URL ending in /{width}/{height}
         * loses both segments rather than only /{width}.
         */
        private val PLACEHOLDER_PATTERNS = arrayListOf(
            "{width}/{height}",
            "{width}x{height}",
            "[width]/[height]",
            "[width]x[height]",
            "{width}",
            "[width]",
        )
    }

    private fun appendReplacement(
        url: String,
        replacement: String,
    ): String =
        if (hasQuery(url)) {
            // For example, a?b=1 becomes a?w=100&h=50&b=1.
            val splitUrl = url.split("?")
            "${splitUrl.first()}?$replacement&${splitUrl.last()}"
        } else {
            "$url?$replacement"
        }

    private fun stripPlaceholder(url: String): String {
        PLACEHOLDER_PATTERNS.forEach {
            if (url.contains(it)) {
                // Only the first pattern found is removed, together with its leading slash.
                return url.replace("/$it", "")
            }
        }
        return url
    }

    private fun hasQuery(url: String) = url.contains("?")

    override fun transform(
        url: String,
        imageWidth: Dimension?,
        imageHeight: Dimension?,
    ): String =
        appendReplacement(
            url = stripPlaceholder(url),
            replacement = "w=${imageWidth?.let { dimensionUnitToPixelsConverter.toPixels(it) } ?: 0}&h=${imageHeight?.let { dimensionUnitToPixelsConverter.toPixels(it) } ?: 0}",
        )
}
