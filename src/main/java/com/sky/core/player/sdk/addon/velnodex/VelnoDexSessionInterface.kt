/*
 * Declares what a VelnoDex session exposes: stream and ad-break queries, native session creation
 * with callbacks, shutdown, and registration of analytics listeners and a player adapter.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdBreakData

interface VelnoDexSessionInterface {
    /**
     * Declared nullable here, while VelnoDexSession narrows it to a non-null property.
     */
    val sessionWrapper: SessionWrapperInterface?

    val playerUrl: String

    val adBreaksCount: Int

    val advertsData: List<AdBreakData>

    val isInitialised: Boolean

    val sessionResultCode: Int

    fun getAdBreakIndex(velnoDexAdBreak : VelnoDexAdBreak): Int

    /**
     * Success and failure are reported through the callbacks, separately from the nullable String
     * returned.
     */
    fun createNativeSession(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit,
    ): String?

    fun shutDown()

    val streamDuration: Long

    fun addAnalyticListener(listener: VelnoDexAnalyticsListenerInterface)

    fun setPlayerAdapter(adapter: VelnoDexPlayerAdapterInterface)
}
