/*
 * Forwards every session property and call to an assigned SessionWrapperInterface, so the wrapper
 * must be set before any forwarding member is used. isInitialised reports whether that has
 * happened and whether the wrapper itself is ready. The class is abstract and does not implement
 * createNativeSession, so subclasses must supply it.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.util.NotNullVarObservable

abstract class VelnoDexSession : VelnoDexSessionInterface {
    /**
     * Set by the sessionWrapper observer. isInitialised tests it first, so the && short-circuits
     * and the wrapper is not read while none has been assigned.
     */
    private var isSessionWrapperInit = false

    // Marks the wrapper as initialised once it has been assigned
    override var sessionWrapper: SessionWrapperInterface by NotNullVarObservable {
        isSessionWrapperInit = true
    }

    override val playerUrl: String
        get() = sessionWrapper.playerUrl

    override val adBreaksCount: Int
        get() = sessionWrapper.adBreaksCount

    override val advertsData: List<AdBreakData>
        get() = sessionWrapper.getAdvertsData(this)

    override val isInitialised: Boolean
        get() = isSessionWrapperInit && sessionWrapper.isInitialised

    override val sessionResultCode: Int
        get() = sessionWrapper.resultCode

    override fun getAdBreakIndex(velnoDexAdBreak: VelnoDexAdBreak): Int = sessionWrapper.getAdBreakIndex(velnoDexAdBreak)

    override val streamDuration: Long
        get() = sessionWrapper.streamDuration

    override fun shutDown() {
        sessionWrapper.shutDown()
    }

    override fun addAnalyticListener(listener: VelnoDexAnalyticsListenerInterface) {
        sessionWrapper.addAnalyticListener(listener)
    }

    /**
     * Binds the adapter to this session before registering it with the wrapper; both links are
     * made on every call.
     */
    override fun setPlayerAdapter(adapter: VelnoDexPlayerAdapterInterface) {
        adapter.setVelnoDexSession(this)
        sessionWrapper.setPlayerAdapter(adapter)
    }
}
