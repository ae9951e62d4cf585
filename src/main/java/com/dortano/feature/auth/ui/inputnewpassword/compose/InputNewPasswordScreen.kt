/*
 * Renders a form where the user enters and confirms a new password, sending each keystroke, the
 * submit tap and back presses to the caller through onEvent, while its enabled and loading looks
 * come from InputNewPasswordUiState. The outer screen owns two focus requesters and tracks which
 * one last gained focus. The inner card attaches those requesters to the two fields and reports
 * focus changes back through a callback. While isLoading is true the keyboard is hidden, a dimmed
 * overlay is drawn and the fields are read-only. When loading ends, focus and the keyboard go back
 * to the field that last had focus.
 */
package com.dortano.feature.auth.ui.inputnewpassword.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import app.labels.getTitleFontSizeSmall
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import auth.ui.components.PasswordTextField
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordEvent
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordUiState
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Entry composable that holds the focus and loading bookkeeping, so the form card only needs the
 * requesters and a focus callback.
 */
@Composable
internal fun InputNewPasswordScreen(
    state: InputNewPasswordUiState,
    onEvent: (InputNewPasswordEvent) -> Unit
) {
    AuthTheme {
        val passwordFocusRequester = remember { FocusRequester() }
        val confirmFocusRequester = remember { FocusRequester() }
        // Stays null until a field reports gaining focus; while null, the restore branch below is
        // skipped, so loading ends without moving focus.
        var lastFocusedRequester by remember { mutableStateOf<FocusRequester?>(null) }
        // Separates "loading just ended" from "first shown with isLoading false": on the first
        // launch with false this flag is still false, so the effect does nothing.
        var wasLoading by remember { mutableStateOf(false) }

        val keyboardController = LocalSoftwareKeyboardController.current

        // Hide the keyboard while loading and restore the last focused field afterwards
        LaunchedEffect(state.isLoading) {
            // The effect restarts on each change of isLoading. For example, false to true hides
            // the keyboard and sets wasLoading; then true to false, with the confirm field last
            // focused, refocuses the confirm field and shows the keyboard.
            if (state.isLoading) {
                keyboardController?.hide()
                wasLoading = true
            } else if (wasLoading && lastFocusedRequester != null) {
                lastFocusedRequester?.requestFocus()
                keyboardController?.show()
                // Clearing the flag ties each restore to one loading period, so a later false
                // value without a loading phase before it does not refocus.
                wasLoading = false
            }
        }

        AuthenticationScaffold(
            background = state.authenticationBackground
        ) {
            // Unwrap the context to find the hosting activity
            var context: Context = LocalContext.current
            // Walks the baseContext chain until it reaches an Activity or a context that is not a
            // wrapper; if no Activity is found, activity is null and a null window is passed on.
            while (context is ContextWrapper && context !is Activity) {
                context = context.baseContext
            }
            val activity = context as? Activity
            AutoDecorFitsSystemWindows(activity?.window, false)

            // The system back gesture sends the same BackClick event as the toolbar's back button,
            // so the caller handles both in one place.
            BackHandler { onEvent(InputNewPasswordEvent.BackClick) }

            InputNewPasswordFormCard(
                state = state,
                onEvent = onEvent,
                passwordFocusRequester = passwordFocusRequester,
                confirmFocusRequester = confirmFocusRequester,
                onFocusRequesterChanged = { lastFocusedRequester = it },
            )

            // Drawn after the form card and only while loading; the 70% opaque black background
            // dims what lies behind it.
            if (state.isLoading) {
                LoadingWorm(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f))
                        .testTag("loading-worm"),
                    false,
                )
            }
        }
    }
}

/**
 * Lays out the toolbar, the description, both password fields and the submit button. It keeps the
 * typed text itself, so every event carries both current values.
 */
@Composable
private fun InputNewPasswordFormCard(
    state: InputNewPasswordUiState,
    onEvent: (InputNewPasswordEvent) -> Unit,
    passwordFocusRequester: FocusRequester,
    confirmFocusRequester: FocusRequester,
    onFocusRequesterChanged: (FocusRequester) -> Unit
) {
    // Plain remember, not rememberSaveable, so after a configuration change the flag starts at
    // false again and the password field is focused once more.
    var initialFocusRequested by remember { mutableStateOf(false) }
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            AuthToolbar(
                modifier = Modifier
                    // Put the toolbar first in the accessibility traversal order
                    .semantics { traversalIndex = -1f }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.safeDrawing),
                onBackClick = { onEvent(InputNewPasswordEvent.BackClick) },
                appLogoUiModel = state.appLogo
            )
        },
        containerColor = Color.Transparent,
    ) { scaffoldPadding ->
        AuthenticationCard(
            labelId = LabelStringIds.inputNewPasswordTitle,
            modifier = Modifier.padding(scaffoldPadding),
            maxFontSize = getTitleFontSizeSmall(),
            maxLines = 2
        ) {
            val focusManager = LocalFocusManager.current
            // These saved values are the only copies of the typed text, because the ui state holds
            // no field values; they survive configuration changes but are sent out only through
            // events.
            var password by rememberSaveable { mutableStateOf("") }
            var confirmPassword by rememberSaveable { mutableStateOf("") }

            Text(
                text = formattedLabelComposable(LabelStringIds.inputNewPasswordDescription),
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.body
            )

            // Passwrod EditText
            PasswordTextField(
                text = password,
                onTextChange = {
                    password = it
                    onEvent(InputNewPasswordEvent.TextFieldsChange(password, confirmPassword))
                },
                labelRes = LabelStringIds.inputNewPasswordPassword,
                placeholderRes = LabelStringIds.inputNewPasswordPassword,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Next)
                    },
                ),
                modifier = Modifier
                    .testTag("password-edit-text-element")
                    .focusRequester(passwordFocusRequester)
                    .onFocusChanged {
                        // Only a gain of focus is reported; losing focus does not clear the outer
                        // screen's record, so it always names the last field that had focus.
                        if (it.isFocused) onFocusRequesterChanged(passwordFocusRequester)
                    }
                    // Focus the password field once, when it is first laid out
                    .onGloballyPositioned {
                        // onGloballyPositioned runs on every layout pass, and this flag limits the
                        // focus request to the first one.
                        if (!initialFocusRequested) {
                            passwordFocusRequester.requestFocus()
                            initialFocusRequested = true
                        }
                    },
                readOnly = state.isLoading
            )

            // Confirm Password EditText
            PasswordTextField(
                text = confirmPassword,
                onTextChange = {
                    confirmPassword = it
                    onEvent(InputNewPasswordEvent.TextFieldsChange(password, confirmPassword))
                },
                labelRes = LabelStringIds.inputNewPasswordConfirmPassword,
                placeholderRes = LabelStringIds.inputNewPasswordConfirmPassword,
                modifier = Modifier
                    .testTag("confirm-password-edit-text-element")
                    .focusRequester(confirmFocusRequester)
                    .onFocusChanged {
                        if (it.isFocused) onFocusRequesterChanged(confirmFocusRequester)
                    },
                readOnly = state.isLoading
            )

            // Update Password Button
            ButtonPrimaryBadge(
                onClick = {
                    onEvent(InputNewPasswordEvent.UpdatePasswordClicked(password, confirmPassword))
                },
                text = formattedLabelComposable(LabelStringIds.inputNewPasswordUpdateButton),
                contentDescription = null,
                badge = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 40.dp)
                    .testTag("update-password-button"),
                enabled = state.isUpdatePasswordButtonEnabled
            )
        }
    }
}
