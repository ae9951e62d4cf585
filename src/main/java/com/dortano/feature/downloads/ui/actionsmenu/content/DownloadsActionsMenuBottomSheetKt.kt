/*
 * Shows a bottom sheet of actions for one download item, built on a shared scaffold. The title
 * fades in only when it is non-empty. Each call-to-action in the model becomes one menu item.
 * Clicks are not handed to the caller directly: each one emits a closure into a remembered shared
 * flow, and a debounced collector runs only the most recent closure. The body passed as empty
 * content shows the episode name, an expiry row, or both.
 */
package com.dortano.feature.downloads.ui.actionsmenu.content

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fenrario.ui.bottomactionsmenu.ActionsMenuBottomSheetScaffold
import com.fenrario.ui.bottomactionsmenu.ActionsMenuCallToAction
import com.fenrario.ui.bottomactionsmenu.ActionsMenuEpisodeName
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import downloads.menu.DownloadItemUiModel
import downloads.menu.DownloadItemUiModel.DownloadAction

@Composable
public fun DownloadsActionsMenuBottomSheet(
    downloadsActionsMenuUiModel: DownloadItemUiModel,
    isVisible: Boolean,
    onDismiss: () -> Unit = {},
    onCtaClick: (DownloadAction) -> Unit = { _ -> },
) {
    // Remembered so the collector started below keeps the same flow across recompositions. With no
    // replay, one extra slot and DROP_OLDEST, tryEmit never suspends, and a newer click replaces a
    // pending one.
    val debounceState = remember {
        MutableSharedFlow<() -> Unit>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    }
    val ctaList = downloadsActionsMenuUiModel.ctas
    // The sheet's visibility flag is inverted into isHidden. Each item's click emits a closure
    // that captures its own cta, so the debounced run calls onCtaClick with the item last tapped.
    ActionsMenuBottomSheetScaffold(
        title = {
            AnimatedVisibility(
                visible = downloadsActionsMenuUiModel.title.isNotEmpty(),
                enter = fadeIn(tween(durationMillis = 1_000), initialAlpha = 0f),
            ) {
                val color = Theme.colorScheme.text.secondary
                val textStyle = Theme.typography.title

                // Long titles are cut to two lines and end with an ellipsis.
                Text(
                    text = downloadsActionsMenuUiModel.title,
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = textStyle,
                )
            }
        },
        isHidden = !isVisible,
        isOverlayHidden = false,
        items = ctaList,
        itemContent = { cta ->
            ActionsMenuCallToAction(
                iconRes = cta.icon,
                text = cta.labelId.formattedLabelComposable(),
                contentDescription = null,
                enabled = true,
                useInverseColors = cta.isHighlight,
                onClick = { debounceState.tryEmit { onCtaClick(cta) } },
                modifier = Modifier.animateItem(fadeInSpec = tween(durationMillis = 1_000)),
            )
        },
        emptyContent = { DownloadBody(downloadsActionsMenuUiModel) },
        onDismiss = onDismiss,
    )

    // Only the last CTA click within the debounce window is run.
    LaunchedEffect(Unit) {
        // Example: taps at 0 ms and 200 ms run only the second callback, at 500 ms. The effect is
        // keyed on Unit, so it starts once and is cancelled when the sheet leaves composition,
        // dropping any click still waiting.
        debounceState
            .debounce(DebounceDurationMs)
            .collect { onCtaClickCallback -> onCtaClickCallback() }
    }
}

/**
 * The ColumnScope receiver makes AnimatedVisibility use its column overload; only the enter
 * transition is overridden here.
 */
@Composable
private fun ColumnScope.DownloadBody(uiModel: DownloadItemUiModel) {
    // When the item has no episode name and is not expired, nothing is shown.
    AnimatedVisibility(
        visible = uiModel.episodeName.isNotNullOrEmpty() || uiModel.isExpired,
        enter = fadeIn(tween(durationMillis = 1_000), initialAlpha = 0f),
    ) {
        Column {
            if (uiModel.episodeName.isNotNullOrEmpty()) {
                ActionsMenuEpisodeName(
                    episodeName = uiModel.episodeName,
                )
            }
            // Called even when only an episode name exists; DownloadExpired emits nothing unless
            // the item is expired.
            DownloadExpired(
                uiModel = uiModel,
            )
        }
    }
}

@Composable
private fun DownloadExpired(uiModel: DownloadItemUiModel) {
    if (uiModel.isExpired) {
        // The icon and label share the secondary text colour and are centred vertically, with 8 dp
        // above the row.
        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val expiredIcon = painterResource(DrawableResourceIds.expirationIcon)

            val color = Theme.colorScheme.text.secondary
            val style = Theme.typography.caption

            Icon(
                painter = expiredIcon,
                tint = color,
                contentDescription = null,
            )
            Text(
                modifier = Modifier.padding(start = 8.dp),
                text = LabelStringIds.DownloadsExpired.formattedLabelComposable(),
                color = color,
                style = style,
            )
        }
    }
}

/**
 * Length of the quiet period, in milliseconds, that must pass after a click before its callback
 * runs.
 */
private const val DebounceDurationMs = 300L
