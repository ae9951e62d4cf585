/*
 * Renders one tappable camera entry: a fixed dark circle holding an icon, an optional live badge,
 * and a two-line label below. The isSelected flag drives four animations that share a 300 ms tween
 * with the file's cubic easing: bottom padding, label offset, inner circle size and image scale.
 * The icon is loaded at the selected circle's width in pixels, worked out once per density, and a
 * feature flag picks which of two image loaders draws it. Accessibility text joins the label, live
 * and selected strings and is attached to the whole item as a button.
 */
package com.galratec.feature.courtsidelive.ui.components.navigation

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.request.ImageRequest
import coil3.size.Dimension
import app.coil.AsyncImage as CoilImage
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.size.Pixel

/**
 * Easing curve shared by every tween in CameraItem, so all four animations move in step.
 */
val easing = CubicBezierEasing(0.42f, 0f, 0.39f, 1f)
/**
 * Size of the outer circle, the largest inner circle, and the width the icon is requested at.
 */
private val selectedCircleSize = 64.dp
val cameraItemWidth = 68.dp

@Suppress("CyclomaticComplexMethod")
@Composable
fun CameraItem(
    data: NavigationItem,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Dp and Float animations need separately typed specs, but both use the same duration and
    // easing.
    val animationSpec = tween<Dp>(durationMillis = 300, easing = easing)
    val scaleAnimationSpec = tween<Float>(durationMillis = 300, easing = easing)
    // Dimming follows data.isDisabled, while clickability follows only the separate enabled
    // parameter.
    val contentAlpha = if (data.isDisabled) 0.4f else 1f
    // The column has a fixed 108dp height, so its content area is 100dp when unselected and 108dp
    // when selected.
    val bottomPadding = animateDpAsState(
        targetValue = if (isSelected) 0.dp else 8.dp,
        animationSpec = animationSpec,
        label = "bottom_padding",
    )
    // The label sits 8dp up into the circle area when unselected and 8dp below it when selected,
    // which is 16dp of travel.
    val labelSpacing = animateDpAsState(
        targetValue = if (isSelected) 8.dp else (-8).dp,
        animationSpec = animationSpec,
        label = "label_spacing",
    )
    // Together with imageScale, the drawn circle goes from 48dp × 0.75 = 36dp unselected to 64dp ×
    // 1 = 64dp selected.
    val circleSize = animateDpAsState(
        targetValue = if (isSelected) selectedCircleSize else 48.dp,
        animationSpec = animationSpec,
        label = "circle_size",
    )
    val imageScale = animateFloatAsState(
        targetValue = if (isSelected) 1f else 0.75f,
        animationSpec = scaleAnimationSpec,
        label = "image_scale",
    )

    val density = LocalDensity.current
    // Keyed on density so the pixel width is recomputed when density changes; at density 3, 64dp
    // gives 192px.
    val selectedCircleSizePx = remember(density) {
        with(density) { selectedCircleSize.roundToPx() }
    }

    val cameraFooterText = formattedLabelComposable(LabelStringIds.liveBadge)
    val cameraSelectedText = formattedLabelComposable(LabelStringIds.selectedProgramTag)

    // Builds the label, then the live text if live, then the selected text if selected, each
    // joined by ", ".
    val a11yStateDescription = buildString {
        append(data.label)
        if (data.isLive) {
            append(", ")
            append(cameraFooterText)
        }
        if (isSelected) {
            append(", ")
            append(cameraSelectedText)
        }
    }

    // Remembered so the clickable keeps the same source across recompositions; indication is null,
    // so no ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = modifier
            .width(cameraItemWidth)
            .height(108.dp)
            .padding(bottom = bottomPadding.value)
            .graphicsLayer { this.alpha = contentAlpha }
            .focusable()
            .semantics(mergeDescendants = false) {
                contentDescription = a11yStateDescription
                role = Role.Button
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The outer circle is always at full size with a 78% scrim, so the item's footprint stays
        // fixed while the inner circle animates.
        Box(
            modifier = Modifier
                .size(selectedCircleSize)
                .clip(CircleShape)
                .background(Theme.colorScheme.elevation.scrimColor.copy(alpha = 0.78f)),
            contentAlignment = Alignment.Center,
        ) {
            // The size change affects layout, while the graphicsLayer scale only changes drawing
            // around the centre.
            Box(
                modifier = Modifier
                    .size(circleSize.value)
                    .graphicsLayer {
                        scaleX = imageScale.value
                        scaleY = imageScale.value
                    }
                    .clip(CircleShape),
            ) {
                // A blank URL draws no image and leaves only the scrim circle.
                if (data.iconUrl.isNotBlank()) {
                    if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                        // The width is fixed to the selected size in pixels and the height is left
                        // as Dimension.Undefined for the loader.
                        val request = ImageRequest.Builder(LocalContext.current)
                            .data(data.iconUrl)
                            .size(Dimension(selectedCircleSizePx), Dimension.Undefined)
                            .build()
                        CoilImage(
                            model = request,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                        )
                    } else {
                        // The other loader gets the same pixel width, so both paths load the icon
                        // at one size.
                        AsyncImage(
                            model = data.iconUrl,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            width = Pixel(selectedCircleSizePx),
                        )
                    }
                }
            }

            // The badge needs both isSelected and live, and sits 2dp above the bottom edge of the
            // outer circle.
            if (isSelected && data.isLive) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 2.dp),
                ) {
                    LiveBadge()
                }
            }
        }

        Text(
            modifier = Modifier.offset {
                IntOffset(
                    x = 0,
                    y = labelSpacing.value.roundToPx(),
                )
            },
            text = data.label,
            color = Theme.colorScheme.text.primary.copy(alpha = if (isSelected) 1f else 0.8f),
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = Theme.typography.labelSmall.takeIf { !isSelected } ?: Theme.typography.labelMedium,
        )
    }
}

/**
 * Shows the live label as a 16dp-tall pill; 2dp vertical padding leaves 12dp for text, and the
 * 100dp corner radius rounds the ends fully.
 */
@Composable
private fun LiveBadge() {
    val liveBadgeText = formattedLabelComposable(LabelStringIds.liveBadge)

    Box(
        modifier = Modifier
            .border(1.dp, Theme.colorScheme.palette.outline.copy(alpha = 0.16f), RoundedCornerShape(100.dp))
            .wrapContentSize()
            .height(16.dp)
            .background(Theme.colorScheme.accent.primary, RoundedCornerShape(100.dp))
            .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = liveBadgeText,
            color = Theme.colorScheme.text.primary,
            style = Theme.typography.labelSmall,
        )
    }
}
