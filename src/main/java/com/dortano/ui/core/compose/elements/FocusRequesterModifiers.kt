/*
 * Attaches a focus requester and requests focus once the element is placed, then reports this
 * through a callback.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.Modifier

fun Modifier.requestFocusOnLoad(
    focusRequester: FocusRequester,
    textFieldLoaded: Boolean = false,
    onTextFieldLoaded: (Boolean) -> Unit = {},
): Modifier =
    this.focusRequester(focusRequester).onPlaced {
        // This flag is never changed here, so unless the caller feeds the callback's true back in,
        // every placement requests focus again.
        if (!textFieldLoaded) {
            focusRequester.requestFocus()
            onTextFieldLoaded(true)
        }
    }
