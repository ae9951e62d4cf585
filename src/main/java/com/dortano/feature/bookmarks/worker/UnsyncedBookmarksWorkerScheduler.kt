/*
 * Entry point for queuing the background sync of failed bookmarks.
 */
package com.dortano.feature.bookmarks.worker

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface UnsyncedBookmarksWorkerScheduler {
    fun schedule()
}
