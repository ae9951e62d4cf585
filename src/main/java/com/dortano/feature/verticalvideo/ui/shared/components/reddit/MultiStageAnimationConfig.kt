package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Configuration for the multi-stage animation timing and behavior.
 *
 * @property initialDelay Time to wait before starting the animation
 * @property enterDuration Duration of the enter animation
 * @property bounceDuration Duration for the bounce animation
 * @property moveToEndDuration Duration of the move-to-end animation
 * @property colorFillDuration Duration for background color transition
 * @property expandDuration Duration for button expanding to full size
 * @property expandStartThreshold Progress (0-1) at which expansion starts
 * @property bounceAmplitude Maximum horizontal offset during bounce
 * @property bounceRotationDegrees Maximum rotation in degrees during bounce
 * @property bounceOscillationPeriod Time for one complete bounce oscillation
 * @property containerAppearanceThreshold Progress (0-1) at which the container appears
 * @property squareSize Size of the square button before expansion
 * @property containerCornerRadius Corner radius of the container
 * @property expandedButtonHeight Height of the button when expanded
 * @property containerColor Background color of the container
 * @property rippleFillColor Fill color of the ripple
 * @property buttonColor Color of the button
 */
data class MultiStageAnimationConfig internal constructor(
    val initialDelay: Duration = 1.seconds,
    val enterDuration: Duration = 400.milliseconds,
    val bounceDuration: Duration = 4.seconds,
    val moveToEndDuration: Duration = 600.milliseconds,
    val colorFillDuration: Duration = 500.milliseconds,
    val expandDuration: Duration = 400.milliseconds,
    val expandStartThreshold: Float = 0.5f,
    val bounceAmplitude: Dp = 8.dp,
    val bounceRotationDegrees: Float = 2f,
    val bounceOscillationPeriod: Duration = 500.milliseconds,
    val containerAppearanceThreshold: Float = 0.7f,
    val squareSize: Dp = 40.dp,
    val containerCornerRadius: Dp = 16.dp,
    val expandedButtonHeight: Dp = 68.dp,
    val containerColor: Color = Color(0x80000000),
    val rippleFillColor: Color = Color(0xFFFF4500),
    val buttonColor: Color = Color(0x80000000)
)
