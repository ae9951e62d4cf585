/*
 * Contract for a prefetched item that exposes only its content URL string.
 */
package com.sky.core.player.sdk.prefetch

interface PrefetchedItem {
    val contentUrl: String
}
