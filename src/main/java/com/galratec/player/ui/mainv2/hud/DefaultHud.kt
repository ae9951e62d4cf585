/*
 * Renders the player's on-screen controls as a full-screen overlay that reads a PlayerUiState and
 * turns each user gesture into a PlayerEvent passed to onEvent, rather than changing playback
 * itself. A tap anywhere flips a local visibility flag. That flag drives one shared alpha
 * animation that fades the transport row, the sound button and the progress slider. A keyed effect
 * hides the controls again after five seconds without a relevant change. While the user drags, the
 * slider keeps its own seek position instead of the engine's reported progress, and during a
 * paused seek the engine's thumbnail is drawn behind the controls.
 */
package com.galratec.player.ui.mainv2.hud

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.playback.isMuted
import app.ui.fastforward.FastForwardButton
import app.ui.playback.PreviousButton
import app.playback.rewind.RewindButton
import com.galratec.player.ui.mainv2.PlayerEvent
import com.galratec.player.ui.mainv2.PlayerUiState
import com.dortano.player.engine.durationState
import com.dortano.player.engine.extrasState
import com.dortano.player.engine.sessionStatus
import com.dortano.player.engine.thumbnailState
import com.dortano.player.engine.toImageBitmap
import com.dortano.player.engine.volumeState
import com.dortano.ui.playbackcomponents.progressbar.ComposeCommonProgressSlider
import com.dortano.ui.playbackcomponents.progressbar.SliderStateNumber
import com.dortano.ui.playbackcomponents.progressbar.rememberSliderStyle
import com.dortano.ui.playbackcomponents.soundbutton.ExpandableSoundButton
import kotlinx.coroutines.delay
import app.meldator.MeldaTorButton
import ui.resumepause.ResumePauseButton
import app.playback.next.NextButtonCompose

@Composable
fun DefaultHud(
    state: PlayerUiState,
    onEvent: (PlayerEvent) -> Unit
) {
    // True from the slider's first value change until its finish callback; while set, it stops the
    // auto-hide timer and makes the slider show seekPosition.
    var isSeeking by remember { mutableStateOf(false) }
    // Last fraction reported by the slider, whose maximum is 1f; it is only read while isSeeking
    // is true.
    var seekPosition by remember { mutableFloatStateOf(0f) }
    // Controls start hidden, so the alpha starts at 0 and the first tap shows them.
    var isControlsVisible by remember { mutableStateOf(false) }

    // Animate the alpha of the controls
    val controlsAlpha by animateFloatAsState(
        targetValue = if (isControlsVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 200, delayMillis = 0, easing = LinearEasing)
    )

    val playerEngineState = state.playerEngineState
    val muteState = state.muteState
    val isSoundProgressBarCollapsed = state.isSoundProgressBarCollapsed
    // Read here only to serve as an effect key, so a volume change restarts the hide timer; it is
    // null when there is no engine state.
    val volumeLevel = playerEngineState?.volumeState()?.volumeLevel

    // A change in any key cancels the running coroutine and starts a new one, so muting, expanding
    // the sound bar, changing volume or ending a seek each give a fresh window; for example,
    // showing the controls at 0s and changing volume at 3s hides them at 8s.
    LaunchedEffect(
        isControlsVisible,
        muteState,
        isSoundProgressBarCollapsed,
        volumeLevel,
        isSeeking
    ) {
        // Only run timer if controls are visible and user isn't actively seeking
        if (!isControlsVisible || isSeeking) return@LaunchedEffect
        // If a tap hides the controls first, that key change cancels this delay, so a stale timer
        // never writes false later.
        delay(5000L)
        isControlsVisible = false
    }

    // The clickable covers the whole overlay, so a tap on empty space toggles the controls.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable { isControlsVisible = !isControlsVisible }
            .padding(8.dp)
    ) {
        val sessionState = playerEngineState?.sessionStatus()
        // Both conditions must hold; a null session or a missing bitmap draws nothing here.
        if (sessionState?.isPaused() == true && isSeeking) {
            val thumbnail = state.playerEngineState?.thumbnailState()?.bitmap?.toImageBitmap()
            thumbnail?.let { bitmap ->
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // Reading the animated value inside the layer block lets each animation frame
                    // redraw the layer without recomposing the buttons.
                    alpha = controlsAlpha
                }
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {
            /*REWIND*/
            RewindButton(onClick = {
                // Dispatch an event for rewind button clicks
                onEvent(PlayerEvent.TransportEvent.TransportCommand.Rewind)
            })

            /*PREVIOUS*/
            PreviousButton()

            /*PLAY PAUSE*/
            ResumePauseButton(
                isPlaying = playerEngineState?.sessionStatus()?.isPaused() == false
            )

            /*NEXT*/
            NextButtonCompose()

            /*FAST FORWARD*/
            FastForwardButton(onClick = {
                // Dispatch an event for fast forward button clicks
                onEvent(PlayerEvent.TransportEvent.TransportCommand.FastForward)
            })
        }

        // Not faded by controlsAlpha; it gets the raw visibility flag as isTransparent and
        // forwards its skip argument as a SkipTo event.
        MeldaTorButton(
            marker = playerEngineState?.extrasState()?.markerState,
            isTransparent = isControlsVisible,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(bottom = 48.dp),
            onSkipClick = {
                onEvent(PlayerEvent.SkipTo(it))
            }
        )

        // Falls back to 1.0f when the engine reports no volume, so the sound control shows full
        // volume until a level arrives.
        val currentRate = playerEngineState?.volumeState()?.volumeLevel ?: 1.0f
        ExpandableSoundButton(
            volume = currentRate,
            isExpanded = !state.isSoundProgressBarCollapsed,
            isMuted = state.muteState.isMuted(),
            onExpandToggle = { onEvent(PlayerEvent.SoundButtonClicked) },
            onVolumeChange = { volume: Float -> onEvent(PlayerEvent.SetVolume(volume)) },
            onVolumeChangeFinished = { volume: Float -> onEvent(PlayerEvent.SetVolume(volume)) },
            onLongPress = { onEvent(PlayerEvent.ToggleMute(it)) },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 24.dp, end = 24.dp)
                .graphicsLayer {
                    alpha = controlsAlpha
                }
        )

        // While dragging, the slider shows seekPosition rather than the engine's progress, so it
        // does not snap back between drag updates; for example, dragging to 0.6 while the engine
        // still reports 0.3 keeps the thumb at 0.6, and after release it returns to
        // progressFraction or 0f.
        val value = if (isSeeking) seekPosition else {
            playerEngineState?.durationState()?.progressFraction?.toFloat() ?: 0f
        }

        // Each drag step sends Seek and release sends SeekFinished; both store the fraction in
        // seekPosition first, so the value on the next recomposition matches the finger.
        ComposeCommonProgressSlider(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .graphicsLayer {
                    alpha = controlsAlpha
                },
            state = SliderStateNumber(
                progress = value,
                maxValue = 1f
            ),
            onValueChange = { number: Number ->
                seekPosition = number.toFloat()
                isSeeking = true
                onEvent(PlayerEvent.TransportEvent.TransportCommand.Seek(number.toFloat()))
            },
            onValueChangeFinished = { number: Number ->
                seekPosition = number.toFloat()
                isSeeking = false
                onEvent(PlayerEvent.TransportEvent.TransportCommand.SeekFinished(number.toFloat()))
            },
            style = rememberSliderStyle(
                thumbSize = 12.dp,
                trackHeight = 4.dp
            )
        )
    }
}
