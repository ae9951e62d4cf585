package com.galratec.feature.courtsidelive.ui

import app.velletix.header.HeaderState
import ads2.StaticAd
import androidx.compose.ui.unit.IntSize
import com.galratec.feature.courtsidelive.ui.ads.VelletixLiveAdsData
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipState
import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationState
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import kotlin.collections.emptyMap
import kotlin.collections.emptySet

/**
 * Represents the data required to build the Ui
 *
 * @param pipState the in-app picture in picture state
 * @param selectedMainAssetId the ID of the asset currently selected
 * @param playerAreaSize the area of the screen allowed for the Main player to take up the screen
 * @param navigationState the state of all the navigation items
 * @param isLoading true while loading
 * @param playerEngineStates state for each of the video players
 * @param headerState state of the velletix header
 * @param adsData ad information to be shown if applicable
 * @param isControlsVisible true while the player controls are shown (playback allowed and no session loading)
 * @param isHeaderVisible true while the header is shown
 * @param isPlaybackAllowed whether playback may run; controls and header show only when it is
 */
internal data class VelletixLiveState(
    val pipState: InAppPipState = InAppPipState(),
    val selectedMainAssetId: String = "",
    val selectedAssetRelationship: CameraSource = CameraSource.Composite,
    val playerAreaSize: IntSize = IntSize.Zero,
    val navigationState: NavigationState = NavigationState(),
    val isLoading: Boolean = true,
    val playerEngineStates: Map<ViewId, QueueState> = emptyMap(),
    val headerState: HeaderState = HeaderState(),
    val adsData: DataState<VelletixLiveAdsData> = DataState.Uninitialized,
    val currentInterstitialAd: StaticAd? = null,
    val slideDirection: SwipeDirection = SwipeDirection.LeftToRight,
    val mediaTracksState: MediaTracksState = MediaTracksState(),
    val playerPrefetchDistance: Int = 0,
    val attachedPlayerSurfaces: Set<ViewId> = emptySet(),
    val loadingPlaylists: Set<String> = emptySet(),
    val shouldAnnounceCameraTransition: Boolean = false,
    val shouldFocusCameraCarousel: Boolean = false,
    val isControlsVisible: Boolean = false,
    val isHeaderVisible: Boolean = false,
    val isPlaybackAllowed: Boolean = true,
) : UiState {

    /**
     * Defaults describe a hidden tracks menu with no vertical offset.
     */
    internal data class MediaTracksState(
        val isMenuVisible: Boolean = false,
        val verticalOffset: Int = 0,
    )
    /**
     * Empty equals an instance built with all defaults, so it starts loading, with an empty
     * selected asset ID, no engine states, uninitialized ads and no attached surfaces.
     */
    companion object {
        /**
         * Being a data class, any state built with all defaults compares equal to Empty, which
         * allows checks for an untouched state.
         */
        val Empty = VelletixLiveState()

        /** The state the screen starts from: [Empty]. */
        fun initial(): VelletixLiveState = Empty
    }
}
