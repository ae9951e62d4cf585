/*
 * Registers the injected ListenerBroadcaster with AppEventListener whenever initialize is called,
 * and holds no other state.
 */
package com.galratec.integration.performancemonitor

import app.startup.Initializer

import com.newrelic.agent.android.instrumentation.Instrumented

import events2.AppEventListener

import events3.ListenerBroadcaster

@Instrumented
class PerformanceMonitorAppInitializer(
    private val delegate: ListenerBroadcaster
): Initializer {

    override fun initialize() {
        AppEventListener.register(delegate)
    }
}
