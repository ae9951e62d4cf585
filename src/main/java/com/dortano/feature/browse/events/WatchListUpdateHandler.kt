/*
 * Contract for a suspending notice that the watch list changed.
 */
package com.dortano.feature.browse.events

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface WatchListUpdateHandler {
    public suspend fun updateWatchList()
}
