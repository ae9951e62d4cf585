/*
 * Delegates observer registration to the process-wide lifecycle owner, looked up on every call.
 */
package com.dortano.core.lifecycle.app

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ProcessLifecycleImpl : ProcessLifecycle {
    override fun addObserver(observer: LifecycleObserver) {
        // The lifecycle requires addObserver on the main thread, which AppLifecycleImpl arranges
        // through flowOn(main).
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
    }
}
