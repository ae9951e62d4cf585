package com.sky.core.player.addon.common.internal.util

/**
 * Percent-encodes query strings for the ad and analytics requests addons build.
 */
interface URLEncoder {
    /** Encodes key and value of one query parameter and joins them with "=". */
    fun encodeQueryParams(value: Pair<String, String>): String

    fun encodeString(value: String): String

    /** Joins the parameters with "&"; those named in [preEncodedKeys] go in as they are. */
    fun mapToEncodeString(map: Map<String, String>, preEncodedKeys: Array<String> = emptyArray()): String
}
