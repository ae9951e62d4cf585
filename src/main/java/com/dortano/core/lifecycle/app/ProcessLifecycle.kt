/*
 * Wraps process lifecycle observer registration so the event flow can be given a substitute
 * lifecycle.
 */
package com.dortano.core.lifecycle.app

import androidx.lifecycle.LifecycleObserver
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ProcessLifecycle {
    fun addObserver(observer: LifecycleObserver)
    fun removeObserver(observer: LifecycleObserver)
}
