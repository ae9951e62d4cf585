/*
 * Lays out a list of streaming settings in a row or a column and draws each setting's cells,
 * optionally under a label grouped for accessibility. WeldeTor chooses the container from the
 * style's orientation and hands off to WeldeTorContent. For each setting, WeldeTorContent builds a
 * spoken summary with getLabel and one custom accessibility action per cell, and both route clicks
 * to onCellClick along with the setting's type. The cell-label helpers add the localized
 * "selected" prefix only to cells whose isSelected flag is set.
 */
package com.dortano.ui.playbackcomponents.weldetor

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Streaming settings component with row/column orientation
 * @param enabled enabled state passed on to the setting cells.
 * @param settings the list of the streaming settings to display.
 * @param onCellClick callback for when a cell is clicked.
 * @param modifier optional [Modifier] for this composable.
 * @param style a [SettingsListStyle] for this composable.
 */
@Composable
public fun WeldeTor(
    enabled: Boolean,
    settings: List<StreamingSetting>,
    onCellClick: (SettingType, StreamingSetting.Cell) -> Unit,
    modifier: Modifier = Modifier,
    style: SettingsListStyle = SettingsListStyle.Default,
) {
    // Both branches pass identical arguments to WeldeTorContent. Only the container, the
    // cross-axis alignment and the fixed 12dp spacing between settings differ.
    when (style.orientation) {
        SettingsListStyle.Orientation.Horizontal -> Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            WeldeTorContent(
                settings = settings,
                onCellClick = onCellClick,
                style = style,
                enabled = enabled,
            )
        }

        SettingsListStyle.Orientation.Vertical -> Column(
            modifier = modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            WeldeTorContent(
                settings = settings,
                onCellClick = onCellClick,
                style = style,
                enabled = enabled,
            )
        }
    }
}

@Composable
private fun WeldeTorContent(
    settings: List<StreamingSetting>,
    onCellClick: (SettingType, StreamingSetting.Cell) -> Unit,
    style: SettingsListStyle,
    enabled: Boolean,
) {
    // This state is remembered once per WeldeTorContent call. The same object goes to every
    // SettingLabel in the loop, so all settings' labels share it rather than each having its own.
    val numberOfLines = remember { mutableIntStateOf(value = 0) }
    settings.forEach { setting ->
        val label = setting.getLabel()
        // Each cell becomes one action named by its description, so three cells give three
        // actions. Returning true reports the action as handled.
        val action = setting.cells.map { cell ->
            CustomAccessibilityAction(cell.description) {
                onCellClick(setting.settingType, cell)
                return@CustomAccessibilityAction true
            }
        }
        // Standard mode draws only the cells, with no label and no grouping semantics. The label
        // and actions built above are attached only in the Expandable branches.
        when (style.cellMode) {
            SettingsListStyle.CellMode.Standard -> WeldeTorCells(
                expanded = enabled,
                setting = setting,
                theme = style,
            ) { cell -> onCellClick(setting.settingType, cell) }

            is SettingsListStyle.CellMode.Expandable -> when (val expandable = style.cellMode.style) {
                is SettingsListStyle.CellMode.Expandable.Style.Arrow -> {
                    // Arrow stacks the label above the cells. The style's spacing separates them,
                    // and the pair is centered vertically.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(expandable.spacing, Alignment.CenterVertically),
                        modifier = Modifier.semantics(false) {
                            contentDescription = label
                            customActions = action
                        }.focusGroup(),
                    ) {
                        SettingLabel(
                            text = formattedLabelComposable(setting.settingType.labelResId),
                            lines = numberOfLines,
                        )
                        // The enabled flag is passed as expanded here and in every other
                        // WeldeTorCells call.
                        WeldeTorCells(
                            expanded = enabled,
                            setting = setting,
                            theme = style,
                        ) { cell -> onCellClick(setting.settingType, cell) }
                    }
                }

                is SettingsListStyle.CellMode.Expandable.Style.Check ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(expandable.spacing, Alignment.CenterHorizontally),
                        modifier = Modifier.semantics(false) {
                            contentDescription = label
                            customActions = action
                        }.focusGroup(),
                    ) {
                        // Check uses the same label and cells as Arrow, placed side by side and
                        // centered horizontally.
                        SettingLabel(
                            text = formattedLabelComposable(setting.settingType.labelResId),
                            lines = numberOfLines,
                        )
                        WeldeTorCells(
                            expanded = enabled,
                            setting = setting,
                            theme = style,
                        ) { cell -> onCellClick(setting.settingType, cell) }
                    }
            }
        }
    }
}

@Composable
private fun StreamingSetting.getLabel(): String {
    // The trailing space lets the prefix join the cell description directly, giving text like
    // "Selected " followed by the description.
    val selectedLabel =
        formattedLabelComposable(LabelStringIds.selected) + " "
    return when (settingType) {
        // Video quality appends the joined cell labels straight after the title, with no template
        // argument. With the default ", " separator, cells "720p" (selected) and "1080p" yield the
        // title followed by "Selected 720p, 1080p". Audio and subtitle instead pass the joined
        // list as a named argument.
        SettingType.VideoQuality ->
            formattedLabelComposable(LabelStringIds.weldeTorVideoQuality) + cells.joinToString {
                cellLabelForVideoQuality(selectedLabel, it)
            }

        SettingType.Audio -> formattedLabelComposable(
            LabelStringIds.audioSettings,
            "AUDIO_OPTIONS" to cells.joinToString { cellLabelForAudio(selectedLabel, it) },
        )

        SettingType.Subtitle -> formattedLabelComposable(
            LabelStringIds.subtitleSettings,
            "SUBTITLES_OPTIONS" to cells.joinToString { cellLabelForSubtitle(selectedLabel, it) },
        )
    }
}

/**
 * This helper and the next two have identical bodies. Each prefixes the description only when the
 * cell is selected, and an unselected cell yields its bare description.
 */
private fun cellLabelForAudio(selectedLabel: String, cell: StreamingSetting.Cell) =
    "${if (cell.isSelected) selectedLabel else ""}${cell.description}"

private fun cellLabelForSubtitle(selectedLabel: String, cell: StreamingSetting.Cell) =
    "${if (cell.isSelected) selectedLabel else ""}${cell.description}"

private fun cellLabelForVideoQuality(selectedLabel: String, cell: StreamingSetting.Cell) =
    "${if (cell.isSelected) selectedLabel else ""}${cell.description}"
