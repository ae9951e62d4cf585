/*
 * Removes a trailing width and height placeholder from the URL path, then puts w and h query
 * parameters at the front of the query. Their values come from the ladder's tiers, and a null
 * dimension becomes 0. A URL okhttp cannot parse comes back stripped only.
 */
package com.dortano.ui.coil.urltransformer

import dto.ladder.BitrateLadder
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class ImageSizeUrlTransformer(
    private val bucketManager: BitrateLadder,
) : SizeUrlTransformer {

    override fun transform(url: String, imageWidth: Int?, imageHeight: Int?): String {
        // Width/height default to 0 when not defined
        val bitrateWidth = imageWidth?.let { bucketManager.selectTier(it) } ?: 0
        val bitrateHeight = imageHeight?.let { bucketManager.selectTier(it) } ?: 0
        val strippedUrl = stripSizePlaceholder(url)

        val parsed = strippedUrl.toHttpUrlOrNull() ?: return strippedUrl

        // query(null) clears the query so that w and h come first, and the loop then re-adds the
        // original parameters in their order. For example, a=1 becomes w=<tier>&h=<tier>&a=1, and
        // an existing w or h stays as a second entry.
        val modifiedUrl = parsed
            .newBuilder()
            .query(null)
            .addQueryParameter(WIDTH_QUERY_PARAMETER, bitrateWidth.toString())
            .addQueryParameter(HEIGHT_QUERY_PARAMETER, bitrateHeight.toString())
        for (i in 0 until parsed.querySize) {
            modifiedUrl.addQueryParameter(parsed.queryParameterName(i), parsed.queryParameterValue(i))
        }

        return modifiedUrl.toString()
    }

    /**
     * A placeholder is found only at the very end, so a URL with a query string is never stripped.
     * The first matching suffix wins and every "/suffix" occurrence is removed, so
     * ".../poster/{width}x{height}" becomes ".../poster".
     */
    private fun stripSizePlaceholder(url: String): String {
        for (suffix in SIZE_PLACEHOLDERS) {
            if (url.endsWith(suffix)) {
                return url.replace("/$suffix", "")
            }
        }
        return url
    }

    companion object {
        private const val WIDTH_QUERY_PARAMETER = "w"
        private const val HEIGHT_QUERY_PARAMETER = "h"
        private val SIZE_PLACEHOLDERS = listOf(
            "{width}/{height}",
            "{width}x{height}",
            "[width]/[height]",
            "[width]x[height]",
            "{width}",
            "[width]",
        )
    }
}
