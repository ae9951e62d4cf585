/*
 * Suspending extension that logs the refresh start, then runs the refresher's refresh.
 */
package app

import com.braze.support.BrazeLogger.brazelog

internal suspend fun ScheduledRefresher.refreshCoroutine() {
    brazelog(message = RefreshStartedLog)
    this@refreshCoroutine.refresh()
}
