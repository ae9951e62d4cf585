/*
 * Declares what a multiview playback controller offers: attaching a player to a NavigationItem and
 * detaching it, per-view playback and playlist clip navigation, loading playlist clips, and flows
 * of player states, attached views, playlist results and navigation actions; clear ends its use.
 */
package com.galratec.feature.courtsidelive.ui.playback

import com.galratec.feature.courtsidelive.ui.VelletixLiveEvent
import com.galratec.feature.courtsidelive.ui.components.navigation.VelletixLiveClip
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.audio.Track
import app.playback.ViewIdProvider
import app.content.model.PlaylistRefreshPolicy

/**
 * Manages VelletixLive playlist playback and view lifecycle in multiview.
 */
interface VelletixViewController {
    // === View Lifecycle ===
    suspend fun attachPlayerToItem(
        playerControllerHolder: ViewIdProvider,
        navigationItem: NavigationItem,
        subtitleVerticalOffset: Int,
        isFocused: Boolean
    )

    suspend fun unmuteView(viewId: ViewId)

    suspend fun muteView(viewId: ViewId)

    suspend fun togglePause(viewId: ViewId)

    suspend fun onPlaylistPreviousClip(viewId: ViewId)

    suspend fun navigateToNext(viewId: ViewId)

    /**
     * Takes the ViewId that VelletixLivePlaybackManagerImpl stores as the focused view.
     */
    fun resetView(viewId: ViewId)

    suspend fun selectMediaTrack(viewId: ViewId, mediaTrack: Track)

    suspend fun scrollView(viewId: ViewId, verticalOffset: Int)

    // === Playlist Management ===
    fun fetchPlaylistClips(playlistId: String)

    /**
     * Applies clips from a clips-loaded event to one view; fetchPlaylistClips alone changes no
     * view.
     */
    suspend fun onPlaylistClipsLoaded(
        viewId: ViewId,
        playlistId: String,
        clips: List<VelletixLiveClip>,
        refreshPolicy: PlaylistRefreshPolicy?,
        isFocused: Boolean
    )

    suspend fun showNavigationItem(
        viewId: ViewId,
        navigationItem: NavigationItem
    )

    suspend fun focusNavigationItem(
        viewId: ViewId,
        navigationItem: NavigationItem,
        focusType: VelletixLiveEvent.FocusType
    )

    suspend fun showItemWithSubtitles(
        viewId: ViewId,
        navigationItem: NavigationItem,
        subtitleVerticalOffset: Int,
        focusType: VelletixLiveEvent.FocusType
    )

    /**
     * Takes no ViewId; VelletixLivePlaybackManagerImpl reads the view from the item's playerItem.
     */
    suspend fun selectNavigationItem(navigationItem: NavigationItem)

    // === Event Observation ===
    fun observeViewPlayers(): StateFlow<Map<ViewId, QueueState>>
    fun observeViewIds(): StateFlow<Set<ViewId>>
    /**
     * By their declared types, observeEvents delivers PlaylistErrorEvent and observeErrors
     * delivers PlaylistClipsLoadedEvent.
     */
    fun observeEvents(): Flow<PlaylistErrorEvent>
    fun observeErrors(): Flow<PlaylistClipsLoadedEvent>

    fun observeNavigationEvents(): Flow<PlaybackAction>

    fun clear()

    /** Prefetches the views other than the focused one once prefetching is allowed. */
    suspend fun onPrefetchStatusChanged(allowed: Boolean)
}
