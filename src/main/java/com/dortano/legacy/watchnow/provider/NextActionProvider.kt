/*
 * Declares the suspend lookup that turns a series' content segments into a NextAction.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented
import app.watchnext.WatchNext.NextAction

@Instrumented
interface NextActionProvider {
    suspend fun get(seriesContentSegments: List<String>): NextAction
}
