/*
 * Renders the editable profile name section and reports its interactions as `NameEvent`s.
 * `SectionName` owns the text state and the interaction source. It passes them to `NameField`,
 * which shows the field and reports focus gains, and to `Ctas`, which compares the edited text
 * with the saved name to decide whether Save and Cancel appear. The window width class only
 * decides where the title sits relative to these two. Save sends the trimmed text. Cancel restores
 * the saved name in the shared state before dropping focus.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import app.profiles.edit.AnimatedCtasView
import app.profiles.edit.ButtonState
import app.profiles.edit.ExpandedView
import app.profiles.edit.ProfileTextField
import app.profiles.edit.Title
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import responsive.grid.getWindowWidthSizeClass

/**
 * Profile name section: the name in an editable field, with Save and Cancel while an edit differs
 * from the saved [name]. Compact and Medium widths stack the title over the field; Expanded puts
 * them side by side, like the other sections.
 */
@Composable
internal fun SectionName(
    name: String?,
    onEvent: (ProfileEditEvent.NameEvent) -> Unit,
) {
    // The same interaction source goes into the field and feeds `isFocused`, so the button
    // visibility in `Ctas` follows the field's real focus state.
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current
    val isFocused = interactionSource.collectIsFocusedAsState()
    // The initial text is used only when the state is first created. A later change to `name` does
    // not overwrite what the field holds, though `Ctas` compares against the new value. A null
    // `name` starts the field empty.
    val textFieldState = rememberTextFieldState(name.orEmpty())

    // Both branches call the same `NameField` and `Ctas` with the same state, so switching width
    // class keeps the typed text and focus source.
    when (getWindowWidthSizeClass()) {
        WindowWidthSizeClass.Compact, WindowWidthSizeClass.Medium -> Column {
            nameTitles()
            NameField(textFieldState, onEvent, interactionSource)
            Ctas(name, textFieldState, isFocused.value, focusManager, onEvent)
        }

        WindowWidthSizeClass.Expanded -> ExpandedView(
            leftContent = { nameTitles() },
            rightContent = {
                NameField(textFieldState, onEvent, interactionSource)
                Ctas(name, textFieldState, isFocused.value, focusManager, onEvent)
            },
        )
    }
}

/**
 * Shared by both layouts; in the expanded layout it fills the left column while the field and
 * buttons fill the right.
 */
@Composable
internal fun nameTitles() {
    Title(
        text = formattedLabelComposable(LabelStringIds.nameInputTitle),
        modifier = Modifier.testTag("name-title"),
    )
}

/**
 * Gaining focus reports NameFieldClick; losing it reports nothing.
 */
@Composable
private fun NameField(
    textFieldState: TextFieldState,
    onEvent: (ProfileEditEvent.NameEvent) -> Unit,
    interactionSource: MutableInteractionSource,
) {
    ProfileTextField(
        textFieldValue = textFieldState,
        hintText = formattedLabelComposable(LabelStringIds.nameInputTitle),
        modifier = Modifier
            .testTag("name-text-field")
            .onFocusChanged {
                // Only the transition into focus emits `NameFieldClick`; losing focus, including
                // the `clearFocus` calls from the buttons, sends nothing.
                if (it.isFocused) onEvent(ProfileEditEvent.NameEvent.NameFieldClick)
            },
        interactionSource = interactionSource,
    )
}

/**
 * Shown while the field has focus and holds a non-blank name other than the saved one. Cancel puts
 * the saved name back before dropping focus.
 */
@Composable
private fun Ctas(
    name: String?,
    textFieldState: TextFieldState,
    isFocused: Boolean,
    focusManager: FocusManager,
    onEvent: (ProfileEditEvent.NameEvent) -> Unit,
) {
    // Read on each recomposition, so visibility tracks every keystroke. The comparison is exact
    // and untrimmed: with saved "Ann", the text "Ann " differs and is not blank, so the buttons
    // show, and Save sends "Ann". With a null `name`, any non-blank text differs, so focus alone
    // shows the buttons.
    val editedName = textFieldState.text.toString()
    AnimatedCtasView(
        visible = isFocused && editedName != name && editedName.isNotBlank(),
        primaryButton = ButtonState(
            text = formattedLabelComposable(LabelStringIds.save),
            onClick = {
                focusManager.clearFocus()
                onEvent(ProfileEditEvent.NameEvent.SaveClick(editedName.trim()))
            },
            isPrimaryStyle = true,
            modifier = Modifier.testTag("name-save-button"),
        ),
        secondaryButton = ButtonState(
            text = formattedLabelComposable(LabelStringIds.cancel),
            onClick = {
                textFieldState.setTextAndPlaceCursorAtEnd(name.orEmpty())
                focusManager.clearFocus()
                onEvent(ProfileEditEvent.NameEvent.NameDismissClick)
            },
            isPrimaryStyle = false,
            modifier = Modifier.testTag("name-cancel-button"),
        ),
    )
}
