package com.sky.core.player.sdk.prefetch

/**
 * One prefetch, built from its [PrefetchArgs] by the container's factory; PrefetchManagerImpl runs
 * [execute] in a child job of the prefetch scope, so cancelling that job stops it.
 */
internal interface Prefetch {
    suspend fun execute()
}
