/*
 * Bundles an optional prefetched item with a URL-building function of two nullable strings.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.prefetch.PrefetchIdentifier

internal data class PlayerEngineLoadParams(
    val prefetchedItem: PrefetchIdentifier?,
    val urlTransformer: (String?, String?) -> String
)
