/*
 * Checks that a string parses as a java.net.URL; null gives false.
 */
package com.sky.core.player.addon.common.internal.util

import java.net.MalformedURLException
import java.net.URL

fun isValidUrl(url: String?): Boolean {
    return url != null && try {
        URL(url)
        // This also rejects strings with leading or trailing whitespace.
        url.trim().length == url.length
    } catch (e: MalformedURLException) {
        false
    }
}
