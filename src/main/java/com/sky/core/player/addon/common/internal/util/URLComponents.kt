/*
 * Splits a URL into path and query string at construction, leaving both null unless it has a
 * non-empty scheme and text after "://".
 */
package com.sky.core.player.addon.common.internal.util

data class URLComponents(val url: String){
    val path: String?
    val queryString: String?
    init {
        path = url
            .takeIf { url.contains("://") }
            .takeIf { url.substringAfter("://").isNotEmpty() }
            ?.substringBefore("://")
            ?.takeIf { it.isNotEmpty() }
            ?.let{
                url
                    .substringAfter("://") // removes protocol
                    .substringBefore("?") // removes query
                    .substringBefore("/") // removes path, leaving the host
            }
            ?.let { url.substringAfter(it).substringAfter("/").substringBefore("?") }
        queryString = url
            .takeIf { url.contains("?") }
            .takeIf { path != null }
            ?.substringAfter("?")
    }

}
