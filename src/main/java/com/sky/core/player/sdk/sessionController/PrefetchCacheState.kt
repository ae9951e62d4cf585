/*
 * Sealed set of three singleton states, so a when over it needs no else.
 */
package com.sky.core.player.sdk.sessionController

sealed class PrefetchCacheState {
    data object PrefetchCacheUsable : PrefetchCacheState()

    data object PrefetchCacheExpired : PrefetchCacheState()

    data object PrefetchCacheUnavailable : PrefetchCacheState()
}
