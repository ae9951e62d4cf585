/*
 * Renders the PIN part of the profile edit screen from a PinSectionUiModel and reports every user
 * action back as a ProfileEditEvent through onEvent. The window width class chooses the layout.
 * Both layouts show the titles, the on/off switch, up to three PIN fields (current, new, confirm)
 * and up to two buttons. Apart from focus requesters these composables keep no state of their own,
 * so each field shows only what the model holds after its event has been handled. Focus moves on
 * its own to the first visible field that is not yet complete, as computed by pinToFocus.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.galratec.feature.profiles.ui.edit.PinSectionUiModel
import com.galratec.feature.profiles.ui.edit.PinSectionUiModel.PinButtonsState
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent.PinEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.label
import app.profiles.edit.ButtonState
import app.profiles.edit.CtasContainer
import app.profiles.edit.ErrorText
import app.profiles.edit.ExpandedView
import app.profiles.edit.PinEntry
import app.profiles.edit.Subtitle
import app.profiles.edit.SwitchElement
import app.profiles.edit.Title
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

@Composable
fun SectionProfilePin(
    state: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // Compact and Medium share the stacked layout; any other width class takes the else branch and
    // draws nothing.
    when (getWindowWidthSizeClass()) {
        WindowWidthSizeClass.Compact, WindowWidthSizeClass.Medium -> ProfilePinCompact(state, onEvent)
        WindowWidthSizeClass.Expanded -> ProfilePinExpanded(state, onEvent)
        else -> {}
    }
}

@Composable
private fun ProfilePinCompact(
    pinState: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // Stacked layout: the titles, a 20dp gap, then the switch, with the fields and buttons below.
    Column {
        Titles()
        Spacer(Modifier.height(20.dp))
        Switch(pinState, onEvent)
        PinElements(pinState, onEvent)
        Ctas(pinState, onEvent)
    }
}

@Composable
private fun ProfilePinExpanded(
    pinState: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    Column {
        // Titles on one side, the switch on the other
        ExpandedView(
            { Titles() },
            { Switch(pinState, onEvent) },
        )
        PinElements(pinState, onEvent)
        Ctas(pinState, onEvent)
    }
}

@Composable
private fun Titles() {
    Column {
        Title(
            text = label(LabelStringIds.pinSectionTitle),
            modifier = Modifier.testTag("pin-title"),
        )
        Subtitle(
            text = label(LabelStringIds.pinSectionSubtitle),
            modifier = Modifier.testTag("pin-subtitle"),
        )
    }
}

@Composable
private fun Switch(
    pinState: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // The switch is always enabled and shows pinState.switchState. Toggling only sends
    // SwitchToggled with the new value, so the switch changes on screen only once the model
    // reports the new state.
    SwitchElement(
        checked = pinState.switchState,
        enabled = true,
        description = label(LabelStringIds.pinSwitchLabel),
        modifier = Modifier.testTag("profile-pin-switch"),
        onChange = { onPinSwitchChanged(onEvent, it) },
    )
}

@Composable
private fun PinElements(
    pinState: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // remember keeps the same FocusRequester across recompositions, so the effect below and the
    // field it targets hold one shared instance.
    val currentPinFocus = remember { FocusRequester() }
    val newPinFocus = remember { FocusRequester() }
    val confirmPinFocus = remember { FocusRequester() }
    val pinToFocus = pinToFocus(pinState)
    // Keyed on the step, the effect restarts only when the target field changes, not on each
    // keystroke. Example: current PIN "12" and "123" both give Current, so no new request is made;
    // "1234" gives New and focus moves to the new-PIN field. A null step leaves focus where it is.
    LaunchedEffect(pinToFocus) {
        when (pinToFocus) {
            PasswordChangeStep.Current -> currentPinFocus.requestFocus()
            PasswordChangeStep.New -> newPinFocus.requestFocus()
            PasswordChangeStep.Confirm -> confirmPinFocus.requestFocus()
            null -> {}
        }
    }
    Column {
        CurrentPin(pinState, onEvent, currentPinFocus)
        NewPin(pinState, onEvent, newPinFocus)
        ConfirmPin(pinState, onEvent, confirmPinFocus)
    }
}

@Composable
private fun CurrentPin(
    pinState: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    Column {
        // The field appears only when its state is non-null and isVisible; a non-null errorMessage
        // both marks the entry as in error and adds the error text below it.
        pinState.pinComponentState.currentPinState?.takeIf { it.isVisible }?.let {
            Subtitle(text = label(LabelStringIds.pinEntryCurrentTitle))
            PinEntry(
                pin = it.pin,
                hasError = it.errorMessage != null,
                onTextChange = { onCurrentPinChanged(onEvent, it) },
                modifier = Modifier.testTag("current-pin-entry"),
                onFocusChanged = { onCurrentPinFocus(onEvent) },
                focusRequester = focusRequester,
            )
            pinState.pinComponentState.currentPinState?.errorMessage?.let { ErrorText(it) }
        }
    }
}

@Composable
private fun NewPin(
    pinState: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    // A Spacer is added only when the current-PIN field is also shown, so whichever field comes
    // first has no leading gap.
    val spacing = responsiveValue(20.dp, 32.dp)
    Column {
        pinState.pinComponentState.newPinState?.takeIf { it.isVisible }?.let {
            val currentPinVisible = pinState.pinComponentState.currentPinState?.isVisible == true
            if (currentPinVisible) {
                Spacer(Modifier.height(spacing))
            }
            Subtitle(text = label(LabelStringIds.pinEntryNewTitle))
            Box(modifier = Modifier.fillMaxWidth()) {
                PinEntry(
                    pin = it.pin,
                    hasError = it.errorMessage != null,
                    onTextChange = { onNewPinChanged(onEvent, it) },
                    modifier = Modifier.testTag("new-pin-entry"),
                    onFocusChanged = { onNewPinFocus(onEvent) },
                    focusRequester = focusRequester,
                )
            }
            pinState.pinComponentState.newPinState?.errorMessage?.let { ErrorText(it) }
        }
    }
}

@Composable
private fun ConfirmPin(
    pinState: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    // The gap here depends on the new-PIN field being visible, not the current one. If only
    // current and confirm are shown, they sit with no spacer between them.
    val spacing = responsiveValue(20.dp, 32.dp)
    Column {
        pinState.pinComponentState.confirmPinState?.takeIf { it.isVisible }?.let {
            val newPinVisible = pinState.pinComponentState.newPinState?.isVisible == true
            if (newPinVisible) {
                Spacer(Modifier.height(spacing))
            }
            Subtitle(text = label(LabelStringIds.pinEntryConfirmTitle))
            PinEntry(
                pin = it.pin,
                hasError = it.errorMessage != null,
                onTextChange = { onConfirmPinChanged(onEvent, it) },
                modifier = Modifier.testTag("confirm-pin-entry"),
                onFocusChanged = { onConfirmPinFocus(onEvent) },
                focusRequester = focusRequester,
            )
            pinState.pinComponentState.confirmPinState?.errorMessage?.let { ErrorText(it) }
        }
    }
}

@Composable
private fun Ctas(
    pinState: PinSectionUiModel,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // A button is passed to CtasContainer only when pinButtonsState and that button are both
    // non-null; otherwise null goes in its place.
    CtasContainer(
        firstCtaState = pinState.pinButtonsState?.firstButton?.let {
            ButtonState(
                text = it.label,
                onClick = { onFirstCtaClick(onEvent, it) },
                isEnabled = it.isEnabled,
                isPrimaryStyle = it.isPrimary,
                modifier = Modifier.testTag("pin-first-cta"),
            )
        },
        secondCtaState = pinState.pinButtonsState?.secondButton?.let {
            ButtonState(
                text = it.label,
                isPrimaryStyle = it.isPrimary,
                isEnabled = it.isEnabled,
                modifier = Modifier.testTag("pin-second-cta"),
                onClick = { onSecondCtaClick(onEvent, it) },
            )
        },
    )
}

// The first visible PIN field that has fewer than 4 digits gets the focus
private fun pinToFocus(pinState: PinSectionUiModel): PasswordChangeStep? {
    // Checks run in the fixed order current, new, confirm, and the first match wins; null or
    // hidden fields are skipped. Example: current hidden, new "1234" and confirm "" gives Confirm.
    // If every visible field has at least 4 characters, or none is visible, the result is null.
    val pinButtons = pinState.pinComponentState

    val currentPinState = pinButtons.currentPinState
    val currentPinNotEnteredFully =
        currentPinState != null && currentPinState.isVisible && currentPinState.pin.length < 4
    if (currentPinNotEnteredFully) {
        return PasswordChangeStep.Current
    }

    val newPinState = pinButtons.newPinState
    val newPinNotEnteredFully =
        newPinState != null && newPinState.isVisible && newPinState.pin.length < 4
    if (newPinNotEnteredFully) {
        return PasswordChangeStep.New
    }

    val confirmPinState = pinButtons.confirmPinState
    val confirmPinNotEnteredFully =
        confirmPinState != null &&
            confirmPinState.isVisible &&
            confirmPinState.pin.length < 4
    if (confirmPinNotEnteredFully) {
        return PasswordChangeStep.Confirm
    }

    return null
}

/**
 * Names the field that should take focus; it is produced by pinToFocus and used only by the
 * LaunchedEffect in PinElements.
 */
private enum class PasswordChangeStep {
    Current,
    New,
    Confirm,
}

/**
 * The handlers below each turn one UI callback into a single PinEvent and do no other work.
 */
private fun onPinSwitchChanged(
    onEvent: (ProfileEditEvent) -> Unit,
    switchState: Boolean,
) {
    onEvent(PinEvent.SwitchToggled(switchState))
}

private fun onCurrentPinChanged(
    onEvent: (ProfileEditEvent) -> Unit,
    pinValue: TextFieldValue,
) {
    // Only the text of the TextFieldValue is sent; cursor and selection are dropped, and the field
    // then shows whatever PIN the model returns.
    onEvent(PinEvent.CurrentPinStateChanged(pinValue.text))
}

private fun onNewPinChanged(
    onEvent: (ProfileEditEvent) -> Unit,
    pinValue: TextFieldValue,
) {
    onEvent(PinEvent.NewPinStateChanged(pinValue.text))
}

private fun onConfirmPinChanged(
    onEvent: (ProfileEditEvent) -> Unit,
    pinValue: TextFieldValue,
) {
    // The confirm field reports its text as RepeatPinStateChanged, the same naming its focus event
    // uses.
    onEvent(PinEvent.RepeatPinStateChanged(pinValue.text))
}

/**
 * The callback ignores any focus value, so CurrentPinFieldClick goes out on every focus change
 * that PinEntry reports for this field.
 */
private fun onCurrentPinFocus(onEvent: (ProfileEditEvent) -> Unit) {
    onEvent(PinEvent.CurrentPinFieldClick)
}

private fun onNewPinFocus(onEvent: (ProfileEditEvent) -> Unit) {
    onEvent(PinEvent.NewPinFieldClick)
}

private fun onConfirmPinFocus(onEvent: (ProfileEditEvent) -> Unit) {
    onEvent(PinEvent.RepeatPinFieldClick)
}

/**
 * Both button handlers forward the event held in the button's own state. What a click does is set
 * by the model, so this file needs no change when the buttons change.
 */
private fun onFirstCtaClick(
    onEvent: (ProfileEditEvent) -> Unit,
    button: PinButtonsState.ButtonState,
) {
    onEvent(button.event)
}

private fun onSecondCtaClick(
    onEvent: (ProfileEditEvent) -> Unit,
    button: PinButtonsState.ButtonState,
) {
    onEvent(button.event)
}
