/*
 * Renders a bottom-aligned panel for choosing audio and subtitle tracks, and turns the user's pick
 * back into a Track for the caller. toSettingsGroup converts each non-null track list in
 * MediaTracks into one StreamingSetting group, and the groups are handed to WeldeTor. When
 * WeldeTor reports a clicked cell, its setting type picks which list to search and the cell id
 * finds the matching Track. The menu holds no state of its own: which cell is marked selected
 * comes from each Track's isSelected, and dismissal is reported through onDismissRequest.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.elements.CloseButton
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import com.dortano.ui.playbackcomponents.weldetor.SettingType
import com.dortano.ui.playbackcomponents.weldetor.SettingsListStyle
import com.dortano.ui.playbackcomponents.weldetor.StreamingSetting
import com.dortano.ui.playbackcomponents.weldetor.WeldeTor
import adaptive.LocalDimensions
import app.playback.SessionState.MediaTracks
import styles.SettingsStyles
import app.audio.Track

/**
 * Media tracks menu that uses [WeldeTor] and includes audio and subtitles.
 */
@Composable
fun MediaTracksMenu(
    mediaTracks: MediaTracks?,
    onDismissRequest: () -> Unit,
    onCellClick: (Track) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer Box is clickable with no interaction source and no indication, so taps on it call
    // onDismissRequest without a ripple; the spacing padding keeps the panel off the edges.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = null,
                indication = null,
                onClick = onDismissRequest,
            )
            .padding(LocalDimensions.current.spacing),
    ) {
        // The panel sits at the bottom center of the outer Box and is clipped to 24dp rounded
        // corners before the surface background is drawn, so the background follows the rounded
        // shape.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .testTag("vv-media-tracks-menu")
                .clip(RoundedCornerShape(24.dp))
                .background(
                    color = Theme.colorScheme.screen.surface,
                )
                .padding(24.dp),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.spacing),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the title all the row width left after the fixed 30dp close
                    // button, which pushes the button to the row's end.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = labelComposable(LabelStringIds.mediaTracks),
                        color = Theme.colorScheme.content.primary,
                        style = Theme.typography.titleMedium,
                    )

                    CloseButton(
                        modifier = Modifier
                            .size(30.dp)
                            .testTag("vv-media-tracks-menu-close-button"),
                        enabledColor = Theme.colorScheme.text.secondary,
                        backgroundColor = Theme.colorScheme.screen.surfaceVariant,
                        padding = 6.dp,
                        onClick = onDismissRequest,
                    )
                }

                HorizontalDivider()

                // A group appears only when its list is present: if mediaTracks is null or both
                // lists are null, WeldeTor gets an empty settings list, and with only subtitles it
                // gets just the subtitle group.
                WeldeTor(
                    enabled = true,
                    settings = listOfNotNull(
                        mediaTracks?.audioTracks?.let { tracks ->
                            tracks.toSettingsGroup(settingType = SettingType.Audio)
                        },
                        mediaTracks?.subtitleTracks?.let { tracks ->
                            tracks.toSettingsGroup(settingType = SettingType.Subtitle)
                        },
                    ),
                    onCellClick = { settingType, cell ->
                        val tracks = when (settingType) {
                            // Cell ids are matched against the same list the cells were built
                            // from, so a click returns the original Track; if tracks share an id
                            // the first wins, and an unmatched id or a VideoQuality click leaves
                            // onCellClick uncalled.
                            SettingType.Audio -> mediaTracks?.audioTracks
                            SettingType.Subtitle -> mediaTracks?.subtitleTracks
                            SettingType.VideoQuality -> null
                        }
                        val chosenTrack = tracks?.firstOrNull { track -> track.id == cell.id }
                        chosenTrack?.let(onCellClick)
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = SettingsListStyle(
                        SettingsListStyle.Orientation.Horizontal,
                        SettingsStyles.MediaTracksMenu,
                        Theme.colorScheme.accent.primary,
                        Theme.colorScheme.palette.outline,
                        Theme.colorScheme.text.secondary,
                        Theme.colorScheme.screen.surfaceVariant,
                        SettingsListStyle.ItemArrangement.Spaced(
                            SettingsListStyle.ItemArrangement.Spaced.Spacing.Fixed(8.dp),
                        ),
                    ),
                )
            }
        }
    }
}

/**
 * Utility mapping function from [List] of [Track] elements to a setting group
 * used to display choosable menu.
 */
private fun List<Track>.toSettingsGroup(settingType: SettingType): StreamingSetting {
    // Each Track becomes one cell keyed by its id so clicks can be mapped back; only audio tracks
    // can carry audio description, subtitle cells always get false, and the language label becomes
    // the description.
    val cells = this.map { track ->
        StreamingSetting.Cell(
            id = track.id,
            languageCode = track.languageCode,
            hasAudioDescription = when (track) {
                is Track.Audio -> track.hasAudioDescription
                is Track.Subtitle -> false
            },
            description = track.languageLabel,
            isSelected = track.isSelected,
        )
    }
    // One group per setting type keeps the cells in list order; for example, six audio tracks give
    // one Audio group of six cells with maxUnfoldedCells set to 4.
    return StreamingSetting(
        settingType = settingType,
        cells = cells,
        maxUnfoldedCells = 4,
    )
}
