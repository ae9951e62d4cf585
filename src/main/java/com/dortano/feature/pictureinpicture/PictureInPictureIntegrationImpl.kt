/*
 * Keeps the activity's picture-in-picture parameters in step with the player view's visible bounds
 * and with whether entering is allowed, and enters picture-in-picture on request. Layout changes
 * of the player view send its visible rect into a channel. When the device flag is active, that
 * channel is combined with the can-enter flow, and each pair rebuilds and applies the params; the
 * result is held as a state on the activity's lifecycle scope. A lifecycle observer mirrors mode
 * changes into a state use case, and a separate flow sets the player exit action to playing on
 * each finish event.
 */
package com.dortano.feature.pictureinpicture

import android.app.PictureInPictureParams
import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.appinfo.ActiveFlag
import app.report.ErrorReport
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.pictureinpicture.usecase.ObserveCanEnterPictureInPictureModeUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureFlowUseCase
import com.dortano.feature.pictureinpicture.usecase.SetPictureInPictureStateUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import logging.Log2
import playback.state.PlaybackStatus

internal class PictureInPictureIntegrationImpl(
    private val activity: ComponentActivity,
    private val dispatcherProvider: DispatcherProvider,
    private val deviceFeaturesInfo: ActiveFlag,
    private val observeFinishPictureInPictureEventUseCase: PictureInPictureFlowUseCase,
    private val setIsInPictureInPictureModeUseCase: SetPictureInPictureStateUseCase,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    observeCanEnterPictureInPictureModeUseCase: ObserveCanEnterPictureInPictureModeUseCase,
) : PictureInPictureView {

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        // Held in a field so the same instance is removed as was added.
        private val listener =
            Consumer<PictureInPictureModeChangedInfo> {
                setIsInPictureInPictureModeUseCase(it.isInPictureInPictureMode)
            }

        override fun onResume(owner: LifecycleOwner) {
            // Removing before adding on every resume keeps the listener registered once, however
            // many resume cycles occur.
            activity.removeOnPictureInPictureModeChangedListener(listener)
            activity.addOnPictureInPictureModeChangedListener(listener)
        }

        override fun onStart(owner: LifecycleOwner) {
            if (activity is PictureInPictureAware.PictureInPictureExempt) {
                // For exempt activities, the current mode is pushed on every start, not only when
                // a change callback fires.
                setIsInPictureInPictureModeUseCase(activity.isInPictureInPictureMode)
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            activity.removeOnPictureInPictureModeChangedListener(listener)
            // Resets the shared state so it does not stay true after the activity is gone.
            setIsInPictureInPictureModeUseCase(false)
        }
    }

    /**
     * A rendezvous channel with no buffer, so trySend in updateVisibleRect drops a rect unless a
     * collector is already waiting.
     */
    private val finishEvents: Channel<Rect> = Channel()

    /**
     * If the flag is inactive, the flow emits nothing and the state stays false, so
     * finishPictureInPicture does nothing. combine emits only after both sources have emitted, so
     * the state stays false until the first layout. Eagerly starts collecting at construction.
     */
    private val canEnterPictureInPictureMode = flow {
        if (deviceFeaturesInfo.isActive) {
            val canEnterPipStatus =
                observeCanEnterPictureInPictureModeUseCase()
            // Each new visible rect of the player refreshes the PiP params
            emitAll(
                canEnterPipStatus
                    .combine(finishEvents.receiveAsFlow().distinctUntilChanged()) { canEnterPip, visibleRect ->
                        updateParams(canEnterPip, visibleRect)
                    }
            )
        }
    }.flowOn(dispatcherProvider.io()).stateIn(createScope(), SharingStarted.Eagerly, false)

    init {
        activity.lifecycle.addObserver(lifecycleObserver)
        observeExitPictureInPictureUiEvent()
    }

    private var pictureInPictureParams: PictureInPictureParams? = null

    override fun finishPictureInPicture() {
        // Returns early until params have been applied with can-enter true.
        if (!canEnterPictureInPictureMode.value) return
        enterPictureInPictureInternal()
    }

    override fun setPlayerView(playerView: Any?) {
        // An argument that is not a View is ignored.
        val view = playerView as? View ?: return
        view.addOnLayoutChangeListener(
            View.OnLayoutChangeListener(::updateVisibleRect)
        )
    }

    private fun createScope(): CoroutineScope = activity.lifecycleScope

    private fun updateParams(canEnterPictureInPictureMode: Boolean, visibleRect: Rect): Boolean {
        // Below O there is no params API. The flag is still returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pictureInPictureParams =
                autoEnterBuilderFactory(canEnterPictureInPictureMode)
                    .setSourceRectHint(visibleRect)
                    .build()

            try {
                activity.setPictureInPictureParams(pictureInPictureParams)
                // Stored only after the activity accepted it.
                this.pictureInPictureParams = pictureInPictureParams
            } catch (t: Throwable) {
                Log2.warn(ErrorReport(), t) {
                    "Could not set PictureInPicture Params."
                }
                // Falls back to params without a source rect hint
                this.pictureInPictureParams =
                    autoEnterBuilderFactory(canEnterPictureInPictureMode).build()
            }
        }

        // The state mirrors the can-enter value. For example, (true, rect) gives true even if
        // applying failed.
        return canEnterPictureInPictureMode
    }

    private fun updateVisibleRect(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // The layout bounds are not used. The rect is refilled from the view's global visible
        // area, and Rect equality lets distinctUntilChanged drop repeats.
        finishEvents.trySend(Rect().also(view::getGlobalVisibleRect))
    }

    private fun observeExitPictureInPictureUiEvent() {
        observeFinishPictureInPictureEventUseCase()
            .onEach {
                setPlayerExitActionUseCase(
                    SetPlayerExitActionUseCase.PlayerExitActionParams(PlaybackStatus.PlayingState)
                )
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(createScope())
    }

    private fun enterPictureInPictureInternal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.enterPictureInPictureMode(
                pictureInPictureParams ?: autoEnterBuilderFactory(false).build()
            )
        } else {
            @Suppress("DEPRECATION")
            return activity.enterPictureInPictureMode()
        }
    }

    private companion object {
        /**
         * On S and above, auto-enter follows the argument and seamless resize is always on. Below
         * S, the builder is returned without those settings.
         */
        val autoEnterBuilderFactory: (Boolean) -> PictureInPictureParams.Builder = {
            PictureInPictureParamsFactory.createBuilder()
                .apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        setAutoEnterEnabled(it)
                        setSeamlessResizeEnabled(true)
                    }
                }
        }
    }
}
