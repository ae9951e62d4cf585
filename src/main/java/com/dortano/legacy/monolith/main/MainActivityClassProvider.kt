package com.dortano.legacy.monolith.main

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.reflect.KClass

/**
 * Provides the class of [MainActivity]
 */
@Instrumented
public object MainActivityClassProvider {
    /**
     * Main activity (Class)
     */
    public fun getMainActivityClass(): KClass<*> {
        // Lets callers name the activity class without referencing MainActivity directly.
        return MainActivity::class
    }
}
