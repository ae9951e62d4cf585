/*
 * Bundles prefetch parameters with a suspending supplier of a download-permit channel, which may
 * yield null. Two instances are equal only when their params are equal and their supplier
 * functions compare equal, and both fields feed the hash.
 */
package com.sky.core.player.sdk.prefetch

import kotlinx.coroutines.channels.Channel

class PrefetchArgs internal constructor(
    val params: PrefetchParams,
    val downloadPermit: suspend () -> Channel<Unit>?
) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is PrefetchArgs -> {
                params == other.params &&
                    downloadPermit == other.downloadPermit
            }

            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = params.hashCode()
        result = 31 * result + downloadPermit.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrefetchArgs(params=$params, getDownloadPermit=$downloadPermit)"
    }
}
