/*
 * Renders the settings section for autoplaying previews, with a title, a subtitle and a switch
 * whose layout depends on the window width class. Compact and Medium widths stack the titles above
 * the switch in a column, while Expanded width puts the titles in the left content of ExpandedView
 * and the switch beside them. Both layouts reuse the same Titles and Switch helpers, so the test
 * tags stay the same whatever the width. The section holds no state of its own: checked comes from
 * the caller, and each switch change goes back only through onEvent.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.profiles.edit.ExpandedView
import app.profiles.edit.Subtitle
import app.profiles.edit.SwitchElement
import app.profiles.edit.Title
import responsive.grid.getWindowWidthSizeClass

@Composable
fun SectionAutoplayPreviews(
    checked: Boolean,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    val windowSize = getWindowWidthSizeClass()
    val breakPoints = WindowWidthSizeClass

    // The when has no else branch, so a width class that matches none of the three listed values
    // renders nothing.
    when {
        windowSize == breakPoints.Compact || windowSize ==
            breakPoints.Medium
        -> SectionAutoplayPreviewsCompact(checked, onEvent)

        windowSize == breakPoints.Expanded -> SectionAutoplayPreviewsExpanded(
            checked,
            onEvent
        )
    }
}

@Composable
private fun SectionAutoplayPreviewsCompact(
    checked: Boolean,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    Column {
        Titles()
        Switch(checked, onEvent)
    }
}

@Composable
private fun SectionAutoplayPreviewsExpanded(
    checked: Boolean,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    ExpandedView(
        leftContent = { Titles() }
    ) {
        Switch(checked, onEvent)
    }
}

@Composable
private fun Switch(
    checked: Boolean,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // The switch shows only the checked argument, so it changes on screen only after the caller
    // handles the event and recomposes with the new value.
    SwitchElement(
        checked = checked,
        enabled = true,
        description = "",
        onChange = { newChecked -> emitAutoplayPreviewsChanged(onEvent, newChecked) },
        modifier = Modifier.testTag("autoplay-previews-switch")
    )
}

private fun emitAutoplayPreviewsChanged(
    onEvent: (ProfileEditEvent) -> Unit,
    newChecked: Boolean,
) {
    // The new switch value is carried inside ToggleClick, so the handler gets the requested state
    // rather than a bare click to flip.
    onEvent(ProfileEditEvent.ToggleEvent.ToggleClick(newChecked))
}

@Composable
private fun Titles() {
    Column {
        Title(
            text = formattedLabelComposable(LabelStringIds.AutoplayPreviewsTitle),
            modifier = Modifier.testTag("autoplay-previews-title"),
        )
        Subtitle(
            text = formattedLabelComposable(LabelStringIds.AutoplayPreviewsSubtitle),
            modifier = Modifier.testTag("autoplay-previews-subtitle"),
        )
    }
}
