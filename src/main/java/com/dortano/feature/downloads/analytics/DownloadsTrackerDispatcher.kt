/*
 * Hides how downloads tracking dispatch gets scheduled, so callers can request it without knowing
 * the mechanism.
 */
package com.dortano.feature.downloads.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface DownloadsTrackerDispatcher {
    fun schedule()
}
