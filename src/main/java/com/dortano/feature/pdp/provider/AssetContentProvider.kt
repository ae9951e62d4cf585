/*
 * Contract for resolving an asset id to its linked-episodes marker, which may be null.
 */
package com.dortano.feature.pdp.provider

import app.catalog2.LinkedEpisodesMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import app.channel.events.AssetId

@Instrumented
interface AssetContentProvider {
    fun getContent(assetId: AssetId): LinkedEpisodesMarker?
}
