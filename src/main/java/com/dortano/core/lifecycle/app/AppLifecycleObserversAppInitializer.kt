/*
 * Hooks the composite observer onto the process lifecycle at startup; the lifecycle replays events
 * up to its current state, so late registration still delivers ON_CREATE.
 */
package com.dortano.core.lifecycle.app

import androidx.lifecycle.ProcessLifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import app.startup.Initializer

@Instrumented
class AppLifecycleObserversAppInitializer constructor(
    private val delegate: CompositeAppLifecycleObserver
) : Initializer {

    override fun initialize() {

        ProcessLifecycleOwner.get().lifecycle.addObserver(delegate)
    }
}
