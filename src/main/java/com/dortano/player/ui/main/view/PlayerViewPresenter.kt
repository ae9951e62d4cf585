package com.dortano.player.ui.main.view

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.ads.overlay.AdOverlayView
import app.player.actions.PlayerSideEffect
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.dortano.ui.core.extensions.PlayerMetadata
import kotlinx.coroutines.flow.Flow
import playback.events.PlaybackListener

/**
 * What [PlayerView] asks of its presenter ([PlayerViewPresenterImpl]): the presenter drives the
 * player surface the view hosts and tells the view what to show.
 */
internal interface PlayerViewPresenter {

    /** Persistent view settings: the video scale and whether the mobile data warning shows. */
    val state: Flow<PlayerViewState>

    /** One-off effects (error dialogs, the location permission prompt, location settings). */
    val events: Flow<PlayerSideEffect>

    /** The HUD to show, re-emitted when the window size class changes. */
    val hudType: Flow<HudTypeInfo>

    /** Creates the player controller on [videoPlayerView] and starts listening for sessions. */
    fun onCreate(videoPlayerView: VideoPlayerView, activity: Activity, lifecycle: Lifecycle)

    fun onDestroy()

    fun onRetry()

    fun stop()

    fun exit()

    fun exitWithError(errorCode: String)

    fun setAdOverlayViews(list: List<AdOverlayView>)

    fun onMobileDataWarningAcknowledgeButtonClick()

    fun onMoreInfoSelected(slug: String?)

    fun onLocationSettingsRequested()

    /** Hands the listeners to the player engine. */
    fun addListeners(vararg listeners: PlaybackListener)

    /** The window's size classes, as the view reports them. */
    fun onWindowSizeChanged(smallestWindowSizeClass: PlayerMetadata?, windowWidthSize: PlayerMetadata?)

    /** Creates a presenter; with [ignoreErrors] its alert dialogs are not passed to the view. */
    interface Factory {
        fun create(ignoreErrors: Boolean): PlayerViewPresenter
    }
}
