/*
 * Renders the zip code section of a profile edit screen. It shows a title, an optional subtitle, a
 * numeric text field, and save and cancel buttons that appear only while the field is focused and
 * holds text different from the saved value. SectionZipcode creates the text state, the
 * focus-tracking interaction source and the bring-into-view requester once. It then hands these
 * same instances to a stacked layout or a two-column layout, chosen by window width. User actions
 * leave only through onEvent as ZipCodeEvent values, and the saved zip code comes back in as
 * zipCode, which drives the subtitle and the comparison that shows the buttons.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.then
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import app.profiles.edit.AnimatedCtasView
import app.profiles.edit.ButtonState
import app.profiles.edit.ExpandedView
import app.profiles.edit.ProfileTextField
import app.profiles.edit.Subtitle
import app.profiles.edit.Title

import kotlinx.coroutines.launch

import responsive.grid.getWindowWidthSizeClass

/**
 * Recomputes button visibility and enablement from the live field text on every recomposition, and
 * routes save and cancel to the helpers below.
 */
@Composable
private fun Ctas(
    onEvent: (ProfileEditEvent.ZipCodeEvent) -> Unit,
    isFocused: Boolean,
    textFieldValue: TextFieldState,
    focusManager: FocusManager,
    zipCode: String?,
) {
    // Reading the shared TextFieldState here means each edit recomposes this block. With a null
    // saved zip code, an empty field still differs ("" is not null), so the buttons appear as soon
    // as the field gains focus.
    val zipcode = textFieldValue.text.toString()
    // CTAs are shown only while editing a value that differs from the saved one
    val showCtas = isFocused && zipcode != zipCode

    // Save is enabled only at exactly five characters, and since the field caps input at five,
    // that means a full entry. For example, with a saved "12345", typing "1234" shows the buttons
    // with save disabled, and a fifth digit enables it.
    AnimatedCtasView(
        visible = showCtas,
        primaryButton = ButtonState(
            text = formattedLabelComposable(LabelStringIds.zipcodeSave),
            onClick = { emitCtaEvent(focusManager, onEvent, zipcode) },
            isEnabled = zipcode.length == 5,
            isPrimaryStyle = true
        ),
        secondaryButton = ButtonState(
            text = formattedLabelComposable(LabelStringIds.zipcodeCancel),
            onClick = {
                clearZipcodeField(
                    textFieldValue = textFieldValue,
                    zipCode = zipCode,
                    focusManager = focusManager,
                    onEvent = onEvent
                )
            },
            isEnabled = true,
            isPrimaryStyle = false
        )
    )
}

/**
 * Clearing focus first turns isFocused false, which hides the buttons. The text sent is the value
 * captured when the buttons were last composed.
 */
private fun emitCtaEvent(
    focusManager: FocusManager,
    onEvent: (ProfileEditEvent.ZipCodeEvent) -> Unit,
    zipcode: String
) {
    focusManager.clearFocus()
    onEvent(
        ProfileEditEvent.ZipCodeEvent.SaveClick(zipcode)
    )
}

/**
 * The cancel path discards unsaved edits by resetting the field to the saved zip code, or to empty
 * text when none is saved.
 */
private fun clearZipcodeField(
    textFieldValue: TextFieldState,
    zipCode: String?,
    focusManager: FocusManager,
    onEvent: (ProfileEditEvent.ZipCodeEvent) -> Unit,
) {
    // Restore the saved zip code in the field
    textFieldValue.setTextAndPlaceCursorAtEnd(zipCode ?: "")
    // Losing focus hides the buttons, even when the restored empty text still differs from a null
    // saved zip code.
    focusManager.clearFocus()
    onEvent(ProfileEditEvent.ZipCodeEvent.ZipCodeFieldClick)
}

@Composable
fun SectionZipcode(
    zipCode: String?,
    onEvent: (ProfileEditEvent.ZipCodeEvent) -> Unit,
) {
    // This source is shared with the text field, so the field's focus changes are observed here
    // rather than inside the field.
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager: FocusManager = LocalFocusManager.current
    // Reading .value here makes focus changes recompose this composable, which passes the fresh
    // flag down to Ctas.
    val isFocused = interactionSource.collectIsFocusedAsState()
    // The requester is attached to the title and triggered from the text field, so focusing the
    // field scrolls the title into view.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // zipCode seeds the text only when the state is first created. Later zipCode values do not
    // overwrite the field, except when cancel restores them.
    val textFieldValue = rememberTextFieldState(zipCode ?: "")

    val windowSize = getWindowWidthSizeClass()

    // Other breakpoints render nothing
    when {
        // Compact and Medium widths share the single-column layout.
        windowSize == WindowWidthSizeClass.Compact ||
                windowSize == WindowWidthSizeClass.Medium ->
            ZipCodeCompact(
                zipCode = zipCode,
                textFieldValue = textFieldValue,
                onEvent = onEvent,
                focusManager = focusManager,
                isFocused = isFocused.value,
                interactionSource = interactionSource,
                bringIntoViewRequester = bringIntoViewRequester
            )

        // Expanded width splits the section into titles on the left and the field with buttons on
        // the right.
        windowSize == WindowWidthSizeClass.Expanded ->
            ZipCodeExpanded(
                zipCode = zipCode,
                textFieldValue = textFieldValue,
                onEvent = onEvent,
                focusManager = focusManager,
                isFocused = isFocused.value,
                interactionSource = interactionSource,
                bringIntoViewRequester = bringIntoViewRequester
            )
    }
}

/**
 * Builds the input field and reports focus gains through onEvent.
 */
@Composable
private fun TextField(
    textFieldValue: TextFieldState,
    onEvent: (ProfileEditEvent.ZipCodeEvent) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
    interactionSource: MutableInteractionSource,
) {
    val coroutineScope = rememberCoroutineScope()

    val modifier = Modifier
        .testTag("zipcode-text-field")
        .onFocusChanged {
            // Only gaining focus acts; losing focus emits nothing from here.
            if (it.isFocused) {
                onEvent(ProfileEditEvent.ZipCodeEvent.ZipCodeDismissClick)
                // bringIntoView suspends, so it runs in a scope tied to this composable, and that
                // scope is cancelled when the composable leaves composition.
                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
            }
        }

    // This only requests a number keyboard; what content is accepted is decided by the validator
    // below.
    val keyboardType = KeyboardOptions(
        keyboardType = KeyboardType.Number
    )

    // Each edit passes the five-character cap first and then DigitsOnlyValidator before it reaches
    // textFieldValue.
    ProfileTextField(
        textFieldValue = textFieldValue,
        hintText = formattedLabelComposable(LabelStringIds.zipcodeHint),
        modifier = modifier,
        keyboardOptions = keyboardType,
        interactionSource = interactionSource,
        validator = InputTransformation.maxLength(5).then(DigitsOnlyValidator())
    )
}

/**
 * The title carries the requester targeted by the text field's focus handler.
 */
@Composable
private fun Titles(
    zipCode: String?,
    bringIntoViewRequester: BringIntoViewRequester
) {
    Column {
        Title(
            modifier = Modifier
                .bringIntoViewRequester(bringIntoViewRequester)
                .testTag("zipcode-title"),
            text = formattedLabelComposable(LabelStringIds.zipcodeTitle)
        )

        // The subtitle appears only when a saved zip code exists, with that value filling the
        // ZIPCODE placeholder of the label.
        zipCode?.let {
            Subtitle(
                modifier = Modifier
                    .testTag("zipcode-subtitle"),
                text = formattedLabelComposable(
                    key = LabelStringIds.zipcodeSubtitle,
                    args = arrayOf(
                        "ZIPCODE" to it
                    )
                )
            )
        }
    }
}

/**
 * Places titles, field and buttons one under another in a single column.
 */
@Composable
private fun ZipCodeCompact(
    zipCode: String?,
    textFieldValue: TextFieldState,
    onEvent: (ProfileEditEvent.ZipCodeEvent) -> Unit,
    focusManager: FocusManager,
    isFocused: Boolean,
    interactionSource: MutableInteractionSource,
    bringIntoViewRequester: BringIntoViewRequester
) {
    Column {

        Titles(
            zipCode = zipCode,
            bringIntoViewRequester = bringIntoViewRequester
        )

        TextField(
            textFieldValue = textFieldValue,
            onEvent = onEvent,
            bringIntoViewRequester = bringIntoViewRequester,
            interactionSource = interactionSource
        )

        Ctas(
            onEvent = onEvent,
            isFocused = isFocused,
            textFieldValue = textFieldValue,
            focusManager = focusManager,
            zipCode = zipCode
        )
    }
}

/**
 * Uses the same shared state as the compact layout, so focus, text and button behaviour are
 * identical and only the placement differs.
 */
@Composable
private fun ZipCodeExpanded(
    zipCode: String?,
    textFieldValue: TextFieldState,
    onEvent: (ProfileEditEvent.ZipCodeEvent) -> Unit,
    focusManager: FocusManager,
    isFocused: Boolean,
    interactionSource: MutableInteractionSource,
    bringIntoViewRequester: BringIntoViewRequester
) {
    ExpandedView(
        leftContent = {
            Titles(
                zipCode = zipCode,
                bringIntoViewRequester = bringIntoViewRequester
            )
        },
        rightContent = {
            TextField(
                textFieldValue = textFieldValue,
                onEvent = onEvent,
                bringIntoViewRequester = bringIntoViewRequester,
                interactionSource = interactionSource
            )

            Ctas(
                onEvent = onEvent,
                isFocused = isFocused,
                textFieldValue = textFieldValue,
                focusManager = focusManager,
                zipCode = zipCode
            )
        }
    )
}
