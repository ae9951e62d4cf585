/*
 * Lifecycle states of a prefetch, where only Failed carries data.
 */
package com.sky.core.player.sdk.prefetch

sealed class PrefetchStatus {
    object Idle : PrefetchStatus()
    object InProgress : PrefetchStatus()
    object Cancelled : PrefetchStatus()
    object Stopped : PrefetchStatus()
    data class Failed(val error: Throwable) : PrefetchStatus()
    object Released : PrefetchStatus()

    /**
     * Gives the objects their bare class name, such as Idle, while the data class Failed generates
     * its own toString that includes the error.
     */
    override fun toString(): String = this::class.simpleName.toString()
}
