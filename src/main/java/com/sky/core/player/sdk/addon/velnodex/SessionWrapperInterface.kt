/*
 * Common view of a live or on-demand analytic session: stream facts, wiring of the player adapter
 * and analytics listener, shutdown, and ad-break lookup.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdBreakData

interface SessionWrapperInterface {
    val playerUrl: String
    val resultCode: Int
    val streamDuration: Long
    val adBreaksCount: Int
    val isInitialised: Boolean

    fun setPlayerAdapter(adapter: VelnoDexPlayerAdapterInterface)
    fun addAnalyticListener(listener: VelnoDexAnalyticsListenerInterface)
    fun shutDown()
    fun getAdvertsData(session: VelnoDexSessionInterface): List<AdBreakData>
    fun getAdBreakIndex(velnoDexAdBreak: VelnoDexAdBreak): Int
}
