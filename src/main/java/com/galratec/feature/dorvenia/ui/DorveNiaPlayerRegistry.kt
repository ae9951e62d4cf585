/*
 * Declares a registry of players keyed by view id. players emits the queue state of each view, and
 * the other methods load media, start, pause, resume or release playback for one view.
 */
package com.galratec.feature.dorvenia.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import app.playback.ViewIdProvider

@Instrumented
interface DorveNiaPlayerRegistry {

    val players: Flow<Map<ViewId, QueueState>>

    fun setPlayerControllerHolder(playerControllerHolder: ViewIdProvider)

    fun startPlayback(viewId: ViewId, isContinuousPlayback: Boolean)

    fun releasePlayer(viewId: ViewId)

    fun pausePlayer(viewId: ViewId)

    fun resumePlayer(viewId: ViewId)

    fun loadMedia(viewId: ViewId, id: String)

}
