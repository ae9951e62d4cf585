/*
 * Forwards each process lifecycle callback to every observer in an injected set, in the set's
 * iteration order. The set is fetched from the provider on every callback, not at construction, so
 * it can be assembled after this object exists.
 */
package com.dortano.core.lifecycle.app

import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import javax.inject.Provider

@Instrumented
class CompositeAppLifecycleObserver constructor(
    private val observers: Provider<Set<@JvmSuppressWildcards AppLifecycleObserver>>
) : AppLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // An exception from one observer stops the remaining observers from receiving this event.
        observers.get().forEach { it.onCreate(owner) }
    }

    override fun onStart(owner: LifecycleOwner) {
        observers.get().forEach { it.onStart(owner) }
    }

    override fun onResume(owner: LifecycleOwner) {
        observers.get().forEach { it.onResume(owner) }
    }

    override fun onPause(owner: LifecycleOwner) {
        observers.get().forEach { it.onPause(owner) }
    }

    override fun onStop(owner: LifecycleOwner) {
        observers.get().forEach { it.onStop(owner) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        observers.get().forEach { it.onDestroy(owner) }
    }
}
