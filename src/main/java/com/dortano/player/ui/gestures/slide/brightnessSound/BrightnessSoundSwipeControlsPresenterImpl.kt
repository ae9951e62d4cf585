/*
 * Turns player slide gestures into brightness and volume slider states for the UI. A coroutine
 * started at construction collects events from the SlideEventSource while the
 * BrightnessSoundSlider flag is on, and hands each brightness or sound touch, with the current
 * level as a 0..1 ratio, to its own handler. The handlers report computed states through callbacks
 * that update two state flows, hide the other slider if it is showing, and for sound also set
 * playback volume. release() drops both handlers and cancels the collecting scope.
 */
package com.dortano.player.ui.gestures.slide.brightnessSound

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.ui.gestures.slide.SlideEventSource
import com.dortano.player.ui.gestures.slide.SlideGestureEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.player.mute.SetVolumeUseCase as ChangePlaybackVolumeUseCase

internal class BrightnessSoundSwipeControlsPresenterImpl(
    dispatcherProvider: DispatcherProvider,
    brightnessSoundSliderProgressHandlerFactory: BrightnessSoundSliderProgressHandler.Factory,
    private val slideEventsHandler: SlideEventSource,
    private val changePlaybackVolumeUseCase: ChangePlaybackVolumeUseCase,
    private val context: Context,
    private val featureFlags: FeatureFlags,
) : BrightnessSoundSliderPresenter {
    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Evaluated only when onPause first reads initialBrightness, so every pause restores the level
     * read at that first pause, not the level at construction.
     */
    private val brightnessLazy = lazy { readScreenBrightness() }
    private val initialBrightness
        get() = brightnessLazy.value

    private val volumeLazy = lazy { readVolumeRatio() }
    private val initialVolume
        get() = volumeLazy.value

    /**
     * Both flows start at the default state, which the public flows filter out, so subscribers see
     * nothing until a handler reports a state.
     */
    private val brightnessStateFlow = MutableStateFlow(BrightnessSoundSliderProgressHandler.PlayerSliderProgressState())

    private val soundStateFlow = MutableStateFlow(BrightnessSoundSliderProgressHandler.PlayerSliderProgressState())

    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default())

    private val brightnessCallback: (BrightnessSoundSliderProgressHandler.PlayerSliderProgressState) -> Unit = {
        handleCalculatedBrightnessState(it)
    }
    private val soundCallback: (BrightnessSoundSliderProgressHandler.PlayerSliderProgressState) -> Unit = {
        handleCalculatedSoundState(it)
    }

    /**
     * Nullable so release() can drop the handlers; the safe calls in collectSlideEvents then skip
     * any later event.
     */
    private var brightnessHandler: BrightnessSoundSliderProgressHandler? =
        brightnessSoundSliderProgressHandlerFactory.create(brightnessCallback)
    private var soundHandler: BrightnessSoundSliderProgressHandler? =
        brightnessSoundSliderProgressHandlerFactory.create(soundCallback)

    init {
        // Collection starts on the default dispatcher as soon as the presenter is built and runs
        // until release() cancels the scope.
        scope.launch {
            collectSlideEvents()
        }
    }

    /**
     * The system setting ranges 0..255, so dividing gives a ratio; for example 128 becomes about
     * 0.502.
     */
    private fun readScreenBrightness(): Float {
        return Settings.System.getFloat(
            context.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,
        ) / MAX_SCREEN_BRIGHTNESS
    }

    /**
     * Ratio of the music stream's current to maximum volume; for example 5 of 15 gives about
     * 0.333.
     */
    private fun readVolumeRatio(): Float {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    private fun handleCalculatedBrightnessState(
        brightnessCalculatorState: BrightnessSoundSliderProgressHandler.PlayerSliderProgressState,
    ) {
        // A brightness slider becoming visible hides a showing sound slider at once, without
        // animation, so at most one slider is shown after each update.
        if (brightnessCalculatorState.isVisible && soundStateFlow.value.isVisible) {
            soundStateFlow.update {
                it.copy(
                    isVisible = false,
                    hideWithAnimation = false,
                )
            }
        }

        brightnessStateFlow.update {
            it.copy(
                isVisible = brightnessCalculatorState.isVisible,
                hideWithAnimation = brightnessCalculatorState.hideWithAnimation,
                progress = brightnessCalculatorState.progress.takeIf {
                    // A NO_PROGRESS state keeps the previous progress, so a state that only
                    // changes visibility does not reset the slider value.
                    it != NO_PROGRESS
                } ?: it.progress,
            )
        }
    }

    private fun handleCalculatedSoundState(
        soundCalculatorState: BrightnessSoundSliderProgressHandler.PlayerSliderProgressState,
    ) {
        if (soundCalculatorState.isVisible && brightnessStateFlow.value.isVisible) {
            brightnessStateFlow.update {
                it.copy(
                    isVisible = false,
                    hideWithAnimation = false,
                )
            }
        }

        // Volume is changed only when the handler computed a real value, passing the same 0..1
        // ratio it reports to the UI.
        if (soundCalculatorState.progress != NO_PROGRESS) {
            changePlaybackVolumeUseCase
                .invoke(
                    ChangePlaybackVolumeUseCase.Params(
                        soundCalculatorState.progress,
                    ),
                )
        }

        soundStateFlow.update {
            it.copy(
                isVisible = soundCalculatorState.isVisible,
                hideWithAnimation = soundCalculatorState.hideWithAnimation,
                progress = soundCalculatorState.progress.takeIf { it != NO_PROGRESS }
                    ?: it.progress,
            )
        }
    }

    private suspend fun collectSlideEvents() {
        slideEventsHandler.events()
            .filter {
                // The flag is checked per event, so switching it stops or resumes handling without
                // restarting collection.
                featureFlags.isEnabled(FeatureFlag.BrightnessSoundSlider)
            }
            .filterIsInstance<SlideGestureEvent.SliderEvent>()
            .collect { sliderEvent ->
                when (sliderEvent) {
                    is SlideGestureEvent.SliderEvent.BrightnessSliderEvent -> {
                        // Brightness continues from the last reported progress and reads the
                        // system setting only while no progress has been stored.
                        val brightness = brightnessStateFlow.value.progress.takeIf {
                            it != NO_PROGRESS
                        } ?: readScreenBrightness()
                        brightnessHandler?.handleTouch(
                            sliderEvent.event,
                            brightness,
                        )
                    }

                    is SlideGestureEvent.SliderEvent.SoundSliderEvent -> {
                        // Volume is read fresh on every event, so changes made outside this slider
                        // are picked up before the handler computes the next value.
                        val volume = readVolumeRatio()
                        soundHandler?.handleTouch(sliderEvent.event, volume)
                    }
                }
            }
    }

    override fun release() {
        brightnessHandler?.release()
        brightnessHandler = null
        soundHandler?.release()
        soundHandler = null
        // Cancelling the scope ends collectSlideEvents; the state flows keep their last values.
        scope.cancel()
    }

    override fun soundStateFlow(): Flow<BrightnessSoundSliderProgressHandler.PlayerSliderProgressState> {
        // Any state equal to the default is dropped, including the initial value of the state
        // flow.
        return soundStateFlow.filterNot {
            it == BrightnessSoundSliderProgressHandler.PlayerSliderProgressState()
        }
    }

    override fun brightnessStateFlow(): Flow<BrightnessSoundSliderProgressHandler.PlayerSliderProgressState> {
        return brightnessStateFlow.filterNot {
            it == BrightnessSoundSliderProgressHandler.PlayerSliderProgressState()
        }
    }

    /**
     * Pausing hides both sliders and resets their progress to the lazily read initial levels;
     * hideWithAnimation keeps its previous value.
     */
    override fun onPause() {
        brightnessStateFlow.update {
            it.copy(
                isVisible = false,
                progress = initialBrightness,
            )
        }
        soundStateFlow.update {
            it.copy(
                isVisible = false,
                progress = initialVolume,
            )
        }
    }

    private companion object {
        /**
         * Upper end of the system brightness setting, used to scale it to 0..1.
         */
        const val MAX_SCREEN_BRIGHTNESS = 255f

        // Progress value that means "no progress calculated"
        const val NO_PROGRESS = -1f
    }
}
