/*
 * Declares the analytics hooks that the pdp screen delegates to. They cover collection tab clicks,
 * page location, asset tile clicks, trailer playback status, tab loads and page-load events.
 */
package com.dortano.legacy.monolith.pdp.delegation.tracking

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.analytics.event.PdpAnalyticsEvent
import app.home.HomeTab
import kotlin.time.Duration
import pdp.series.CollectionsTabType

@Instrumented
interface TrackingDelegator {
    fun trackCollectionClick(collectionsTabType: CollectionsTabType)
    fun trackPdpLocation(area: HomeTab, collectionsTabType: CollectionsTabType?)
    fun trackAssetTileClick(
        type: CollectionsTabType,
        asset: CollectionAssetUiModel,
        position: Int,
        itemsPerLine: Int,
        pageVariant: String?
    )

    /**
     * playbackDuration is nullable, and the implementation passes it unchanged to the playback
     * listener.
     */
    fun handleTrailerStatus(type: PdpAnalyticsEvent.TrailerStatus.TrailerEventType, playbackDuration: Duration?)
    fun trackTabLoad(collectionsTabType: CollectionsTabType)
    fun handlePageLoadAnalyticsEvents()
}
