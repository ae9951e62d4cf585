/*
 * Hosts the mini preview HUD as an overlay view for the PreviewMini playback mode and renders it
 * with Compose from the injected controller's state. It wires the play/pause and subtitle-offset
 * callbacks to that controller and releases the controller when the host lifecycle is destroyed.
 * The presenter is injected after construction, so Render, the callbacks and onDestroy must not
 * run before injection.
 */
package com.dortano.player.ui.hud.previewmini

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.overlay.AdOverlayView
import hud.overlay.HudOverlayState
import playback.mode.PlaybackMode
import javax.inject.Inject

@SuppressLint("ViewConstructor")
class PreviewMiniHud(
    context: Context,
    lifecycleOwner: LifecycleOwner,
) : PreviewMiniHudView(context),
  HudOverlayState {
    override val hudType: PlaybackMode = PlaybackMode.PreviewMini

    /**
     * A new list and overlay view are built on every read.
     */
    override val adOverlayViewList: List<AdOverlayView>
        get() = listOf(AdOverlayView(this, AdOverlayView.PurposeType.OTHER, "pdp hud"))

    @Inject
    lateinit var presenter: PreviewMiniHudController

    /**
     * The lambdas read presenter only when they are invoked, so building them during construction
     * does not touch the lateinit field.
     */
    private val callbacks =
        PreviewMiniHudCallbacks(
            playPauseCallback = { presenter.dismiss() },
            updateSubtitlesOffset = { presenter.setSubtitlesOffset(it) },
        )

    private val lifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                presenter.release()
            }
        }

    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    @Composable
    override fun Render() {
        val state by presenter.state.collectAsStateWithLifecycle()
        PdpHudComposeView(state, callbacks)
    }

    override fun clearOverlays() {
        presenter.pause()
    }
}
