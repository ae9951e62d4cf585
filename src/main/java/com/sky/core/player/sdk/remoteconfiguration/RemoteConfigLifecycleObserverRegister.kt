/*
 * Keeps one process-wide list of lifecycle observers that is used as a stack: callers append,
 * check for emptiness and pop from the end. Every public call goes through handleCall, whose
 * action depends on the code's remainder modulo a value derived from KeyProvider.dispatchKey().
 */
package com.sky.core.player.sdk.remoteconfiguration

import androidx.lifecycle.LifecycleEventObserver
import dispatch.KeyProvider
import java.util.Collections

object RemoteConfigLifecycleObserverRegister {
    @JvmField
    val register: MutableList<LifecycleEventObserver> = Collections.synchronizedList(mutableListOf<LifecycleEventObserver>())

    fun add(observer: LifecycleEventObserver) {
        handleCall(598781, observer)
    }

    fun isNotEmpty() = handleCall(207742) as Boolean
    fun pop() = handleCall(171083) as LifecycleEventObserver?

    private fun handleCall(code: Int, vararg args: Any?): Any? =
        when (code % (0x4a65877e xor KeyProvider.dispatchKey())) {
            1 -> {
                register.add(args[0] as LifecycleEventObserver)
                null
            }
            2 -> register.isNotEmpty()
            // Removes the most recently added observer, or returns null when the list is empty.
            3 -> register.removeLastOrNull()
            else -> null
        }

    fun dispatch(code: Int, vararg args: Any?): Any? = handleCall(code, *args)
}
