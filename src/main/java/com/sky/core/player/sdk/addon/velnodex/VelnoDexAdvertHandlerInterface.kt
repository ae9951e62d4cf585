/*
 * Declares what an advert handler offers. It initialises with a player adapter, a playout response
 * and a callback that takes CommonPlayoutResponseData. It reports session validity and break data,
 * and it releases with a flag that controls reporting.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData

internal interface VelnoDexAdvertHandlerInterface {
    fun dispatch(method: Int, vararg args: Any?): Any?

    val isSessionValid: Boolean

    val advertsData: List<AdBreakData>

    fun initialiseVelnoDex(
        adapter: VelnoDexPlayerAdapterInterface,
        playoutResponseData: CommonPlayoutResponseData,
        callback: (CommonPlayoutResponseData) -> Unit
    )

    fun releaseVelnoDex(shouldReport: Boolean)
}
