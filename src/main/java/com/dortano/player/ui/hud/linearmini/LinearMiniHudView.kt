/*
 * Inflates the mini HUD layout, sends presenter state to the loading spinner and fallback image,
 * and sends presenter events to the black scrim. Both subscriptions are tied to the lifecycle
 * owner passed in, and the presenter is stopped when that owner is destroyed. The view also
 * reports itself as a single ad overlay.
 */
package com.dortano.player.ui.hud.linearmini

import app.ads.overlay.AdOverlayView
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.scrim.ScrimEvent as ChannelsMiniHudEvent
import app.scrim.ScrimController
import com.dortano.ui.core.extensions.observe
import databinding.LinearMiniHudBinding
import ui.image.ImageStateBinder
import app.features.FeatureFlags
import hud.overlay.HudOverlayState
import playback.mode.PlaybackMode
import javax.inject.Inject

@SuppressLint("ViewConstructor")
class LinearMiniHudView(context: Context, lifecycleOwner: LifecycleOwner) : LinearMiniHudLayoutBase(context), HudOverlayState {

    companion object

    /**
     * Both injected fields are read inside init, so they must be set before init runs; reading an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: LinearMiniHudPresenter

    @Inject
    lateinit var featureFlags: FeatureFlags

    override val hudType: PlaybackMode
        get() = PlaybackMode.LinearMini

    private val binding: LinearMiniHudBinding
    private val fallbackImageController: ImageStateBinder
    private val blackScrimController: ScrimController

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            presenter.stop()
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = LinearMiniHudBinding.inflate(inflater, this)
        fallbackImageController = ImageStateBinder(binding.imageFallback, featureFlags)
        blackScrimController = ScrimController(binding.blackScrim)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        presenter.state.observe(
            lifecycleOwner,
            ::handleState,
        )
        presenter.events().observe(
            lifecycleOwner,
            ::handleEvents,
        )
    }

    private fun handleState(state: LinearMiniHudState) {
        // The spinner uses GONE rather than INVISIBLE, so when hidden it takes no layout space.
        binding.loadingSpinner.visibility = when {
            state.isLoading -> VISIBLE
            else -> GONE
        }
        fallbackImageController.bind(state.fallbackImage)
    }

    private fun handleEvents(event: ChannelsMiniHudEvent) {
        blackScrimController.handleEvent(event)
    }

    override fun clearOverlays() {
        // no-op
    }

    /**
     * Builds a new list on each read, listing the whole HUD view as one overlay with purpose
     * OTHER.
     */
    override val adOverlayViewList: List<AdOverlayView>
        get() = listOf(
            AdOverlayView(
                view = this,
                purposeType = AdOverlayView.PurposeType.OTHER,
                detailedReason = "linear mini hud",
            ),
        )
}
