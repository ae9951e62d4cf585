/*
 * Modifier extensions that replace the semantics of a node and its children with a single button.
 * clearAndSetText also exposes the visible text, uses it as the description when none is given,
 * and can mark the button disabled. Both click actions return true to report the click as handled.
 */
package com.dortano.ui.design

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString

fun Modifier.clearAndSetText(
    text: String,
    onClick: () -> Unit,
    contentDescription: String?,
    disabled: Boolean = false,
): Modifier {
    return clearAndSetSemantics {
        applySemantics(text, contentDescription, disabled, onClick)
    }
}

/**
 * Replaces the semantics of this node and its children with one button announced by
 * [contentDescription], with its selected state and the click action.
 */
fun Modifier.clearAndSetButtonSemantics(
    contentDescription: String,
    onClick: () -> Unit,
    selected: Boolean,
): Modifier = clearAndSetSemantics {
    this.contentDescription = contentDescription
    role = Role.Button
    this.selected = selected
    // Returning true tells accessibility services the click was handled.
    onClick { onClick.invoke(); true }
}

private fun SemanticsPropertyReceiver.applySemantics(
    text: String,
    contentDescription: String?,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    this.text = AnnotatedString(text)
    // A null or blank description falls back to the text, so a description of "  " with text
    // "Save" is announced as "Save".
    this.contentDescription = contentDescription?.takeIf { it.isNotBlank() } ?: text
    role = Role.Button
    // disabled() takes no argument, so the property is left unset when the button is enabled.
    if (disabled) {
        disabled()
    }
    onClick { onClick.invoke(); true }
}
