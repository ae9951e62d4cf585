/*
 * Lifecycle observer that asks its ConfigurationCache to fetch and cache configuration when the
 * owner resumes. Both onStateChanged and dispatch go through handleStateChange, which picks a
 * branch from the code's remainder modulo a value derived from KeyProvider.dispatchKey(). Codes
 * that match no branch do nothing and return null.
 */
package com.sky.core.player.sdk.remoteconfiguration

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import dispatch.KeyProvider

public class RemoteConfigurationLifecycleEventObserver(
    @JvmField
    val configurationCache: ConfigurationCache,
) : LifecycleEventObserver {
    private fun handleStateChange(
        code: Int,
        vararg args: Any?,
    ): Any? =
        when (code % (0x4a65877e xor KeyProvider.dispatchKey())) {
            4213 -> {
                val source = args[0] as LifecycleOwner
                val event = args[1] as Lifecycle.Event
                // Only ON_RESUME triggers a fetch, so every resume refreshes the cache and all
                // other events are ignored.
                when (event) {
                    Lifecycle.Event.ON_RESUME -> configurationCache.fetchAndCacheConfiguration()
                    else -> { }
                }
                null
            }
            else -> null
        }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        handleStateChange(480793, source, event)
    }

    public fun dispatch(code: Int, vararg args: Any?): Any? = handleStateChange(code, *args)
}
