/*
 * Renders the profile-edit language section: a title block, a dropdown of available language
 * names, and Save/Cancel buttons that appear only while the chosen language differs from the saved
 * one. SectionLanguageSelection owns the local selection, seeded from the saved language, and
 * passes it with a setter to the compact or expanded layout. Both layouts reuse the same Titles,
 * Dropdown and Ctas pieces. A pick only changes local state and emits an event; the choice leaves
 * this section through SaveClick, and Cancel restores the saved value.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.galratec.feature.profiles.ui.edit.LanguageSettingsSectionUiModel
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.label
import app.profiles.edit.AnimatedCtasView
import app.profiles.edit.ButtonState
import app.profiles.edit.Dropdown
import app.profiles.edit.ExpandedView
import app.profiles.edit.Subtitle
import app.profiles.edit.Title
import responsive.grid.getWindowWidthSizeClass

@Composable
fun SectionLanguageSelection(
    state: LanguageSettingsSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // A null saved language becomes an empty string, so the selection is never null and compares
    // directly with option names and with the check in Ctas.
    val startValue = state.defaultLanguage.orEmpty()
    // The remember block has no key, so it runs only on first composition and would keep a stale
    // pick when the saved language changes; the effect below resynchronises it.
    var selectedValue by remember { mutableStateOf(startValue) }

    // Reset the selection whenever the saved language changes.
    LaunchedEffect(startValue) {
        selectedValue = startValue
    }

    // Compact and Medium share the stacked column; Expanded splits titles to the left and controls
    // to the right.
    val breakpoint = getWindowWidthSizeClass()

    when {
        breakpoint == WindowWidthSizeClass.Compact ||
            breakpoint == WindowWidthSizeClass.Medium ->
            LanguageSelectionCompact(
                state = state,
                selectedValue = selectedValue,
                onEvent = onEvent,
                onLanguageChange = { selectedValue = it },
            )

        breakpoint == WindowWidthSizeClass.Expanded ->
            LanguageSelectionExpanded(
                state = state,
                selectedValue = selectedValue,
                onEvent = onEvent,
                onLanguageChange = { selectedValue = it },
            )
    }
}

@Composable
private fun LanguageSelectionCompact(
    state: LanguageSettingsSectionUiModel,
    selectedValue: String,
    onEvent: (ProfileEditEvent) -> Unit,
    onLanguageChange: (String) -> Unit,
) {
    Column {
        Titles()
        // Both layouts receive the same selection and setter from the caller, so a pick survives a
        // change of window size class.
        Dropdown(state, selectedValue, onEvent, onLanguageChange)
        Ctas(state, selectedValue, onEvent, onLanguageChange)
    }
}

@Composable
private fun LanguageSelectionExpanded(
    state: LanguageSettingsSectionUiModel,
    selectedValue: String,
    onEvent: (ProfileEditEvent) -> Unit,
    onLanguageChange: (String) -> Unit,
) {
    ExpandedView(
        leftContent = { Titles() },
        rightContent = {
            Dropdown(state, selectedValue, onEvent, onLanguageChange)
            Ctas(state, selectedValue, onEvent, onLanguageChange)
        },
    )
}

@Composable
private fun Titles() {
    Column {
        Title(
            text = label(LabelStringIds.languageTitle),
            modifier = Modifier.testTag("language-title"),
        )

        Subtitle(
            text = label(LabelStringIds.languageSubtitle),
            modifier = Modifier.testTag("language-subtitle"),
        )
    }
}

@Composable
private fun Dropdown(
    state: LanguageSettingsSectionUiModel,
    selectedValue: String,
    onEvent: (ProfileEditEvent) -> Unit,
    onLanguageChange: (String) -> Unit,
) {
    // These named arguments match the imported Dropdown, not this private wrapper, which has none
    // of them. Options are each available language's name, so the selected value must equal one of
    // those names to appear as chosen.
    Dropdown(
        selectedOption = selectedValue,
        options = state.languagesAvailable.map { it.name },
        onSelectOption = {
            onLanguageChange(it)
            onEvent(ProfileEditEvent.LanguageEvent.LanguageDismissClick)
        },
        modifier = Modifier
            .fillMaxWidth()
            .testTag("language-dropdown"),
        labelText = label(LabelStringIds.languageTitle),
    )
}

@Composable
private fun Ctas(
    state: LanguageSettingsSectionUiModel,
    selectedValue: String,
    onEvent: (ProfileEditEvent) -> Unit,
    onLanguageChange: (String) -> Unit,
) {
    // Compares against the orEmpty() saved value, so with a null saved language the buttons stay
    // hidden while the selection is the empty start value.
    val showCtas = state.defaultLanguage.orEmpty() != selectedValue

    // Example: saved "English" and the user picks "French", so showCtas is true. Save sends
    // SaveClick("French"). Cancel sets the selection back to "English", and the buttons hide again
    // on the next composition.
    AnimatedCtasView(
        visible = showCtas,
        primaryButton = ButtonState(
            text = label(LabelStringIds.languageSave),
            modifier = Modifier.testTag("language-primary-button"),
            onClick = {
                onEvent(ProfileEditEvent.LanguageEvent.SaveClick(selectedValue))
            },
            isPrimaryStyle = true,
        ),
        secondaryButton = ButtonState(
            text = label(LabelStringIds.languageCancel),
            onClick = {
                onLanguageChange(state.defaultLanguage.orEmpty())
                onEvent(ProfileEditEvent.LanguageEvent.LanguageFieldClick)
            },
            isPrimaryStyle = false,
        ),
    )
}
