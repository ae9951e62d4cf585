/*
 * The caller owns both MutableState holders, so the loading flag and last focused field outlive
 * each effect run; this effect only reads lastFocusedRequester.
 */
package com.dortano.feature.auth.ui.datacapture.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureUiState

// Hides the keyboard while loading and restores the last focused field once loading ends.
@Composable
internal fun SignUpDataCaptureFocusEffect(
    state: SignUpDataCaptureUiState,
    keyboardController: SoftwareKeyboardController?,
    wasLoading: MutableState<Boolean>,
    lastFocusedRequester: MutableState<FocusRequester?>,
) {
    // Restarts only when loading changes, not on other state updates.
    LaunchedEffect(state.loading) {
        when {
            state.loading -> {
                keyboardController?.hide()
                wasLoading.value = true
            }

            // If nothing was focused, wasLoading stays true, so focus is restored at a later
            // loading-to-done change.
            wasLoading.value && lastFocusedRequester.value != null -> {
                lastFocusedRequester.value?.requestFocus()
                keyboardController?.show()
                wasLoading.value = false
            }
        }
    }
}
