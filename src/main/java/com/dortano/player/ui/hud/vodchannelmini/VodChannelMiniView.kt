/*
 * Android view for the mini VOD channel HUD. It shows a loading spinner and a fallback image taken
 * from the presenter's state, and it drives a black scrim from the presenter's events. During
 * construction it registers a lifecycle observer that releases the presenter on destroy, then
 * collects both flows tied to the given lifecycle owner.
 */
package com.dortano.player.ui.hud.vodchannelmini

import app.ads.overlay.AdOverlayView
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.scrim.ScrimEvent as ChannelsMiniHudEvent
import app.scrim.ScrimController
import com.dortano.ui.core.extensions.collectWithLifecycle
import app.features.FeatureFlags
import hud.overlay.HudOverlayState
import ui.image.ImageStateBinder
import javax.inject.Inject
import playback.mode.PlaybackMode
import vodchannelminibinding.VodChannelMiniBinding

@SuppressLint("ViewConstructor")
internal class VodChannelMiniHud(
    context: Context,
    lifecycleOwner: LifecycleOwner
) : VodChannelMiniViewBase(context), HudOverlayState {

    /**
     * A fresh single-element list is built on each read, marking this whole view as an
     * OTHER-purpose ad overlay.
     */
    override val adOverlayViewList: List<AdOverlayView>
        get() = listOf(
            AdOverlayView(
                this,
                AdOverlayView.PurposeType.OTHER,
                "vod channel mini hud"
            )
        )

    @Inject
    lateinit var presenter: VodChannelMiniHudPresenter

    @Inject
    lateinit var featureFlags: FeatureFlags

    override val hudType: PlaybackMode = PlaybackMode.VodChannelMini

    private val binding = VodChannelMiniBinding.inflate(LayoutInflater.from(context), this)

    /**
     * featureFlags is read here during construction, so it must already be injected when this
     * initializer runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    private val imageStateBinder = ImageStateBinder(
        imageView = binding.imageFallback,
        featureFlags = featureFlags
    )
    private val scrimController = ScrimController(binding.blackScrim)

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // Ties the presenter's release to the owner's destruction rather than to this view's
            // detachment.
            presenter.release()
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // Like featureFlags, presenter must be set before init runs, because both flows are
        // subscribed right away.
        presenter.state.collectWithLifecycle(lifecycleOwner, ::handleState)
        presenter.events.collectWithLifecycle(lifecycleOwner, ::handleEvents)
    }

    private fun handleEvents(event: ChannelsMiniHudEvent) {
        scrimController.handleEvent(event)
    }

    /**
     * Does nothing, because this HUD keeps no overlays of its own to clear.
     */
    override fun clearOverlays() {}
    private fun handleState(state: VodChannelMiniHudState) {
        // GONE rather than INVISIBLE, so the spinner takes no layout space while not loading.
        binding.loadingSpinner.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        imageStateBinder.bind(state.fallbackImage)
    }

    companion object
}
