/*
 * Maps a clicked catalog tile to a PDP destination, or null for none.
 */
package com.dortano.feature.pdp.ui.presentation

import com.newrelic.agent.android.instrumentation.Instrumented

import app.catalog2.ContentMarker

@Instrumented
public interface PdpTileClickHandler {
    public suspend fun handleTileClick(tile: ContentMarker): PdpDestination?
}
