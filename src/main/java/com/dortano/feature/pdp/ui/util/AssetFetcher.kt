/*
 * Declares a suspending lookup that produces the UiModelConfigs for a LinkedEpisodesMarker asset.
 */
package com.dortano.feature.pdp.ui.util

import app.catalog2.LinkedEpisodesMarker

interface AssetFetcher {
    suspend fun fetch(asset: LinkedEpisodesMarker): UiModelConfigs
}
