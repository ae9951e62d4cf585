/*
 * Builds the downloads tab of the bottom navigation bar. DownloadsTab passes selection, the
 * restart highlight, the click handler and the label on to BottomNavigationTab, and builds its
 * icon through DownloadTabIcon. DownloadTabIcon stacks three layers in a centered Box: a circular
 * progress ring, the download icon, and a small accent dot. Progress and the finished flag arrive
 * as lambdas and are read only inside the composables that use them.
 */
package com.dortano.feature.mainnavigation.ui.components.downloads

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import bottomnavigation.BottomNavigationTab
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

@Composable
internal fun DownloadFinishedIndicator(
    modifier: Modifier = Modifier
) {
    val brush = Theme.colorScheme.accent.brush
    Canvas(
        modifier = modifier
            .size(8.dp)
            .graphicsLayer {
                rotationZ = 45f
            }
            .testTag("downloads-finished-indicator")
    ) {
        // A radius of half the smaller side makes the circle fill the 8dp canvas.
        drawCircle(
            brush = brush,
            radius = size.minDimension / 2
        )
    }
}

@Composable
private fun DownloadProgress(
    progress: () -> Float,
    modifier: Modifier = Modifier
) {
    // Clamping keeps the sweep and the semantics value inside 0..1, so a reported 1.3 draws as a
    // full ring.
    val targetProgress = progress().coerceIn(0f, 1f)
    // Both Animatables are remembered, so only the first progress value becomes the start value,
    // and later values animate from wherever the ring currently is.
    val animatedProgress = remember { Animatable(targetProgress) }
    val alpha = remember { Animatable(1f) }

    // A new clamped value restarts this effect and cancels any animation still running.
    LaunchedEffect(targetProgress) {
        // At zero the ring fades out first and is reset afterwards, so it vanishes without visibly
        // shrinking back.
        if (targetProgress == 0f)  {
            alpha.animateTo(targetValue = 0f)
            animatedProgress.snapTo(0f)
        } else {
            // On first composition the Animatable already holds the target, so the effect returns
            // without animating.
            if (targetProgress == animatedProgress.value) return@LaunchedEffect
            // The alpha goes straight back to 1 in case an earlier reset to zero faded the ring
            // out.
            alpha.snapTo(targetValue = 1f)
            animatedProgress.animateTo(targetProgress)
        }
    }

    val density = LocalDensity.current
    val strokeWidth = with(density) { 2.dp.toPx() }
    val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Butt)
    val brush = Theme.colorScheme.accent.brush
    Canvas(
       modifier = modifier
          .semantics(mergeDescendants = true) {
              progressBarRangeInfo = ProgressBarRangeInfo(
                  current = targetProgress,
                  range = 0f..1f
              )
          }
          .graphicsLayer {
              this.alpha = alpha.value
          }
          .testTag("downloads-progress-indicator")
          .size(40.dp)
    ) {
        // For example, a progress of 0.25 gives a 90° sweep, drawn clockwise from 270°, which is
        // the top of the ring.
        val sweepAngle = animatedProgress.value * 360f
        // The stroke is centered on the arc path, so an inset of half its width keeps the full 2dp
        // stroke visible.
        val inset = stroke.width / 2f
        // Square arc bounds, inset so the stroke stays inside the canvas
        val arcSize = size.width - 2 * inset
        drawArc(
            brush = brush,
            startAngle = 270f,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = Offset(inset, inset),
            size = Size(arcSize, arcSize),
            style = stroke
        )
    }
}

/**
 * Manages Progress/Download/DownloadFinished icon visibility
 */
@Composable
private fun DownloadTabIcon(
    isSelected: Boolean,
    progress: () -> Float,
    displayDownloadsFinishedIndicator: () -> Boolean
) = Box(contentAlignment = Alignment.Center) {
    // The ring shows only while the tab is not selected and fades in and out.
    AnimatedVisibility(
        visible = !isSelected,
        enter = fadeIn(),
        exit = fadeOut(),
        content = { DownloadProgress(progress) }
    )

    Icon(
        painter = painterResource(DrawableResourceIds.lets_icons_download),
        contentDescription = null
    )

    // Declared last, so the dot is drawn above the icon.
    AnimatedVisibility(
        visible = displayDownloadsFinishedIndicator(),
        enter = fadeIn(),
        exit = fadeOut(),
        content = { DownloadFinishedIndicator() }
    )
}

/**
 * The isRestart flag becomes the tab's highlight flag, and the tab's test tag is appended after
 * the caller's modifier.
 */
@Composable
fun DownloadsTab(
    isSelected: Boolean,
    isRestart: Boolean,
    progress: () -> Float,
    displayDownloadsFinishedIndicator: () -> Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null
) = BottomNavigationTab(
    isSelected = isSelected,
    isHighlighted = isRestart,
    onClick = onClick,
    icon = { DownloadTabIcon(isSelected, progress, displayDownloadsFinishedIndicator) },
    label = label,
    modifier = modifier.testTag("downloads-tab")
)
