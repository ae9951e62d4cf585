/*
 * Registers the injected activity lifecycle callbacks with the application when the startup
 * initializer runs; activities already created before initialize() are not replayed to the
 * delegate.
 */
package com.dortano.core.lifecycle.activity

import android.app.Application
import com.newrelic.agent.android.instrumentation.Instrumented
import app.startup.Initializer

@Instrumented
class ActivityLifecycleCallbacksAppInitializer constructor(
    private val application: Application,
    private val delegate: Application.ActivityLifecycleCallbacks
) : Initializer {

    override fun initialize() {

        application.registerActivityLifecycleCallbacks(delegate)
    }
}
