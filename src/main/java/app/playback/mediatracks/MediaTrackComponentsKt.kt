/*
 * Compose UI for choosing an audio or subtitle track: a compact row that shows the current track's
 * language label beside a selector icon, and a list screen with a back button, a title and a
 * WeldeTor list of tracks. The list screen takes both its title and its setting type from the
 * first track only, so the whole list is labelled by the kind of its first element. Each track
 * becomes one cell of a single StreamingSetting section. When a cell is tapped, its id is matched
 * back to a Track, and that Track is passed to onTrackClick.
 */
package app.playback.mediatracks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.audio.Track
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.playbackcomponents.weldetor.SettingType
import com.dortano.ui.playbackcomponents.weldetor.SettingsListStyle
import com.dortano.ui.playbackcomponents.weldetor.StreamingSetting
import com.dortano.ui.playbackcomponents.weldetor.WeldeTor
import drawableres.DrawableResourceIds

@Composable
public fun MediaTrackSelectorEntryPoint(track: Track?) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null track means there is nothing to select, so the label and the icon both use the
        // disabled colour. This keeps the two visually consistent.
        val iconTint = if (track != null)
            Theme.colorScheme.content.primary
        else
            Theme.colorScheme.content.disabled

        val trackText = track?.languageLabel
        // The label is drawn only when languageLabel is present and non-empty. Otherwise the row
        // shows just the icon, with no 8dp gap before it.
        if (trackText.isNotNullOrEmpty()) {
            Text(
                modifier = Modifier
                    .padding(end = 8.dp),
                text = trackText,
                color = iconTint,
                style = Theme.typography.label()
            )
        }

        Icon(
            painter = painterResource(DrawableResourceIds.trackSelectorIcon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = iconTint
        )
    }
}

@Composable
public fun ColumnScope.MediaTracksTracksList(
    mediaTracks: List<Track>,
    onBackClick: () -> Unit,
    onTrackClick: (Track) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        horizontalArrangement = Arrangement.a.h(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(DrawableResourceIds.backIcon),
            contentDescription = null,
            modifier = Modifier
                .testTag("media-tracks-back-button")
                .size(16.dp)
                .clickable { onBackClick() },
            tint = Theme.colorScheme.content.primary
        )

        // An empty list gives null here, so no title Text is drawn. The back icon and the trailing
        // spacer still appear.
        val translationLabelId = when (mediaTracks.firstOrNull()) {
            is Track.Audio -> LabelStringIds.mediaTracksAudioTitle
            is Track.Subtitle -> LabelStringIds.mediaTracksSubtitlesTitle
            else -> null
        }
        translationLabelId?.let {
            val text = formattedLabelComposable(it)
            Text(
                modifier = Modifier
                    .height(24.dp)
                    .weight(1f),
                text = text,
                color = Theme.colorScheme.content.primary,
                textAlign = TextAlign.b.a(),
                style = Theme.typography.title()
            )
        }
        // A fixed 24dp space always follows the title slot, whether or not a title was drawn.
        Spacer(modifier = Modifier.size(24.dp))
    }

    // With an empty list the setting type is null, so toSettingsSection returns null and settings
    // becomes a one-element list holding null.
    WeldeTor(
        animateAppearance = true,
        settings = listOf(
            mediaTracks.toSettingsSection(
                settingType = when (mediaTracks.firstOrNull()) {
                    is Track.Subtitle -> SettingType.Subtitle
                    is Track.Audio -> SettingType.Audio
                    else -> null
                }
            )
        ),
        onSelect = { type, cell -> mediaTracks.selectTrackOfCell(onTrackClick, type, cell) },
        modifier = Modifier
            .padding(bottom = 24.dp)
            .align(Alignment.CenterHorizontally),
        listStyle = SettingsListStyle(
            SettingsListStyle.Orientation.Vertical,
            null,
            Theme.colorScheme.content.surface,
            Theme.colorScheme.accent.primary,
            Theme.colorScheme.content.onSurface,
            Color.b.i(),
            SettingsListStyle.Padding.Default
        )
    )
}

/**
 * Returns the first track whose id equals the cell id. With duplicate ids, the earlier track wins.
 * If no track matches, onItemSelection is not called.
 */
private fun List<Track>.selectTrackOfCell(
    onItemSelection: (Track) -> Unit,
    type: SettingType,
    cell: StreamingSetting.Cell
) {
    this.find { audioTrack ->
        audioTrack.id == cell.id
    }?.let {
        onItemSelection(it)
    }
}

private fun List<Track>.toSettingsSection(
    settingType: SettingType?
): StreamingSetting? {
    // Without a setting type no section is built, and the caller receives null.
    settingType ?: return null
    return StreamingSetting(
        selectionType = settingType,
        settings = this.map { track ->
            StreamingSetting.Cell(
                track.id,
                track.languageCode,
                when (track) {
                    is Track.Audio -> track.hasAudioDescription
                    is Track.Subtitle -> false
                },
                track.languageLabel,
                track.isSelected
            )
        },
        selectedValue = Int.MAX_VALUE
    )
}
