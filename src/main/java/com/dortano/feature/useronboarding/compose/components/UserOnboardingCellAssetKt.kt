/*
 * Renders one selectable onboarding asset tile: a rounded image, an optional gradient selection
 * ring, and a state icon in the bottom-end corner. UserOnboardingCellAsset builds its frame from a
 * fixed modifier order: outer padding, the drawn gradient ring, an inset equal to the ring width,
 * an inner border in the screen background colour, a 1dp gap, and then click handling. The Coil
 * feature flag picks which image loader draws the picture, and both loaders get the same
 * modifiers. drawSelectionBorder and AssetIcon are private helpers used only by the cell.
 */
package com.dortano.feature.useronboarding.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import app.coil.AsyncImage as CoilAsyncImage

/**
 * A tile that is selected stays clickable even when enabled is false. A tile that is neither
 * selected nor enabled is dimmed to 40% alpha and shows no icon.
 */
@Composable
internal fun UserOnboardingCellAsset(
    selected: Boolean,
    assetImage: String?,
    assetTitle: String,
    enabled: Boolean,
    onAssetClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colorScheme = Theme.colorScheme

    val selectedBorderBrush = colorScheme.accent.brush
    val borderColor = colorScheme.screen.background
    // The same width is used for the drawn ring's stroke, the inset after it and the inner border.
    // This puts the gradient ring in the outer 2dp and the background-coloured border in the next
    // 2dp, so the two never overlap.
    val selectionBorderWidth = 2.dp
    val cellAssetCornerRadius = 8.dp
    val cellAssetShape = RoundedCornerShape(cellAssetCornerRadius)

    Box(
        modifier = modifier
            .semantics {
                role = Role.Button
            }
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .then(
                if (selected) {
                    // drawBehind paints within the bounds left after the 8dp padding. The padding
                    // that follows keeps the border and image out of the painted ring.
                    Modifier.drawBehind {
                        drawSelectionBorder(
                            brush = selectedBorderBrush,
                            cornerRadius = cellAssetCornerRadius,
                            strokeWidth = selectionBorderWidth
                        )
                    }
                } else {
                    Modifier
                }
            )
            .padding(selectionBorderWidth)
            .then(
                if (selected) {
                    Modifier.border(selectionBorderWidth, borderColor, cellAssetShape)
                } else {
                    Modifier
                }
            )
            .padding(1.dp)
            .clickable(enabled = enabled || selected, onClick = onAssetClick)
    ) {
        // The flag is read through .value, so a change in it recomposes this Box and swaps the
        // loader.
        val coilEnabled = FeatureFlags.isEnabled(FeatureFlag.Coil).value

        if (coilEnabled) {
            CoilAsyncImage(
                model = assetImage,
                contentDescription = assetTitle,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(cellAssetShape)
                    .aspectRatio(0.75f)
                    .then(
                        if (!selected && !enabled) {
                            Modifier.graphicsLayer { alpha = 0.4f }
                        } else {
                            Modifier
                        }
                    )
            )
        } else {
            AsyncImage(
                model = assetImage,
                contentDescription = assetTitle,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(cellAssetShape)
                    .aspectRatio(0.75f)
                    .then(
                        if (!selected && !enabled) {
                            Modifier.graphicsLayer { alpha = 0.4f }
                        } else {
                            Modifier
                        }
                    )
            )
        }

        // Selection state icon in the bottom end corner
        if (selected || enabled) {
            // The tag becomes, for example, "icon-<title>-selected", which lets tests find the
            // icon in a given state. Only the suffix is remembered; the title is read on every
            // composition.
            val stateSuffix = remember(selected) { if (selected) "selected" else "not-selected" }

            AssetIcon(
                selected = selected,
                modifier = Modifier.testTag("icon-$assetTitle-$stateSuffix")
            )
        }
    }
}

/**
 * Draws selection border around a rounded rectangle.
 */
private fun DrawScope.drawSelectionBorder(
    brush: Brush,
    cornerRadius: Dp,
    strokeWidth: Dp
) {
    // A stroke is centred on its path, so the rectangle is moved in by half the stroke and shrunk
    // by a full stroke. Example: 2dp at density 2 is 4px, so bounds of 200×260px give topLeft
    // (2,2) and size 196×256. The stroke then spans exactly 0–200 horizontally, with nothing
    // clipped at the edges.
    val stroke = Stroke(width = strokeWidth.toPx())
    val topLeft = Offset(strokeWidth.toPx() / 2f, strokeWidth.toPx() / 2f)
    val borderSize = Size(size.width - strokeWidth.toPx(), size.height - strokeWidth.toPx())

    drawRoundRect(
        brush = brush,
        topLeft = topLeft,
        size = borderSize,
        cornerRadius = CornerRadius(cornerRadius.toPx()),
        style = stroke
    )
}

@Composable
private fun BoxScope.AssetIcon(
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    val colorScheme = Theme.colorScheme
    // Keyed on selected and the colour scheme, so a theme change recomputes the colours.
    val iconColors = remember(selected, colorScheme) {
        // The first value is the icon tint and the second is the circle behind it. A selected icon
        // sits on the accent colour, and an unselected one on a 40%-transparent surface colour.
        if (selected) {
            Pair(
                colorScheme.content.primary,
                colorScheme.accent.primary
            )
        } else {
            Pair(
                colorScheme.content.primary,
                colorScheme.screen.surface.copy(alpha = 0.4f)
            )
        }
    }

    // The content description switches between two labels, so screen readers announce whether the
    // asset is selected.
    val a11yMessage = if (selected) {
        formattedLabelComposable(LabelStringIds.AssetSelected)
    } else {
        formattedLabelComposable(LabelStringIds.AssetNotSelected)
    }

    // align(Alignment.BottomEnd) needs the BoxScope receiver, so AssetIcon can only be called
    // inside a Box. The background comes after size, so the circle fills exactly the 24dp icon
    // area inside the 8dp padding.
    Icon(
        painter = painterResource(DrawableResourceIds.assetSelectionIcon),
        contentDescription = a11yMessage,
        modifier = modifier
            .align(Alignment.BottomEnd)
            .padding(8.dp)
            .size(24.dp)
            .background(iconColors.second, CircleShape),
        tint = iconColors.first
    )
}
