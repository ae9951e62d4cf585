/*
 * Narrow contract that DelegatingPlayerEngineItem forwards to. It covers the playability check,
 * adding and removing session item listeners, and preloading a session item with its playout
 * response for a given duration.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import app.player3.SessionItemBase
import app.playout.PlayoutResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.playlist.SessionItemListener

/**
 * Internal interface to represent the real player being wrapped by the [DelegatingPlayerEngineItem].
 */
@Instrumented
internal interface RealPlayerEngineItem {

    fun canPlay(sessionItem: SessionItemBase, playoutResponse: PlayoutResponse): Boolean

    fun addListener(listener: SessionItemListener)

    fun removeListener(listener: SessionItemListener)

    fun preloadSession(sessionItem: SessionItemBase, playoutResponse: PlayoutResponse, preloadDuration: Long)
}
