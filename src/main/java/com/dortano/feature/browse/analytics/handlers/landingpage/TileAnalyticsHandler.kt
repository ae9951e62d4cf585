/*
 * Declares one suspending call that tracks a tile click, given an optional tile id.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface TileAnalyticsHandler {
    public suspend fun trackTileClick(tileId: String?)
}
