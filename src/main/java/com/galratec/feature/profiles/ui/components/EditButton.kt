/*
 * Renders a profile edit icon button whose colors switch to a highlight palette while pressed or
 * just after a click. The pressed state comes from the interaction source shared with the button,
 * and the click handler sets a local tapped flag that a keyed effect clears.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds
import kotlinx.coroutines.delay

/**
 * Icon button for editing a profile.
 * Shows highlighted colors while pressed and for a short moment after a click.
 */
@Composable
fun EditButton(
    onClick: () -> Unit,
    selected: Boolean = false,
) {
    val interactionSource = remember { MutableInteractionSource() }
    var tapped by remember { mutableStateOf(false) }
    // This only turns true because the same source is passed to IconButton below.
    val pressed by interactionSource.collectIsPressedAsState()

    // Reset tapped after a short delay
    LaunchedEffect(tapped) {
        // The effect also reruns when tapped goes back to false; this check makes that run do
        // nothing. A second click within 150 ms leaves the key unchanged, so the running delay is
        // not restarted.
        if (tapped) {
            delay(150)
            tapped = false
        }
    }

    val (iconTint, containerColor) = when {
        pressed || tapped -> {
            // When selected, a fixed black icon on a dark gray container replaces the theme's tap
            // colors.
            if (selected) {
                Pair(
                    Color.Black,
                    Color(0xFF222222),
                )
            } else {
                Pair(
                    Theme.colorScheme.button.tapAnimationContentColor,
                    Theme.colorScheme.button.tapAnimationContainerColor,
                )
            }
        }
        else -> {
            // An unspecified tint makes Icon draw the drawable's own colors with no tint.
            Pair(
                Color.Unspecified,
                Theme.colorScheme.button.containerColor,
            )
        }
    }

    IconButton(
        onClick = {
            tapped = true
            onClick()
        },
        modifier = Modifier
            .size(editButtonSize)
            .testTag("edit-button"),
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = containerColor,
        ),
        interactionSource = interactionSource,
    ) {
        Icon(
            painter = painterResource(DrawableResourceIds.editIcon),
            contentDescription = null,
            tint = iconTint,
        )
    }
}

/**
 * A composable getter that always returns 40 dp, used as the button's size.
 */
val editButtonSize: Dp
    @Composable get() = 40.dp
