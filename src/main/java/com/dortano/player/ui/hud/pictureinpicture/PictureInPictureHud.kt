/*
 * Picture-in-picture HUD view that renders the presenter's state. On each emission it toggles the
 * loading spinner, binds the ad countdown and rebuilds the window's PiP action buttons through
 * PictureInPictureActionBuilder. The host lifecycle drives it: state is collected against the
 * lifecycle owner, and the presenter is released on destroy.
 */
package com.dortano.player.ui.hud.pictureinpicture

import player.ads.ui.AdCountdownPresenter
import app.ads.overlay.AdOverlayView
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.labels.Labels
import databinding.PictureInPictureHudBinding
import hud.overlay.HudOverlayState
import javax.inject.Inject
import logging.Log2
import playback.mode.PlaybackMode

@SuppressLint("ViewConstructor")
internal class PictureInPictureHud(
    context: Context,
    lifecycleOwner: LifecycleOwner
) : PictureInPictureHudLayoutBase(context), HudOverlayState {

    /**
     * This is read in init, so it must be injected before this class's init block runs. Otherwise
     * the access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: PictureInPictureHudPresenter

    @Inject
    lateinit var labels: Labels
    override val hudType: PlaybackMode = PlaybackMode.PictureInPicture

    private val binding: PictureInPictureHudBinding =
        PictureInPictureHudBinding.inflate(LayoutInflater.from(context), this)

    private val hudViewState =
        AdCountdownPresenter(
            null,
            binding.adBreakCountdownView
        )

    /**
     * Lazy so that the injected labels are read only on the first button update, not during
     * construction.
     */
    private val actionBuilder by lazy {
        PictureInPictureActionBuilder(context, labels)
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = presenter.release()
    }

    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        presenter.state.collectIn(lifecycleOwner) { state ->

            binding.spinnerLoading.isVisible = state.isLoading

            setActionButtons(state.pictureInPictureButtonsState)

            hudViewState.bindState(state.adsState)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun setActionButtons(pictureInPictureButtonsState: PictureInPictureButtonsState) {
        // PictureInPictureParams and RemoteAction need API 26, so on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val actions = actionBuilder.buildActions(pictureInPictureButtonsState)
            // Unwrap the context until the hosting Activity is reached
            var activityContext: Context = context
            // The loop stops at the first Activity or at a context that is not a wrapper. If no
            // Activity is found, the params are not set.
            while (activityContext is ContextWrapper && activityContext !is Activity) {
                activityContext = activityContext.baseContext
            }
            (activityContext as? Activity)?.run {
                // Any exception from setting the params is logged instead of thrown, so a failed
                // update does not break state collection.
                runCatching {
                    setPictureInPictureParams(
                        PictureInPictureParams.Builder()
                            .setActions(actions)
                            .build()
                    )
                }.onFailure { error ->
                    Log2.error(error) { ErrorMessage }
                }
            }
        }
    }

    private companion object {
        private const val ErrorMessage = "Could not set action buttons for PiP."
    }

    // region HudOverlayState
    override val adOverlayViewList: List<AdOverlayView>
        get() = listOf(AdOverlayView(this, AdOverlayView.PurposeType.OTHER, "PictureInPicture"))

    override fun clearOverlays() = Unit
    // endregion
}
