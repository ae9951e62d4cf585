/*
 * Shows a two-step "delete profile" section for the profile edit screen: a delete button that,
 * when tapped, swaps itself for a confirmation message with confirm and cancel buttons. One
 * Boolean held in SectionDeleteProfile drives the swap and is passed with its setter into
 * whichever layout the window width class selects. Compact and medium widths stack the titles
 * above the controls, while expanded width places the titles in ExpandedView's left content. Only
 * the confirm button reaches the caller, through onEvent; the delete and cancel buttons just flip
 * the shared flag.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.galratec.feature.profiles.ui.edit.sectionSpacing
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.label
import app.profiles.edit.AnimatedVisibilityExpand
import app.profiles.edit.ButtonState
import app.profiles.edit.CtasContainer
import app.profiles.edit.ExpandedView
import app.profiles.edit.Subtitle
import app.profiles.edit.Title
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

@Composable
internal fun SectionDeleteProfile(
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // True to show delete button, false to show confirmation
    var showDeleteButton by remember {
        // Held with remember, so it survives recomposition but is not saved, and the section
        // starts again at the delete button once it leaves the composition.
        mutableStateOf(true)
    }
    // Both layouts get the same flag and setter, so a width-class change mid-confirmation keeps
    // the current step. Any size class not listed draws nothing.
    when (getWindowWidthSizeClass()) {
        WindowWidthSizeClass.Compact, WindowWidthSizeClass.Medium -> DeleteProfileCompact(
            showDeleteButton = showDeleteButton,
            onVisibilityChange = { showDeleteButton = it },
            onEvent = onEvent,
        )

        WindowWidthSizeClass.Expanded -> DeleteProfileExpanded(
            showDeleteButton = showDeleteButton,
            onVisibilityChange = { showDeleteButton = it },
            onEvent = onEvent,
        )

        else -> {}
    }
}

@Composable
private fun DeleteProfileCompact(
    onEvent: (ProfileEditEvent) -> Unit,
    showDeleteButton: Boolean,
    onVisibilityChange: (Boolean) -> Unit,
) {
    // DeleteButton and ConfirmDelete are both always composed with opposite visibility, so exactly
    // one shows at a time and AnimatedVisibilityExpand animates the swap.
    Column {
        Titles()
        Spacer(Modifier.height(sectionSpacing))
        // Only the compact layout stretches the button to full width. The expanded layout uses the
        // default Modifier.
        DeleteButton(
            modifier = Modifier.fillMaxWidth(),
            visible = showDeleteButton,
            onVisibleChange = onVisibilityChange,
        )
        ConfirmDelete(
            visible = !showDeleteButton,
            onEvent = onEvent,
            onVisibleChange = onVisibilityChange,
        )
    }
}

@Composable
private fun DeleteProfileExpanded(
    onEvent: (ProfileEditEvent) -> Unit,
    showDeleteButton: Boolean,
    onVisibilityChange: (Boolean) -> Unit,
) {
    ExpandedView(
        leftContent = {
            Titles()
        },
    ) {
        DeleteButton(
            visible = showDeleteButton,
            onVisibleChange = onVisibilityChange,
        )
        ConfirmDelete(
            visible = !showDeleteButton,
            onEvent = onEvent,
            onVisibleChange = onVisibilityChange,
        )
    }
}

@Composable
private fun Titles() {
    Column {
        Title(
            text = label(LabelStringIds.deleteProfileTitle),
            modifier = Modifier.testTag("delete-profile-title"),
        )
        Subtitle(
            text = label(LabelStringIds.deleteProfileSubtitle),
            modifier = Modifier.testTag("delete-profile-subtitle"),
        )
    }
}

@Composable
private fun DeleteButton(
    visible: Boolean,
    modifier: Modifier = Modifier,
    onVisibleChange: (Boolean) -> Unit,
) {
    // The button is removed, not just disabled, while the confirmation is shown.
    AnimatedVisibilityExpand(visible) {
        ButtonSecondaryDark(
            text = label(LabelStringIds.deleteProfileButton),
            icon = null,
            contentDescription = "",
            modifier = modifier.testTag("delete-profile-button"),
            enabled = true,
            interactionSource = remember { MutableInteractionSource() },
            onClick = remember(onVisibleChange) {
                {
                    // Setting the flag to false hides this button and reveals ConfirmDelete. The
                    // lambda is remembered with onVisibleChange as its key, so it is rebuilt only
                    // when that callback changes.
                    onVisibleChange(false)
                }
            },
        )
    }
}

@Composable
private fun ConfirmDelete(
    visible: Boolean,
    onEvent: (ProfileEditEvent) -> Unit,
    onVisibleChange: (Boolean) -> Unit,
) {
    AnimatedVisibilityExpand(visible) {
        Column {
            Text(
                text = label(LabelStringIds.deleteProfileConfirmMessage),
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.body.copy(fontSize = responsiveValue(14.sp, 16.sp)),
            )
            // This is the only place that emits an event. It does not reset the flag, so the
            // confirmation stays visible until the caller's state changes.
            val confirmButton = ButtonState(
                text = label(LabelStringIds.deleteProfileConfirmButton),
                onClick = {
                    onEvent(ProfileEditEvent.DeleteEvent.DeleteConfirmClick)
                },
                isPrimaryStyle = true,
                modifier = Modifier.testTag("delete-profile-confirm-button"),
            )
            // Cancel sets the flag back to true, restoring the delete button without notifying the
            // caller.
            val cancelButton = ButtonState(
                text = label(LabelStringIds.deleteProfileCancelButton),
                onClick = { onVisibleChange(true) },
                isPrimaryStyle = false,
                modifier = Modifier.testTag("delete-profile-cancel-button"),
            )
            CtasContainer(
                confirmButton,
                cancelButton,
            )
        }
    }
}
