/*
 * Renders the age section of profile editing: a title, an optional subtitle with the saved birth
 * year, a year dropdown, and save and dismiss buttons. SectionAge keeps the in-progress selection
 * in remembered local state and passes both it and its setter down to the compact or expanded
 * layout, which share Titles, Dropdown and Ctas. Picking a year updates that local state before
 * emitting an event. The buttons appear only while the selection differs from the saved year, and
 * Save sends the selected year while Dismiss restores the saved one.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.galratec.feature.profiles.ui.edit.JalroLioUiModel
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent.BirthYearEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.profiles.edit.AnimatedCtasView
import app.profiles.edit.ButtonState
import app.profiles.edit.Dropdown
import app.profiles.edit.ExpandedView
import app.profiles.edit.Subtitle
import app.profiles.edit.Title
import responsive.grid.getWindowWidthSizeClass

@Composable
internal fun SectionAge(
    state: JalroLioUiModel,
    birthYear: String?,
    onEvent: (BirthYearEvent) -> Unit,
) {
    // Local draft of the selection, seeded from birthYear or empty; remember has no key, so a
    // later birthYear value does not reset it.
    val yearState = remember { mutableStateOf(birthYear ?: "") }

    val yearText = yearState.value

    // Setter handed to the children; writing yearState recomposes SectionAge, which passes the new
    // yearText back down.
    val onYearChanged: (String) -> Unit = run {
        fun(year: String) {
            yearState.value = year
        }
    }

    // Compact and medium widths stack titles, dropdown and buttons in one column.
    when (getWindowWidthSizeClass()) {
        // Any size class outside these three falls to the empty branch and renders nothing.
        WindowWidthSizeClass.Compact, WindowWidthSizeClass.Medium -> AgeCompact(
            state = state,
            birthYear = birthYear,
            yearText = yearText,
            onEvent = onEvent,
            onYearChanged = onYearChanged
        )

        WindowWidthSizeClass.Expanded -> AgeExpanded(
            state = state,
            birthYear = birthYear,
            yearText = yearText,
            onEvent = onEvent,
            onYearChanged = onYearChanged
        )

        else -> {}
    }
}

@Composable
private fun Titles(
    birthYear: String?,
) {
    Column {
        Title(
            text = formattedLabelComposable(
                id = LabelStringIds.ageTitle,
            ),
            modifier = Modifier
                .testTag("age-title"),
        )
        // The subtitle appears only once a birth year is saved, with that year filled in for the
        // YOB placeholder.
        birthYear?.let { _ ->
            Subtitle(
                text = formattedLabelComposable(
                    id = LabelStringIds.ageSubtitle,
                    "YOB" to birthYear,
                ),
                modifier = Modifier
                    .testTag("age-subtitle"),
            )
        }
    }
}

@Composable
private fun AgeCompact(
    state: JalroLioUiModel,
    birthYear: String?,
    onEvent: (BirthYearEvent) -> Unit,
    yearText: String,
    onYearChanged: (String) -> Unit
) {
    Column {
        Titles(birthYear = birthYear)
        Dropdown(
            validYears = state.validYears,
            yearText = yearText,
            onEvent = onEvent,
            onYearChanged = onYearChanged
        )
        Ctas(
            birthYear = birthYear,
            yearText = yearText,
            onEvent = onEvent,
            onYearChanged = onYearChanged
        )
    }
}

@Composable
private fun AgeExpanded(
    state: JalroLioUiModel,
    birthYear: String?,
    onEvent: (BirthYearEvent) -> Unit,
    yearText: String,
    onYearChanged: (String) -> Unit
) {
    ExpandedView(
        leftContent = { Titles(birthYear = birthYear) },
        rightContent = {
            Dropdown(
                validYears = state.validYears,
                yearText = yearText,
                onEvent = onEvent,
                onYearChanged = onYearChanged
            )
            Ctas(
                birthYear = birthYear,
                yearText = yearText,
                onEvent = onEvent,
                onYearChanged = onYearChanged
            )
        }
    )
}

@Composable
private fun Ctas(
    birthYear: String?,
    onEvent: (BirthYearEvent) -> Unit,
    yearText: String,
    onYearChanged: (String) -> Unit,
) {
    // Buttons show for an unsaved, non-blank choice: saved "1990" with draft "1985" shows them,
    // draft "1990" hides them, and null with "" hides them as blank.
    val showCtas = birthYear != yearText && !yearText.isBlank()

    // Dismiss first resets the draft to the saved year, or to empty when none is saved, so the
    // buttons hide; then it sends the dismiss event.
    AnimatedCtasView(
        visible = showCtas,
        primaryButton = ButtonState(
            text = formattedLabelComposable(id = LabelStringIds.ageSave),
            onClick = {
                onEvent(BirthYearEvent.SaveClick(yearText))
            },
            isPrimaryStyle = true
        ),
        secondaryButton = ButtonState(
            text = formattedLabelComposable(id = LabelStringIds.ageDismiss),
            onClick = {
                onYearChanged(birthYear ?: "")
                onEvent(BirthYearEvent.BirthYearDismissClick)
            },
            isPrimaryStyle = false
        )
    )
}

@Composable
private fun Dropdown(
    validYears: List<String>,
    yearText: String,
    onEvent: (BirthYearEvent) -> Unit,
    onYearChanged: (String) -> Unit
) {
    // Named arguments match only the imported Dropdown, so this call does not recurse.
    Dropdown(
        selectedOption = yearText,
        options = validYears,
        onSelectOption = { selectedYear ->
            onYearChanged(selectedYear)
            onEvent(BirthYearEvent.BirthYearFieldClick)
        },
        labelText = formattedLabelComposable(id = LabelStringIds.ageDropdownLabel),
        modifier = Modifier
            .fillMaxWidth()
            .testTag("age-dropdown"),
    )
}
