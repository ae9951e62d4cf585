/*
 * Renders the recovery-code step of the authentication flow and reports every user action upward
 * as a RecoveryCodeInputEvent, never changing the UI state itself. The public composable wraps the
 * private overload in the auth theme and scaffold. It also records which field last gained focus
 * and lays a dimmed loading overlay on top while the submission is DataState.Loading. The private
 * overload keeps the typed code as local saveable state, sends each edit plus the Done and
 * Continue actions with that text, and requests focus once after the first layout. extractUrl
 * pulls the first link out of the help label for HelpText.
 */
package com.dortano.feature.auth.ui.recoverycodeinput.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.text.input.KeyboardType
import com.dortano.feature.auth.ui.recoverycodeinput.RecoveryCodeInputEvent
import com.dortano.feature.auth.ui.recoverycodeinput.RecoveryCodeInputUiState
import com.dortano.ui.arch.DataState
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationTextField
import auth.ui.components.AuthenticationCard
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import app.labels.clearFocusOnTap

/**
 * Reads only from state and writes only through onEvent; the remembered values below are local
 * focus bookkeeping that the caller never sees.
 */
@Composable
internal fun RecoveryCodeInputScreen(
    state: RecoveryCodeInputUiState,
    onEvent: (RecoveryCodeInputEvent) -> Unit,
) {
    AuthTheme {
        val focusRequester = remember { FocusRequester() }

        // Set through onFocusRequesterChanged whenever the text field gains focus; it stays null
        // until that first happens, and then focus is not restored after loading.
        val lastFocusedRequester = remember { mutableStateOf<FocusRequester?>(null) }
        // Marks that a Loading phase was entered, so focus is restored only on the Loading to
        // not-Loading transition and not on a first composition where isLoading is already false.
        val wasLoading = remember { mutableStateOf(false) }
        val keyboardController = LocalSoftwareKeyboardController.current
        // Keying the effect on this Boolean restarts it only when loading starts or ends, not on
        // every other state change.
        val isLoading = state.recoveryCodeSubmission is DataState.Loading
        // Hide the keyboard while submitting and give focus back to the last focused field afterwards
        LaunchedEffect(key1 = isLoading) {
            if (isLoading) {
                keyboardController?.hide()
                wasLoading.value = true
            } else if (wasLoading.value) {
                // wasLoading is cleared only inside this branch, so if no field was ever focused
                // the flag stays true and the next exit from Loading tries the restore again.
                if (lastFocusedRequester.value != null) {
                    lastFocusedRequester.value?.requestFocus()
                    keyboardController?.show()
                    wasLoading.value = false
                }
            }
        }

        AuthenticationScaffold(
            background = state.authenticationBackground,
            content = {
                RecoveryCodeInputScreen(
                    state = state,
                    onEvent = onEvent,
                    focusRequester = focusRequester,
                    onFocusRequesterChanged = { focusRequester ->
                        lastFocusedRequester.value = focusRequester
                    },
                )

                if (isLoading) {
                    // Placed after the screen content in the same lambda, so it is drawn on top
                    // with a 70% black scrim while loading.
                    LoadingWorm(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.7f))
                            .testTag("loading-worm"),
                        false,
                    )
                }
            },
        )
    }
}

@Composable
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
private fun RecoveryCodeInputScreen(
    state: RecoveryCodeInputUiState,
    onEvent: (RecoveryCodeInputEvent) -> Unit,
    focusRequester: FocusRequester,
    onFocusRequesterChanged: (FocusRequester) -> Unit,
) {
    // Unwrap the context until the hosting Activity is reached
    var context: Context = LocalContext.current
    // LocalContext may be a ContextWrapper around the Activity, so layers are peeled off until an
    // Activity or a non-wrapper context is reached.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    // If the loop ends on a context that is not an Activity, activity is null and a null window is
    // passed on.
    val activity = context as? Activity
    AutoDecorFitsSystemWindows(activity?.window, false)
    // The system back gesture and the toolbar back button send the same BackPressed event.
    BackHandler { onEvent(RecoveryCodeInputEvent.BackPressed) }
    val interactionSource = remember { MutableInteractionSource() }
    // rememberSaveable keeps the typed code across configuration changes; the UI state only
    // receives copies through RecoveryCodeChanged events.
    var recoveryCode by rememberSaveable { mutableStateOf("") }
    // Plain remember, so the flag resets when the composition is recreated and the field
    // auto-focuses again.
    var hasAutoFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    Scaffold(
        modifier = Modifier
            .imePadding()
            .clearFocusOnTap(focusManager, interactionSource),
        topBar = {
            AuthToolbar(
                modifier = Modifier
                    .semantics { traversalIndex = -1f }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                onBackClick = { onEvent(RecoveryCodeInputEvent.BackPressed) },
                appLogoUiModel = state.appLogo,
            )
        },
        containerColor = Color.Transparent,
    ) { scaffoldPadding ->
        AuthenticationCard(
            labelId = LabelStringIds.recoveryCodeInputTitle,
            modifier = Modifier.padding(scaffoldPadding),
            maxLines = 2,
        ) {
            val title = formattedLabelComposable(LabelStringIds.recoveryCodeInputDescription)
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.bodyLarge,
            )

            // Each keystroke updates the local code first and then sends it. Done and Continue
            // both submit this local text rather than anything held in state. The field is
            // read-only while the submission loads.
            AuthenticationTextField(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Only gains of focus are reported, so losing focus keeps the last
                        // requester for the restore after loading.
                        if (it.isFocused) {
                            onFocusRequesterChanged(focusRequester)
                        }
                    }
                    .onGloballyPositioned {
                        // onGloballyPositioned runs on every layout pass, so the flag limits the
                        // focus request to the first pass, after the field has been placed.
                        if (!hasAutoFocused) {
                            focusRequester.requestFocus()
                            hasAutoFocused = true
                        }
                    }
                    .testTag("recovery-code-edit-text-field"),
                text = recoveryCode,
                onTextChange = { code ->
                    recoveryCode = code
                    onEvent(RecoveryCodeInputEvent.RecoveryCodeChanged(recoveryCode))
                },
                labelRes = LabelStringIds.recoveryCodeInputHint,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onEvent(RecoveryCodeInputEvent.ContinueClick(recoveryCode))
                    },
                ),
                readOnly = state.recoveryCodeSubmission is DataState.Loading,
                transparentBorder = false,
            )

            // The Row supplies the RowScope that lets the button take weight(1f) and fill the
            // width.
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Enabling the button depends on state.isContinueButtonEnabled rather than the
                // local code, so it changes only after whoever handles RecoveryCodeChanged updates
                // state.
                RecoverCodeInputDefaultView(
                    state = state,
                    onEvent = onEvent,
                    code = recoveryCode,
                )
            }

            // extractUrl returns the first http or https run up to the next whitespace, so
            // punctuation attached right after a link is kept. If there is no link, an empty
            // string is passed. The click callback does nothing.
            val helpText = formattedLabelComposable(LabelStringIds.recoveryCodeInputHelp)
            HelpText(
                labelId = LabelStringIds.recoveryCodeInputHelp,
                linkText = extractUrl(helpText),
                callback = { },
            )
        }
    }
}

@Composable
private fun RowScope.RecoverCodeInputDefaultView(
    state: RecoveryCodeInputUiState,
    onEvent: (RecoveryCodeInputEvent) -> Unit,
    code: String,
) {
    // Sends the code it was given by the caller, which is the same local text the Done key
    // submits.
    ButtonPrimary(
        onClick = {
            onEvent(RecoveryCodeInputEvent.ContinueClick(code))
        },
        text = formattedLabelComposable(LabelStringIds.recoveryCodeInputContinue),
        null,
        modifier = Modifier
            .weight(1f)
            .testTag("continue-button"),
        enabled = state.isContinueButtonEnabled,
    )
}

// Returns the first http(s) link found in the text, or an empty string
fun extractUrl(text: String): String = Regex("https?://[^\\s]+").find(text)?.value ?: ""
