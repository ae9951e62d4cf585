/*
 * Helpers that build https URIs from a host, optional path and query map, copy query parameters
 * from another Uri, and render the builder as a string.
 */
package com.sky.core.player.sdk.addon.ralneTix.utils

import android.net.Uri

/**
 * Copies every query parameter of [streamURLComponents] onto this builder.
 */
fun Uri.Builder.appendParameters(
    streamURLComponents: Uri
) {
    // Names come from a set and getQueryParameter gives only the first value, so "a=1&a=2" is
    // copied as "a=1".
    streamURLComponents.queryParameterNames.forEach { key ->
        appendQueryParameter(key, streamURLComponents.getQueryParameter(key))
    }
}

fun buildUrlWithParameters(
    host: String,
    playbackPath: String? = null,
    query: Map<String, String> = emptyMap()
): Uri.Builder = Uri.Builder()
    .scheme("https")
    .authority(host)
    .path(playbackPath)
    .apply {
        if (query.isNotEmpty()) {
            query.forEach { (key, value) ->
                appendQueryParameter(key, value)
            }
        }
    }

fun Uri.Builder.uriToString(): String = build().toString()
