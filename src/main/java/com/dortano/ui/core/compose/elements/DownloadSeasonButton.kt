/*
 * Draws a clickable row for a season download, with a label and an icon that both depend on a
 * PlaybackProgressState value. DownloadSeasonButton builds one spoken description and merges its
 * children's semantics into a single button. It hands the visible text to DownloadSeasonButtonText
 * and, while a download is in progress, hands the ring-and-icon to DownloadSeasonButtonIcon. Both
 * helpers clear their own semantics, so only the parent's combined description is announced. Each
 * when lists the four states with no else branch, so a new state needs a branch in all three.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

/**
 * Download season button
 *
 * @param uiState [PlaybackProgressState]
 * @param progress [Float]
 * @param onClick [Function0] with [Unit] return type.
 * @param modifier [Modifier]
 */
@Composable
fun DownloadSeasonButton(
    onClick: () -> Unit,
    contentDescription: String,
    uiState: PlaybackProgressState,
    progress: Float?,
    modifier: Modifier = Modifier,
) {
    // The spoken label can differ from the visible text: Warning is announced as the download
    // action, while DownloadSeasonButtonText shows the downloading text for it.
    val labelId = when (uiState) {
        PlaybackProgressState.StartResume -> LabelStringIds.ActionDownload
        PlaybackProgressState.InProgress -> LabelStringIds.ActionDownloadingEpisode
        PlaybackProgressState.Warning -> LabelStringIds.ActionDownload
        PlaybackProgressState.Completed -> LabelStringIds.ActionDownloaded
    }
    // The label is resolved during composition because formattedLabelComposable is composable and
    // cannot be called inside the non-composable semantics block below.
    val actionLabel = labelId.formattedLabelComposable()

    Row(
        modifier = modifier
            .padding(start = 16.dp)
            .clickable { onClick() }
            .semantics(mergeDescendants = true) {
                // The action label comes first and the caller's text second, so the result reads
                // as "<action label>, <contentDescription>".
                this.contentDescription = "$actionLabel, $contentDescription"
                role = Role.Button
            },
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With fill set to false, the text may shrink and ellipsize when space is short but does
        // not push the icon out by taking all remaining width.
        DownloadSeasonButtonText(uiState, Modifier.weight(1f, fill = false))
        Box(
            contentAlignment = Alignment.Center,
        ) {
            when (uiState) {
                PlaybackProgressState.StartResume -> {
                    Icon(
                        painter = painterResource(id = DrawableResourceIds.downloadIcon),
                        contentDescription = null,
                        tint = Theme.colorScheme.content.primary,
                    )
                }
                // Only this branch passes progress on; every other state ignores the progress
                // argument.
                PlaybackProgressState.InProgress -> {
                    DownloadSeasonButtonIcon(
                        iconRes = DrawableResourceIds.downloadingIcon,
                        progress = progress,
                    )
                }
                PlaybackProgressState.Warning -> {
                    Icon(
                        painter = painterResource(id = DrawableResourceIds.downloadWarningIcon),
                        contentDescription = null,
                        tint = Theme.colorScheme.content.primary,
                    )
                }
                PlaybackProgressState.Completed -> {
                    Icon(
                        painter = painterResource(id = DrawableResourceIds.downloadedIcon),
                        contentDescription = null,
                        tint = Theme.colorScheme.content.primary,
                    )
                }
            }
        }
    }
}

/**
 * Draws a 25 dp circular ring with a 13 dp image centred on it. A non-null progress gives a
 * determinate ring, which Material3 reads as a fraction from 0 to 1; null gives an indeterminate
 * spinning ring.
 */
@Composable
fun DownloadSeasonButtonIcon(
    iconRes: Int,
    modifier: Modifier = Modifier,
    progress: Float? = null,
) {
    Box(
        modifier = modifier.padding(2.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The arc uses the accent colour, and the track below uses the same colour at 24% alpha.
        val tint = Theme.colorScheme.accent.primary

        if (progress != null) {
            // clearAndSetSemantics stops the indicator from announcing its own progress, so only
            // the parent row's description is read.
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .size(25.dp)
                    .clearAndSetSemantics { },
                color = tint,
                strokeWidth = 2.dp,
                trackColor = tint.copy(alpha = 0.24f),
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(25.dp)
                    .clearAndSetSemantics { },
                color = tint,
                strokeWidth = 2.dp,
                trackColor = tint.copy(alpha = 0.24f),
            )
        }
        // Declared after the indicator, the image is drawn on top of it in the Box. Unlike the
        // Icon calls in the parent, it applies no tint.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(13.dp),
        )
    }
}

@Composable
fun DownloadSeasonButtonText(
    uiState: PlaybackProgressState,
    modifier: Modifier = Modifier,
) {
    // Completed reuses ActionDownloaded, the same id the parent speaks, while Warning shows
    // TextDownloading.
    val stringId = when (uiState) {
        PlaybackProgressState.StartResume -> LabelStringIds.TextDownload
        PlaybackProgressState.InProgress -> LabelStringIds.TextDownloading
        PlaybackProgressState.Warning -> LabelStringIds.TextDownloading
        PlaybackProgressState.Completed -> LabelStringIds.ActionDownloaded
    }
    // The text is kept to one line with an ellipsis, and its semantics are cleared so the merged
    // parent does not read it a second time.
    Text(
        text = stringId.formattedLabelComposable(),
        modifier = modifier.clearAndSetSemantics { },
        color = Theme.colorScheme.content.primary,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = Theme.typography.button,
    )
}
