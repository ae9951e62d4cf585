/*
 * Adapts a live Velnodex session to SessionWrapperInterface, reading URL, result code and state
 * straight from the session and reporting no ad data. A listener registered through
 * addAnalyticListener is kept so that shutDown can detach it after shutting the session down.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.AdBreakData
import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.SessionLive

internal class SessionWrapperLive(val session: SessionLive) : SessionWrapperInterface {
    /**
     * Held only so shutDown can remove its underlying listener from the session.
     */
    private var listener: VelnoDexAnalyticsListener? = null
    override val playerUrl: String
        get() = session.playerUrl
    override val resultCode: Int
        get() = session.mResultCode
    override val streamDuration: Long
        get() = 0L // Ignored for live wrapper
    override val adBreaksCount: Int
        get() = 0 // Ignored for live wrapper
    override val isInitialised: Boolean
        get() = session.mState == Session.State.INITIALISED

    /**
     * Assumes the adapter source is a VelnoDexPlayerAdapterSource; any other type throws
     * ClassCastException.
     */
    override fun setPlayerAdapter(adapter: VelnoDexPlayerAdapterInterface) {
        session.setPlayerStateSource(
            (adapter.playerAdapterSource() as VelnoDexPlayerAdapterSource)
                .playerStateSource,
        )
        session.setTimedMetadataSource(
            (adapter.playerAdapterSource() as VelnoDexPlayerAdapterSource)
                .playerMetaDataSource,
        )
    }

    override fun getAdvertsData(session: VelnoDexSessionInterface) = emptyList<AdBreakData>()

    override fun addAnalyticListener(listener: VelnoDexAnalyticsListenerInterface) {
        // Other listener implementations are silently ignored.
        if (listener is VelnoDexAnalyticsListener) {
            session.mListeners.add(listener.get())
            this.listener = listener
        }
    }

    override fun shutDown() {
        // A session that is not in the INITIALISED state is left untouched, listeners included.
        session.takeIf { session.mState == Session.State.INITIALISED }?.let { yss ->
            yss.shutdown()
            listener?.let { notNullListener ->
                notNullListener.get()?.let { yss.mListeners.remove(it) }
            }
        }
    }

    /**
     * Live sessions report no ad breaks, so any break gives index 0.
     */
    override fun getAdBreakIndex(velnoDexAdBreak: VelnoDexAdBreak): Int = 0
}
