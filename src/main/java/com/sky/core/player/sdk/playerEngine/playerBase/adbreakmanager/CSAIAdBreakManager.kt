/*
 * Declares the client-side ad-break operations layered on MappingAdBreakManager. These cover live
 * stub breaks, live and VOD conversion into Helio AdBreak lists, missed or exited breaks and
 * watched-ad marking.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.comcast.helio.ads.AdBreak
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

interface CSAIAdBreakManager : MappingAdBreakManager {
    fun onLiveCSAIStubAdBreaksReceived(stubAdBreaks: List<AdBreakData>)
    fun processLiveCSAIHelioAdBreaks(adBreaks: List<AdBreakData>, signal: Pair<Long, String>): List<AdBreak>
    fun processVodCSAIHelioAdBreaks(): List<AdBreak>
    fun handleMissedOrExitedAdBreak(adBreakId: String): AdBreakData?
    fun markCsaiAdAsWatched(adBreakId: String, ad: AdData): AdData
    fun obtainLiveCSAIStubAdBreaks(): List<AdBreakData>
    /**
     * Re-declares the inherited selector-based entry point, which each implementer must supply.
     */
    override fun dispatchCall(selector: Int, vararg args: Any?): Any?
}
