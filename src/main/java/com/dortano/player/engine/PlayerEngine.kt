/*
 * Declares the engine contract: a QueueState flow for observing playback, plus mostly suspending
 * operations. These load one source or a playlist, edit queued sessions, control playback, seek,
 * set volume and tracks, restart with options, and release. seekBy, setDuration and
 * selectMediaTrack do not suspend, so they can be called outside a coroutine.
 */
package com.dortano.player.engine

import app.audio.Track
import app.playback.ViewIdProvider
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration

/**
 * A collection of methods that can be used to control media playback.
 */
public interface PlayerEngine {

    public val state: Flow<QueueState>

    public suspend fun attachHolder(holder: ViewIdProvider)

    public suspend fun load(source: PlaybackSource)

    public suspend fun setPlaylist(sources: List<PlaybackSource>)

    /**
     * itemIndex defaults to null; the builder receives an existing Session and returns its
     * replacement.
     */
    public suspend fun editQueuedItemSession(
        itemIndex: Int? = null,
        newSessionBuilder: (Session) -> Session,
    )

    public suspend fun reset()

    public suspend fun play()

    public suspend fun pause()

    public suspend fun skipToItem(itemIndex: Int)

    public suspend fun skipToNext()

    public suspend fun seekTo(duration: Duration)

    public fun seekBy(offset: Int)

    public suspend fun stop()

    public fun setDuration(duration: Long)

    public suspend fun setVolume(
        volumeLevel: Float,
    )

    public suspend fun toggleMuteState(unmutedVolume: Float? = null)

    public fun selectMediaTrack(mediaTrack: Track)

    /**
     * The lambda runs with a RestartOptions receiver, whose defaults keep the current position and
     * leave sessionOptions null unless it assigns them.
     */
    public suspend fun restart(
        overrideRestartOptions: RestartOptions.() -> Unit,
    )

    public suspend fun release()

    public class RestartOptions {
        public var sessionOptions: Session.Options.AutoPlayState? = null

        public var startPosition: StartPosition = StartPosition.KeepPosition

        public sealed interface StartPosition {
            public data object KeepPosition : StartPosition
            public data object StartFromZero : StartPosition
            public class FixedPosition : StartPosition {
                public val position: Long
                    get() = throw NullPointerException()
            }
        }
    }
}
