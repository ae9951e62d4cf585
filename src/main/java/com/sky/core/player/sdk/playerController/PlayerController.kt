package com.sky.core.player.sdk.playerController

import com.sky.core.player.addon.common.ads.AdListener
import app.player.errors.FrameworkError
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.playlist.Playlist
import com.sky.core.player.sdk.playlist.PlaylistListener
import com.sky.core.player.sdk.playlist.PlaylistState
import com.sky.core.player.sdk.prefetch.PrefetchReleasable
import com.sky.core.player.sdk.sessionController.PlaybackSession
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.userExperience.UxSessionReleasable

/**
 * Interface for controlling the playback of a player.
 *
 * @property release Releases the resources used by the player controller.
 * @property stop Stops the current playing session.
 */
interface PlayerController {

    /**
     * Starts playback of a single item and returns the session that controls it. The optional
     * listeners and controllers are attached to that session; this can throw FrameworkError if the
     * session cannot be started.
     */
    @Throws(FrameworkError::class)
    fun startSession(
        sessionItem: SessionItemBase,
        options: SessionOptions = SessionOptions(),
        sessionMetadata: SessionMetadata = SessionMetadata(),
        sessionEventListener: SessionEventListener? = null,
        prefetchingController: PrefetchReleasable? = null,
        adEventListeners: List<AdListener> = listOf(),
        userExperienceController: UxSessionReleasable? = null,
    ): PlaybackSession

    /**
     * This method creates a [Playlist] and starts playing from the first item.
     *
     * @param sessions list of objects that are associated with this playlist.  They may be of any class derived from [SessionItemBase], and be of homogeneous or non-homogeneous type.
     * @param options universal session options. See: [SessionOptions].
     * @param initialState the initial state of the playback session. By default, it is [PlaylistState.INACTIVE].
     * @param initialIndex the initial index of the playback session from which do need begin. By default, 0.
     * @param playlistListener Instance to listen for the [Playlist].
     *
     * @return [Playlist] see: [Playlist]
     */
    fun startPlaylist(
        sessions: List<Pair<SessionItemBase, SessionMetadata>>,
        options: SessionOptions = SessionOptions(),
        initialState: PlaylistState = PlaylistState.INACTIVE,
        initialIndex: Int = 0,
        playlistListener: PlaylistListener? = null
    ): Playlist

    /**
     * Releases the resources used by the controller; stop only ends the current playing session.
     */
    fun release()
    fun stop()

    /**
     * Updates the playback mode of the player.
     *
     * @param newExperience The new playback mode to be applied.
     */
    fun updatePlayerExperience(newExperience: PlaybackMode)
}
