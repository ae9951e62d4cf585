/*
 * Declares turning tag text into one nullable EventData, with optional begin and end times that
 * default to null.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import com.newrelic.agent.android.instrumentation.Instrumented
import app.player3.EventData

@Suppress("Unused", "MemberVisibilityCanBePrivate")
@Instrumented
interface EventBoundaryParser {
    fun parse(
        tagsText: String,
        beginTime: String? = null,
        endTime: String? = null
    ): EventData?
}
