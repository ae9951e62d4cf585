/*
 * Renders the profile gender-editing section. It matches the stored gender to one of the state's
 * selection items and keeps the choice being edited in local state. The window width class decides
 * between a stacked layout and a two-pane layout. Both layouts share the same title, dropdown and
 * button pieces, which get the current text and a setter so that edits flow back into
 * SectionGender's state. Dropdown picks, saves and skips are reported upward as GenderEvent
 * values, and nothing is persisted here.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.galratec.feature.profiles.ui.edit.TalbeTixUiModel
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelByKeyComposable
import com.dortano.ui.labels.label
import app.profiles.edit.AnimatedCtasView
import app.profiles.edit.ButtonState
import app.profiles.edit.Dropdown
import app.profiles.edit.ExpandedView
import app.profiles.edit.Subtitle
import app.profiles.edit.Title
import responsive.grid.getWindowWidthSizeClass

@Composable
fun SectionGender(
    state: TalbeTixUiModel,
    selectedGender: String?,
    onEvent: (ProfileEditEvent.GenderEvent) -> Unit,
) {
    // Matches either the localized label or the raw value, so a stored gender in either form finds
    // its item; the first match in selectionList wins.
    val selectedItem = state.selectionList.firstOrNull { model ->
        selectedGender == labelByKeyComposable(model.label) || selectedGender == model.value
    }
    // Empty when no item matches, in which case Save becomes enabled on any non-blank pick.
    val selectedLabel = selectedItem?.let { labelByKeyComposable(it.label) }.orEmpty()
    // Text currently picked in the Dropdown, shared with the CTA's (Button)
    var selectedText by remember {
        mutableStateOf(selectedLabel)
    }
    // Layout depends on the current window breakpoint
    val windowSize = getWindowWidthSizeClass()
    val breakpoints = WindowWidthSizeClass
    when {
        // Medium shares the stacked layout with Compact; a size class matching neither branch
        // renders nothing.
        windowSize == breakpoints.Compact || windowSize == breakpoints.Medium -> {
            GenderCompact(
                state,
                selectedLabel,
                onEvent,
                selectedText,
                selectedItem,
            ) { selectedText = it }
        }

        windowSize == breakpoints.Expanded -> {
            GenderExpanded(
                state,
                selectedLabel,
                onEvent,
                selectedText,
                selectedItem,
            ) { selectedText = it }
        }
    }
}

@Composable
private fun Titles(selectedItem: TalbeTixUiModel.DataCaptureGenderModel?) {
    Column {
        Title(
            text = label(LabelStringIds.DataCaptureGenderTitle),
            modifier = Modifier.testTag(
                "gender-title",
            ),
        )
        // The subtitle appears only once an item has matched, with the GENDER placeholder filled
        // by that item's localized label.
        selectedItem?.let {
            Subtitle(
                text = label(
                    LabelStringIds.DataCaptureGenderSubTitle,
                    Pair("GENDER", labelByKeyComposable(selectedItem.label)),
                ),
                modifier = Modifier.testTag("gender-subtitle"),
            )
        }
    }
}

@Composable
private fun GenderCtas(
    selectedLabel: String?,
    selectedText: String,
    onEvent: (ProfileEditEvent.GenderEvent) -> Unit,
    onTextChange: (String) -> Unit,
) {
    // Save is enabled only for a non-blank text that differs from the saved label. For example,
    // with a saved label "A", picking "B" enables Save, while picking "A" again or leaving the
    // text blank disables it.
    val isSaveEnabled = selectedLabel != selectedText && !selectedText.isBlank()

    val ctas = ButtonState(
        text = label(LabelStringIds.save),
        onClick = { onEvent(ProfileEditEvent.GenderEvent.SaveClick(selectedText)) },
        isPrimaryStyle = true,
    )

    val dontTell = ButtonState(
        text = label(LabelStringIds.SkipButton),
        onClick = {
            onTextChange(selectedLabel.orEmpty())
            onEvent(ProfileEditEvent.GenderEvent.GenderFieldClick)
        },
        isPrimaryStyle = false,
    )

    AnimatedCtasView(isSaveEnabled, ctas, dontTell)
}

@Composable
private fun GenderDropdown(
    list: List<String>,
    selectedText: String,
    onEvent: (ProfileEditEvent.GenderEvent) -> Unit,
    onTextChange: (String) -> Unit,
) {
    Dropdown(
        selectedOption = selectedText,
        onSelectOption = { selectedGender ->
            onTextChange(selectedGender)
            onEvent(ProfileEditEvent.GenderEvent.GenderDismissClick)
        },
        options = list,
        labelText = label(LabelStringIds.SelectGender),
        modifier = Modifier
            .fillMaxWidth()
            .testTag("gender-dropdown"),
    )
}

@Composable
private fun GenderCompact(
    state: TalbeTixUiModel,
    selectedLabel: String,
    onEvent: (ProfileEditEvent.GenderEvent) -> Unit,
    selectedText: String,
    selectedItem: TalbeTixUiModel.DataCaptureGenderModel?,
    onTextChange: (String) -> Unit,
) {
    Column() {
        Titles(selectedItem)
        // The label list is rebuilt on each composition of this layout, in selectionList order.
        val list = state.selectionList.map { labelByKeyComposable(it.label) }
        GenderDropdown(list, selectedText, onEvent, onTextChange)
        GenderCtas(selectedLabel, selectedText, onEvent, onTextChange)
    }
}

@Composable
private fun GenderExpanded(
    state: TalbeTixUiModel,
    selectedLabel: String,
    onEvent: (ProfileEditEvent.GenderEvent) -> Unit,
    selectedText: String,
    selectedItem: TalbeTixUiModel.DataCaptureGenderModel?,
    onTextChange: (String) -> Unit,
) {
    // Titles go in the left pane, and the dropdown and buttons go in the right pane. Both panes
    // get the same text and callbacks as the compact layout.
    ExpandedView(
        leftContent = {
            Titles(selectedItem)
        },
        rightContent = {
            val list = state.selectionList.map { labelByKeyComposable(it.label) }
            GenderDropdown(list, selectedText, onEvent, onTextChange)
            GenderCtas(selectedLabel, selectedText, onEvent, onTextChange)
        },
    )
}
