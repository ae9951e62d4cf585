/*
 * Builds a toolbar row holding a close button and a mute button, each drawn by the shared circular
 * ImageButton. Clicks are turned into DorveNiaEvent values and passed up through onEvent: close
 * sends Dismiss(isSwipe = false), and mute sends ViewClicked with the given viewId. For
 * accessibility the row is described as a one-row grid, and each button declares its own cell.
 * Player visibility is passed as a lambda and read inside derivedStateOf and graphicsLayer, not as
 * a plain Boolean.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.dortano.player.ui.ViewId
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.galratec.feature.dorvenia.ui.DorveNiaEvent

import drawableres.DrawableResourceIds

@Composable
fun RowScope.DorveNiaToolbar(
    viewId: ViewId,
    isMuted: Boolean,
    isPlayerVisible: () -> Boolean,
    onEvent: (DorveNiaEvent) -> Unit,
) {
    // The mute button only counts as a column while the player is visible
    val columnCount = remember { derivedStateOf { if (isPlayerVisible()) 2 else 1 } }
    Row(
        modifier = Modifier
            .align(Alignment.CenterVertically)
            .padding(8.dp)
            .semantics {
                // The grid always has one row, and its column count follows columnCount. For
                // example, with the player hidden it reports a 1x1 grid, because the mute button
                // then draws nothing.
                collectionInfo = CollectionInfo(1, columnCount.value)
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DorveNiaCloseButton(
            onClick = { onEvent(DorveNiaEvent.Dismiss(isSwipe = false)) },
            modifier = Modifier
                .semantics {
                    // The arguments are row 0, row span 1, column 0 and column span 1, so the
                    // close button fills the first cell.
                    collectionItemInfo = CollectionItemInfo(0, 1, 0, 1)
                }
                .testTag("close-button"),
        )

        DorveNiaMuteButton(
            isMuted = isMuted,
            isPlayerVisible = isPlayerVisible,
            onClick = { onEvent(DorveNiaEvent.ViewClick.ViewClicked(viewId)) },
            modifier = Modifier
                .semantics {
                    // This is column 1, which is inside the grid only when columnCount is 2. While
                    // the player is hidden, ImageButton emits no Image, so this cell is absent.
                    collectionItemInfo = CollectionItemInfo(0, 1, 1, 1)
                }
                .testTag("mute-button"),
        )
    }
}

@Composable
private fun DorveNiaCloseButton(onClick: () -> Unit, modifier: Modifier = Modifier) =
    ImageButton(
        painter = painterResource(DrawableResourceIds.close),
        contentDescription = formattedLabelComposable(LabelStringIds.closeButton),
        onClick = onClick,
        modifier = modifier,
    )

@Composable
private fun DorveNiaMuteButton(
    isMuted: Boolean,
    isPlayerVisible: () -> Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both the icon and the spoken label switch on isMuted. The alpha lambda maps player
    // visibility to fully opaque or fully transparent.
    ImageButton(
        painter = painterResource(if (isMuted) DrawableResourceIds.muted else DrawableResourceIds.unmuted),
        contentDescription = if (isMuted) formattedLabelComposable(LabelStringIds.muteButtonMuted) else formattedLabelComposable(
            LabelStringIds.muteButtonUnmuted,
        ),
        onClick = onClick,
        modifier = modifier,
        alpha = { if (isPlayerVisible()) 1f else 0f },
    )
}

@Composable
private fun ImageButton(
    painter: Painter,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    alpha: () -> Float = { 1f },
) {
    // isVisible changes only when alpha crosses zero. A partial value such as 0.5 keeps the Image
    // and only fades it through graphicsLayer. At 0 the image, its click target and its semantics
    // are all removed.
    val isVisible by remember { derivedStateOf { alpha() > 0f } }
    if (isVisible) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier
                .graphicsLayer { this.alpha = alpha() }
                .semantics {
                    // With a null contentDescription the node gets neither a description nor a
                    // role.
                    contentDescription?.let {
                        this.contentDescription = it
                        role = Role.Image
                    }
                }
                .background(
                    Theme.colorScheme.palette.buttonBackground.copy(alpha = .64f),
                    CircleShape,
                )
                .clickable { onClick() }
                .size(40.dp)
                .padding(8.dp),
        )
    }
}
