package com.dortano.player.legacy.repository

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.sky.core.player.sdk.sessionController.PlaybackSession
import com.sky.core.player.sdk.ui.VideoPlayerView
import app.playback.error.CodedException as PlayerSetupException
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions

/**
 * Player controller repository that starts playback, loads sessions and releases the player.
 */
interface PlayerControllerRepository {

    /**
     * Starts the player.
     *
     * @param videoPlayerView - Video player view used by the player.
     * @param activity - Provided activity that contains the player.
     * @param lifecycle - Provided Lifecycle.
     */
    @Throws(PlayerSetupException::class)
    suspend fun startPlayback(videoPlayerView: VideoPlayerView, activity: Activity, lifecycle: Lifecycle)

    /**
     * Starts a new playback session.
     *
     * @param sessionItem The item to be played.
     * @param options Additional options for loading.
     * @param sessionMetadata Metadata of the session.
     * @return The started playback session.
     */
    @Throws(PlayerSetupException::class)
    suspend fun loadSession(
        sessionItem: SessionItemBase,
        options: SessionOptions,
        sessionMetadata: SessionMetadata
    ): PlaybackSession

    /**
     * Releases the player resources.
     */
    fun release()

    /**
     * Suspends instead of blocking, so it must be called from a coroutine or another suspend
     * function, as startPlayback and loadSession must. Unlike those two it declares no
     * PlayerSetupException for Java callers.
     */
    suspend fun awaitPlayerReady()
}
