/*
 * Builds the action column of a playback panel from CTA models, a flag and two track lists, and
 * forwards every tap to a caller-supplied callback. The CTA list is split once per list value: up
 * to three CTAs become equal-width blocks in one row, and any further CTAs become full-width rows.
 * Each group is followed by a divider only when it has something to show. The like-this pair
 * appears only when the flag is set. The subtitle and audio rows are always drawn and become
 * clickable only when their track list is non-empty.
 */
package ui.playbackcomponents.velsavel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.audio.Track
import app.navigation3.toSlug
import app.playback.mediatracks.actionBlock
import app.playback.mediatracks.actionRow
import app.playback.mediatracks.dividerSpacer
import app.playback.mediatracks.mediaTrackSelectorEntryPoint
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import drawableres.DrawableResourceIds

/**
 * Every test tag begins with testTagPrefix, so two instances on one screen can be told apart by
 * passing different prefixes.
 */
@Composable
fun ColumnScope.VelsaVelMainContent(
    ctas: List<CollectionsCtaSetUiModel>,
    subtitleTracks: List<Track>,
    audioTracks: List<Track>,
    showLikeThisButtons: Boolean,
    onCtaClick: (CollectionsCtaSetUiModel) -> Unit,
    onShowMoreLikeThisClick: () -> Unit,
    onShowLessLikeThisClick: () -> Unit,
    onSubtitlesListClick: () -> Unit,
    onAudioListClick: () -> Unit,
    testTagPrefix: String,
) {
    // CTAs: the first three are shown side by side, the others as rows
    val firstCtasRow = remember(ctas) { ctas.take(3) }
    // Both splits are remembered against ctas, so they are recomputed only when a different list
    // is passed. For example, five CTAs give three blocks and two rows, while two CTAs give two
    // blocks, no rows and no second divider.
    val restOfCtas = remember(ctas) { ctas.drop(3) }

    // CTAs Row
    if (firstCtasRow.isNotEmpty()) {
        // The whole row and its divider are skipped when there are no CTAs, so an empty list
        // starts the column at the like-this or track rows.
        Row(
            modifier = Modifier.padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keying by cta.type ties each block's composition to its CTA type rather than to its
            // position in the list.
            firstCtasRow.forEach { cta ->
                key(cta.type) {
                    // weight(1f) splits the row width evenly, so one or two CTAs stretch to fill
                    // it. Blocks use a fixed color, while the rows below pick their color from
                    // isHighlight.
                    actionBlock(
                        icon = cta.toIcon(),
                        label = cta.labelKey.orEmpty().labelByKeyComposable(),
                        color = Color(0xE5252525),
                        onClick = { onCtaClick(cta) },
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .padding(horizontal = 2.dp)
                            .weight(1f)
                            .testTag(testTagPrefix + "cta-" + cta.type.toSlug()),
                    )
                }
            }
        }
        // Divider
        dividerSpacer()
    }

    // Rest of CTAs
    restOfCtas.forEach { cta ->
        key(cta.type) {
            // These rows use the same "cta-" tag pattern as the blocks, so a CTA's tag does not
            // depend on whether it lands in the block row or in a list row.
            actionRow(
                icon = cta.toIcon(),
                label = cta.labelKey.orEmpty().labelByKeyComposable(),
                color = if (cta.isHighlight) Theme.colorScheme.actionColors.highlighted else Theme.colorScheme.actionColors.regular,
                onClick = { onCtaClick(cta) },
                modifier = Modifier.testTag(testTagPrefix + "cta-" + cta.type.toSlug()),
            )
        }
    }
    // Divider
    if (restOfCtas.isNotEmpty()) dividerSpacer()

    // LikeThis Buttons
    if (showLikeThisButtons) {
        // The "more" row comes before the "less" row; both share the regular action color.
        actionRow(
            icon = DrawableResourceIds.showMoreLikeThisIcon,
            label = LabelStringIds.showMoreLikeThis.formattedLabelComposable(),
            color = Theme.colorScheme.actionColors.regular,
            onClick = onShowMoreLikeThisClick,
            modifier = Modifier.testTag(testTagPrefix + "show-more-like-this-button"),
        )
        actionRow(
            icon = DrawableResourceIds.showLessLikeThisIcon,
            label = LabelStringIds.showLessLikeThis.formattedLabelComposable(),
            color = Theme.colorScheme.actionColors.regular,
            onClick = onShowLessLikeThisClick,
            modifier = Modifier.testTag(testTagPrefix + "show-less-like-this-button"),
        )
        // This divider appears only together with the like-this rows.
        dividerSpacer()
    }

    // Subtitles
    actionRow(
        icon = DrawableResourceIds.subtitlesIcon,
        label = LabelStringIds.subtitles.formattedLabelComposable(),
        color = Theme.colorScheme.actionColors.mediaTrackRow,
        onClick = onSubtitlesListClick.takeIf { subtitleTracks.isNotEmpty() },
        modifier = Modifier.testTag(testTagPrefix + "subtitles-row"),
    ) {
        // The row shows the first track marked selected, or null when none is selected. Its
        // onClick is null when subtitleTracks is empty.
        mediaTrackSelectorEntryPoint(track = subtitleTracks.firstOrNull { it.isSelected })
    }

    // Audio
    actionRow(
        icon = DrawableResourceIds.audioIcon,
        label = LabelStringIds.audio.formattedLabelComposable(),
        color = Theme.colorScheme.actionColors.mediaTrackRow,
        onClick = onAudioListClick.takeIf { audioTracks.isNotEmpty() },
        modifier = Modifier.testTag(testTagPrefix + "audio-row"),
    ) {
        // Like the subtitles row, this row gets a null onClick when audioTracks is empty and shows
        // the first selected audio track.
        mediaTrackSelectorEntryPoint(track = audioTracks.firstOrNull { it.isSelected })
    }
}
