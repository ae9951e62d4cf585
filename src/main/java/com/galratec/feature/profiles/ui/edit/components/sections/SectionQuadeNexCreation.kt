/*
 * Renders the QuadeNex creation section of the profile edit screen, choosing a single-column or a
 * split layout from the window width class. Both layouts use the same pieces: titles showing the
 * profile name, a switch and, while state.expanded is true, a PIN entry, optional error text and
 * two buttons. None of these composables keep local state. Every user action becomes a
 * ProfileEditEvent.PinSettingsEvent passed to onEvent, so the UI changes only when the caller
 * supplies an updated QuadeNexCreationSectionUiModel.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.TextFieldValue
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.galratec.feature.profiles.ui.edit.QuadeNexCreationSectionUiModel
import com.galratec.feature.profiles.ui.edit.sectionSpacing
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.profiles.edit.AnimatedVisibilityExpand
import app.profiles.edit.ButtonState
import app.profiles.edit.CtasContainer
import app.profiles.edit.ErrorText
import app.profiles.edit.ExpandedView
import app.profiles.edit.Subtitle
import app.profiles.edit.SwitchElement
import app.profiles.edit.Title
import app.profiles.edit.PinEntry
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import responsive.grid.getWindowWidthSizeClass

@Composable
fun SectionQuadeNexCreation(
    state: QuadeNexCreationSectionUiModel,
    enabled: Boolean,
    profileName: String,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // Compact and Medium share the stacked layout, and only Expanded gets the left/right split.
    when (getWindowWidthSizeClass()) {
        WindowWidthSizeClass.Compact,
        WindowWidthSizeClass.Medium,
        -> SectionQuadeNexCreationCompact(state, enabled, profileName, onEvent)

        WindowWidthSizeClass.Expanded,
        -> SectionQuadeNexCreationExpanded(state, enabled, profileName, onEvent)
    }
}

@Composable
private fun SectionQuadeNexCreationCompact(
    state: QuadeNexCreationSectionUiModel,
    enabled: Boolean,
    profileName: String,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    Column {
        // enabled reaches only the titles and the switch; the PIN entry and buttons never receive
        // it.
        SectionTitles(profileName, enabled)
        QuadeNexSwitch(state, enabled, onEvent)
        // Visibility follows state.expanded, not switchState, so toggling the switch alone does
        // not show or hide the PIN controls.
        AnimatedVisibilityExpand(state.expanded) {
            Column {
                // hasError is true whenever errorMessage is non-null, which keeps the field
                // highlight and the error text below in step.
                PinEntry(
                    pin = state.pinState.pin,
                    hasError = state.pinState.errorMessage != null,
                    onTextChange = { onNameChanged(onEvent, it) },
                )

                state.pinState.errorMessage?.let { errorText ->
                    ErrorText(errorText)
                }
                // The spacer is part of the animated block, so it collapses together with the PIN
                // controls.
                Spacer(Modifier.height(sectionSpacing))
                SectionCtas(state, onEvent)
            }
        }
    }
}

@Composable
private fun SectionQuadeNexCreationExpanded(
    state: QuadeNexCreationSectionUiModel,
    enabled: Boolean,
    profileName: String,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // The expanded layout shows the titles on the left and the switch, PIN entry, error text and
    // CTAs on the right.
    ExpandedView(
        leftContent = {
            SectionTitles(profileName, enabled)
        },
        rightContent = {
            Column {
                // These are the same controls as in the compact layout, so a change to one layout
                // usually has to be repeated in the other.
                QuadeNexSwitch(state, enabled, onEvent)
                AnimatedVisibilityExpand(state.expanded) {
                    Column {
                        PinEntry(
                            pin = state.pinState.pin,
                            hasError = state.pinState.errorMessage != null,
                            onTextChange = { onNameChanged(onEvent, it) },
                        )

                        state.pinState.errorMessage?.let { errorText ->
                            ErrorText(errorText)
                        }
                        Spacer(Modifier.height(sectionSpacing))
                        SectionCtas(state, onEvent)
                    }
                }
            }
        },
    )
}

@Composable
private fun SectionTitles(
    profileName: String,
    enabled: Boolean,
) {
    Column {
        Title(
            text = LabelStringIds.QuadeNexCreationTitle.formattedLabelComposable(),
            modifier = Modifier.testTag("restrict-profile-creation-title"),
            enabled = enabled,
        )
        // The pair fills the nameAccountHolder placeholder of the subtitle label with profileName.
        Subtitle(
            text = LabelStringIds.QuadeNexCreationSubtitle.formattedLabelComposable(
                "nameAccountHolder" to profileName,
            ),
            modifier = Modifier.testTag("restrict-profile-creation-subtitle"),
            enabled = enabled,
        )
    }
}

@Composable
private fun QuadeNexSwitch(
    state: QuadeNexCreationSectionUiModel,
    enabled: Boolean,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // checked comes only from state.switchState, and a toggle just emits SwitchToggled with the
    // new value, so the switch moves only after the caller updates the model.
    SwitchElement(
        description = "",
        checked = state.switchState,
        onChange = { onEvent(ProfileEditEvent.PinSettingsEvent.SwitchToggled(it)) },
        modifier = Modifier.testTag("restrict-profile-creation-switch"),
        enabled = enabled,
    )
}

@Composable
private fun SectionCtas(
    state: QuadeNexCreationSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // The label switches on switchState: SwitchOff text when false, SwitchOn text when true.
    // Either way a click sends PinSettingsExitClick. The enable check looks at text length alone,
    // so "123" leaves it disabled, "1234" enables it and "12345" disables it again.
    val firstCta = ButtonState(
        text = if (!state.switchState) {
            LabelStringIds.QuadeNexCreationCtaSwitchOff.formattedLabelComposable()
        } else {
            LabelStringIds.QuadeNexCreationCtaSwitchOn.formattedLabelComposable()
        },
        onClick = {
            onEvent(ProfileEditEvent.PinSettingsEvent.PinSettingsExitClick)
        },
        // Only enabled once a four-digit PIN has been entered
        isEnabled = state.pinState.pin.length == 4,
        isPrimaryStyle = true,
        modifier = Modifier.testTag("restrict-profile-creation-first-cta"),
    )

    // No isEnabled is given, so this button always uses ButtonState's default and sends
    // PinSettingsEnterClick.
    val secondCta = ButtonState(
        text = LabelStringIds.QuadeNexCreationSecondCta.formattedLabelComposable(),
        onClick = {
            onEvent(ProfileEditEvent.PinSettingsEvent.PinSettingsEnterClick)
        },
        isPrimaryStyle = false,
        modifier = Modifier.testTag("restrict-profile-creation-second-cta"),
    )

    // The primary-styled first button is passed before the secondary one.
    CtasContainer(firstCta, secondCta)
}

/**
 * Only the text is forwarded, and the selection and composition of the TextFieldValue are dropped.
 * The field then shows whatever pin the caller writes back into state.pinState.
 */
private fun onNameChanged(onEvent: (ProfileEditEvent) -> Unit, textFieldValue: TextFieldValue) {
    onEvent(
        ProfileEditEvent.PinSettingsEvent.PinStateChanged(
            pin = textFieldValue.text,
        ),
    )
}
