/*
 * Shows a bar that fills as the clock moves from startTime to endTime. It polls on fixed delays
 * instead of animating continuously. Progress and seconds remaining are kept in remembered state,
 * recomputed from the app clock and passed to TileProgressBar.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.format.remainingDurationAsAccessibilityLabel
import app.format.secondsBetween
import com.dortano.ui.core.compose.LocalAccessibilityState
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

@Composable
fun LiveProgressBar(
    startTime: Instant,
    endTime: Instant,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    animationInterval: Duration = 10.seconds,
    accessibilityUpdateInterval: Duration = 30.seconds,
) {
    val clock = app.clock.clock()
    val localAccessibilityState = LocalAccessibilityState.current

    // Keyed on both instants, so a new time window resets the fraction to its current value.
    val progress = remember(startTime, endTime) {
        mutableFloatStateOf(calculateProgress(clock, startTime, endTime))
    }
    val secondsRemaining = remember(endTime) {
        mutableStateOf(calculateSecondsRemaining(clock, endTime))
    }

    LaunchedEffect(startTime, endTime) {
        // Polling stops once progress reaches 1, so a finished window uses no further delays.
        while (progress.value < 1f) {
            delay(animationInterval)
            progress.value = calculateProgress(clock, startTime, endTime)
        }
    }

    // When accessibility state is off, secondsRemaining keeps the value it was first given.
    if (localAccessibilityState) {
        LaunchedEffect(endTime) {
            while (secondsRemaining.value > 0.seconds) {
                delay(accessibilityUpdateInterval)
                secondsRemaining.value = calculateSecondsRemaining(clock, endTime)
            }
        }
    }

    // Progress is passed as a lambda, so its value is read whenever TileProgressBar invokes it.
    TileProgressBar(
        progress = { progress.value },
        modifier = modifier,
        color = color,
        contentDescription = secondsRemaining.value.remainingDurationAsAccessibilityLabel()
    )
}

private fun calculateProgress(clock: Clock, startTime: Instant, endTime: Instant): Float {
    val totalSeconds = endTime.epochSecond - startTime.epochSecond
    val timeRemaining = endTime.epochSecond - Instant.now(clock).epochSecond
    // Example: with start at 0 s, end at 100 s and now at 40 s, the time remaining is 60, and 1 -
    // 60/100 gives 0.4.
    return (1 - (timeRemaining.toFloat() / totalSeconds.toFloat()))
}

private fun calculateSecondsRemaining(clock: Clock, endTime: Instant): Duration =
    clock
        .instant()
        .atZone(clock.zone)
        .secondsBetween(endTime.atZone(clock.zone))
        .seconds
