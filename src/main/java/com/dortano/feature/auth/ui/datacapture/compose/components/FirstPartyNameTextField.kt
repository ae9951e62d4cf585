/*
 * Renders a first or last name input inside a Row, with a weight of 1 so that two such fields can
 * share the row's width. The FirstPartyNameType picks the label resource and the test tag. Typed
 * text passes through onNameChanged, which forwards it to onNameUpdate only when it fits the
 * 28-character limit. The field is controlled and shows currentNameValue, so a rejected edit
 * leaves the previous text on screen. By default the Next IME action moves focus to the following
 * field.
 */
package com.dortano.feature.auth.ui.datacapture.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import auth.ui.components.NormalTextField
import com.dortano.ui.labels.LabelStringIds

@Composable
fun RowScope.FirstPartyNameTextField(
    currentNameValue: String,
    onNameUpdate: (String) -> Unit,
    focusManager: FocusManager,
    firstPartyNameType: FirstPartyNameType,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
    keyboardActions: KeyboardActions = KeyboardActions(onNext = { moveFocusToNext(focusManager) }),
) {

    NormalTextField(
        modifier = modifier.testTag(firstPartyNameType.getTestTag()).weight(1f),
        text = currentNameValue,
        onTextChange = { newNameValue -> onNameChanged(newNameValue, onNameUpdate) },
        labelRes = firstPartyNameType.getLabelRes(),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        readOnly = enabled,
    )
}

/*
* Text fields name has max 28 limit. If the name is longer then keep the current value
* */
private fun onNameChanged(
    newNameValue: String,
    onNameUpdate: (String) -> Unit,
) {
    // For example, with 28 characters shown, typing a 29th gives length 29 and fails this check,
    // so onNameUpdate is not called and the field keeps its 28 characters; pasted text over the
    // limit is dropped whole, not truncated.
    if (newNameValue.isWithinMaxLength()) {
        onNameUpdate(newNameValue)
    }
}

@StringRes
private fun FirstPartyNameType.getLabelRes(): Int = when (this) {
    FirstPartyNameType.FirstName -> LabelStringIds.firstNameLabel
    FirstPartyNameType.LastName -> LabelStringIds.lastNameLabel
}

@Stable
private fun FirstPartyNameType.getTestTag(): String = when (this) {
    FirstPartyNameType.FirstName -> "first-name-field"
    FirstPartyNameType.LastName -> "last-name-field"
}

private fun KeyboardActionScope.moveFocusToNext(focusManager: FocusManager) {
    // Move focus on to the next field
    focusManager.moveFocus(FocusDirection.Next)
}

private fun String.isWithinMaxLength(): Boolean {
    return this.length <= NAME_MAX_CHARACTERS_ALLOWED
}

private const val NAME_MAX_CHARACTERS_ALLOWED = 28
