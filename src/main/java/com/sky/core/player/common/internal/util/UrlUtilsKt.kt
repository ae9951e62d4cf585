package com.sky.core.player.common.internal.util

import android.net.Uri

/**
 * Takes a String URL and strips Query Parameters with the given basic auth configuration.
 * Tests if in basic auth format.
 *
 * @param basicAuthConfig A basic auth configuration. Used to test for use of Basic Authentication.
 *
 * @return The trimmed url or null if not a basic auth configuration e.g. username:password@url.
 */
internal fun String.basicAuthUrlWithoutQueryParams(basicAuthConfig: BasicAuthConfig?): String? {
    // The return inside this block exits the whole function, so a URL without the prefix yields
    // null.
    val baseUrl = Uri.Builder().run {
        val url = this@basicAuthUrlWithoutQueryParams
        // A null config interpolates as the literal text "null:null@".
        val prefix = "${basicAuthConfig?.username}:${basicAuthConfig?.password}@"

        if (url.contains(prefix)) {
            // Remove the query parameters
            path(url.substringBefore("?"))
            // Only the part before the first "?" is set as the path.
            toString()
        } else {
            return null
        }
    }

    return baseUrl
}
