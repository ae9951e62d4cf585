/*
 * Hosts a VideoPlayerView in Compose and attaches a player controller to it in the background.
 * AndroidView's factory builds the view and launches a coroutine that loads a session, creates a
 * controller bound to the view, the activity and the lifecycle, and passes a holder tagged with
 * the view id to the latest onController callback. Later recompositions only reapply the fit mode,
 * and releasing the view calls the latest onDestroy.
 */
package com.dortano.player.ui

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.playback.CorePlayerControllerHolderImpl
import app.playback.FitMode
import app.playback.ViewIdProvider
import app.player.session.SessionLoader
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.ui.VideoSizeMode
import common.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Provides the player surface.
 *
 * Creates a [VideoPlayerView] and, once a session has been loaded through [coreSdkProvider],
 * a player controller bound to that view.
 */
class PlayerSurfaceProvider(
    private val activity: Activity,
    private val coreSdkProvider: SessionLoader,
) {

    @Composable
    internal fun InternalPlayerSurface(
        viewId: ViewId,
        onController: (ViewIdProvider) -> Unit,
        onDestroy: () -> Unit,
        videoSizeMode: FitMode,
        modifier: Modifier,
    ) {
        // This scope belongs to the composition, so if the surface leaves it before the session
        // loads, the coroutine is cancelled and onController is not called.
        val scope: CoroutineScope = rememberCoroutineScope()
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keeps the latest onDestroy without recreating the view.
        val latestOnDestroy by rememberUpdatedState(newValue = onDestroy)
        // Using rememberUpdatedState allows for the onController reference to be updated to match whatever
        // is passed in by the composable.
        val latestOnController = rememberUpdatedState(newValue = onController)

        // The factory runs once per view instance, while update runs after creation and again when
        // the fit mode changes, so size changes never rebuild the view or reload the session.
        AndroidView(
            factory = { context ->
                createPlayerView(scope, lifecycleOwner, viewId, latestOnController, context)
            },
            modifier = modifier,
            update = { view ->
                applyVideoSizeMode(videoSizeMode, view)
            },
            onRelease = { view ->
                invokeOnDestroy(latestOnDestroy, view)
            },
        )
    }

    private fun createPlayerView(
        scope: CoroutineScope,
        lifecycleOwner: LifecycleOwner,
        viewId: ViewId,
        latestOnController: State<(ViewIdProvider) -> Unit>,
        context: Context,
    ): VideoPlayerView = VideoPlayerView(context).apply {
        scope.launch {
            // A failed load gives null, so no controller is created and onController is not
            // called.
            val sessionManager = when (val result = coreSdkProvider.loadSession()) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            val videoPlayer = sessionManager?.createPlayerController(
                videoPlayerView = this@apply,
                activity = activity,
                lifecycle = lifecycleOwner.lifecycle,
            )
            videoPlayer?.let {
                // The callback is read from the state at delivery time, so it is the one from the
                // latest composition rather than the one captured when the view was created.
                latestOnController.value(
                    CorePlayerControllerHolderImpl(
                        viewId = viewId,
                        playerController = it,
                    ),
                )
            }
        }
    }

    private fun invokeOnDestroy(latestOnDestroy: () -> Unit, view: VideoPlayerView) {
        latestOnDestroy()
    }

    private fun applyVideoSizeMode(videoSizeMode: FitMode, view: VideoPlayerView) {
        // For example, FitMode.FitWidth, the default in PlayerSurface, becomes
        // VideoSizeMode.FIT_WIDTH.
        val fitMode = when (videoSizeMode) {
            FitMode.FitHeight -> VideoSizeMode.FIT_HEIGHT
            FitMode.FitWidth -> VideoSizeMode.FIT_WIDTH
        }
        view.setVideoSizeMode(fitMode)
    }
}
