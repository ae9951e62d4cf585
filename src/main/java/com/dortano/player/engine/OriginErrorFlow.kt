package com.dortano.player.engine

import com.dortano.player.models.Session
import app.error2.ThrowableSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.playback.PlaybackSourceItem
import app.playback.SessionState

/**
 * Maps a flow of source items and session states to a flow of their origin and playback error.
 */
internal class OriginErrorFlow(
    private val upstream: Flow<Pair<PlaybackSourceItem?, SessionState>>,
) : Flow<Pair<Session.Info.Origin?, ThrowableSource?>> {

    /**
     * Emits one pair per upstream value, errored or not, so downstream sees nulls when no error or
     * origin exists. Each collect re-collects upstream.
     */
    override suspend fun collect(collector: FlowCollector<Pair<Session.Info.Origin?, ThrowableSource?>>) {
        upstream.collect {
            it.run {
                // Origin is null when the item or any link is missing. The error is non-null only
                // for an Errored status whose error is a ThrowableSource.
                collector.emit(
                    Pair(
                        first?.source?.session?.info?.origin,
                        (second.sessionStatus as? SessionState.SessionStatus.Errored)?.playbackError as? ThrowableSource
                    )
                )
            }
        }
    }
}
