package com.sky.core.player.addon.common.internal.util.extensions

internal object UrlHelper {

    fun getQueryParam(url: String, param: String): String {
        val urlParts: List<String> = url.split("?")

        // With no "?", the whole URL is searched as the query string.
        val queryParts = urlParts.last().split("&")
        queryParts.forEach {
            val pair = it.split("=")
            // A key with no "=" returns ""; a missing key returns "".
            if (pair[0] == param) return pair.getOrElse(1) { "" }
        }
        return ""
    }
}
