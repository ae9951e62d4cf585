/*
 * Appends image-format=webp to any URL okhttp can parse and returns other strings unchanged. An
 * existing image-format parameter is kept, not replaced.
 */
package com.dortano.ui.coil.urltransformer

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class WebpFormatUrlTransformer : FormatUrlTransformer {
    override fun transform(url: String): String {
        return url.toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter(IMAGE_FORMAT_QUERY_PARAM, WEB_P_FORMAT)
            ?.toString() ?: url
    }
}

private const val IMAGE_FORMAT_QUERY_PARAM = "image-format"
private const val WEB_P_FORMAT = "webp"
