/*
 * Holds the event boundary settings. The repeat period is in milliseconds and defaults to 7000,
 * and both flags default to false.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class EventBoundaryConfiguration(
    val enableEventBoundaryEnforcement: Boolean = false,
    val eventBoundaryMaxRepeatPeriod: Long = 7000L, //ms
    val shouldHandlePlainTags: Boolean = false,
)
