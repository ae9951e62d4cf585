/*
 * Renders a postal code input whose keyboard and accepted text depend on PostalCodeType. Each edit
 * goes through onPostalCodeChanged, which forwards it to onTextChange only if it is a valid zip
 * code or a valid post code for the current type. Any other edit is dropped, and the field, which
 * shows text, keeps its old value.
 */
package com.dortano.feature.auth.ui.datacapture.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import auth.ui.components.AuthenticationTextField
import signupform.PostalCodeType

@Composable
internal fun ZipOrPostalCodeTextField(
    text: String,
    onTextChange: (String) -> Unit,
    @StringRes label: Int,
    postalCodeType: PostalCodeType,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The regex is remembered so it is compiled once rather than on every recomposition; it
    // matches only strings of digits, including the empty string, so clearing the field is
    // allowed.
    val numbersOnlyPattern = remember { "^\\d*$".toRegex() }

    val keyboardOptions = KeyboardOptions(
        keyboardType = getKeyboardType(postalCodeType),
        imeAction = ImeAction.Default,
    )

    AuthenticationTextField(
        modifier = modifier,
        text = text,
        onTextChange = { onPostalCodeChanged(postalCodeType, numbersOnlyPattern, onTextChange, it) },
        labelRes = label,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        readOnly = enabled,
    )
}

private fun getKeyboardType(postalCodeType: PostalCodeType): KeyboardType = if (postalCodeType == PostalCodeType.ZipCode) {
    KeyboardType.Number
} else {
    KeyboardType.Text
}

// Allow only 5 digits numerical entry for Zip Code
// Allow only 28 character entry for Post Code
private fun onPostalCodeChanged(
    postalCodeType: PostalCodeType,
    numbersOnlyPattern: Regex,
    onTextChange: (String) -> Unit,
    text: String,
) {
    // Only the check that matches postalCodeType can pass. For ZipCode, "12345" is accepted,
    // "123456" fails the 5-digit length and "1234a" fails the digits-only pattern; a PostCode
    // accepts any characters up to 28.
    val isValidZip = postalCodeType.isValidZipCode(text, numbersOnlyPattern)
    val isValidPostCode = postalCodeType.isValidPostCode(text)
    if (isValidZip || isValidPostCode) {
        onTextChange(text)
    }
}

private fun PostalCodeType.isValidZipCode(text: String, numbersOnlyPattern: Regex): Boolean =
    this == PostalCodeType.ZipCode && text.length <= ZIP_CODE_DIGITS_ALLOWED && text.matches(numbersOnlyPattern)

private fun PostalCodeType.isValidPostCode(text: String): Boolean = this == PostalCodeType.PostCode &&
        (text.length <= POST_CODE_CHARACTERS_ALLOWED)

private const val ZIP_CODE_DIGITS_ALLOWED = 5

private const val POST_CODE_CHARACTERS_ALLOWED = 28
