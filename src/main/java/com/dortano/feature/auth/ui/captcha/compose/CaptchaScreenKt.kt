/*
 * Renders a captcha challenge inside the auth theme: the captcha image with refresh and audio
 * buttons, an answer field and a submit button, with user interactions sent upward as
 * CaptchaAction values through onEvent. CaptchaScreen reacts to state.loading by hiding the
 * keyboard and drawing a dimmed loading overlay, then restores focus and the keyboard once loading
 * ends. CaptchaScreenContent keeps the typed answer in its own saveable state and reports the
 * answer field's FocusRequester upward whenever the field gains focus, which is what makes that
 * restore possible. State flows down as CaptchaUiState and actions flow up, so the screen itself
 * never changes the captcha data.
 */
package com.dortano.feature.auth.ui.captcha.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import auth.ui.components.NormalTextField
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import app.labels.AuthenticationScaffold
import app.labels.AuthTheme
import app.features.FeatureFlag
import app.features.FeatureFlags
import coil.compose.AsyncImage as CoilAsyncImage
import com.dortano.feature.auth.ui.captcha.CaptchaAction
import com.dortano.feature.auth.ui.captcha.CaptchaUiState
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.tone7
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

/**
 * Entry composable that wraps the content in AuthTheme and AuthenticationScaffold and owns the
 * loading-driven keyboard and focus handling.
 */
@SuppressLint(value = ["UnusedMaterialScaffoldPaddingParameter"])
@Composable
internal fun CaptchaScreen(
    state: CaptchaUiState,
    onEvent: (CaptchaAction) -> Unit,
) {
    AuthTheme {
        val focusRequester = remember { FocusRequester() }
        // Null until the answer field first gains focus; after that it can only hold the single
        // focusRequester passed down, reported through onFocusRequesterChange.
        var lastFocusedRequester: FocusRequester? by remember { mutableStateOf(null) }
        // Separates a real loading-to-idle transition from the first composition, where loading is
        // already false and nothing should be refocused.
        var wasLoading by remember { mutableStateOf(false) }
        val keyboardController = LocalSoftwareKeyboardController.current

        // Handle focus and keyboard for loading state changes
        LaunchedEffect(state.loading) {
            // The effect restarts on each change of state.loading. For example, true hides the
            // keyboard and sets wasLoading; a later false with a recorded requester refocuses the
            // field, shows the keyboard and clears the flag. If no requester was recorded,
            // wasLoading stays true.
            if (state.loading) {
                keyboardController?.hide()
                wasLoading = true
            } else if (wasLoading && lastFocusedRequester != null) {
                // Loading just finished, restore focus
                lastFocusedRequester?.requestFocus()
                keyboardController?.show()
                wasLoading = false
            }
        }
        AuthenticationScaffold(background = state.authenticationBackground) {
            CaptchaScreenContent(
                state = state,
                onEvent = onEvent,
                focusRequester = focusRequester,
                onFocusRequesterChange = { lastFocusedRequester = it },
            )
            // While loading, a black layer at 70% alpha fills the available space together with
            // the loading indicator.
            if (state.loading) {
                LoadingWorm(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f)),
                    false,
                )
            }
        }
    }
}

/**
 * Builds the visible layout; the Scaffold's content padding is not used, so insets come from
 * safeDrawingPadding and the toolbar's status-bar padding instead.
 */
@SuppressLint(value = ["UnusedMaterial3ScaffoldPaddingParameter"])
@Composable
private fun CaptchaScreenContent(
    state: CaptchaUiState,
    onEvent: (CaptchaAction) -> Unit,
    focusRequester: FocusRequester,
    onFocusRequesterChange: (FocusRequester) -> Unit,
) {
    // Saveable, so the typed answer survives configuration changes; only the submit button clears
    // it, not the keyboard Done action.
    var answer by rememberSaveable { mutableStateOf("") }
    // Plain remember, so after recreation the field is focused again on its first layout.
    var hasRequestedInitialFocus by remember { mutableStateOf(false) }

    // Unwrap the context until the hosting activity is found
    var context = LocalContext.current
    // Walks the baseContext chain, stopping at an Activity or at a context that is not a wrapper;
    // if no Activity is found, activity is null and a null window is passed on.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    AutoDecorFitsSystemWindows(activity?.window, false)

    Scaffold(
        containerColor = Color.Transparent,
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            AuthToolbar(
                appLogoUiModel = state.appLogo,
                modifier = Modifier
                    .semantics {
                        // Below the default index of 0, so accessibility services visit the
                        // toolbar before the card content.
                        traversalIndex = -1f
                    }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                onBackClick = { onEvent(CaptchaAction.BackClick) },
            )
        },
    ) {
        AuthenticationCard(
            labelId = LabelStringIds.captchaTitle,
            maxLines = 2,
        ) {
            // IntrinsicSize.Min bounds the row height by its children's intrinsic heights, so the
            // image's fillMaxSize stretches to that height instead of the full screen.
            Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                // The flag picks which image loader renders the captcha. Both branches use the
                // same modifiers: weight with fill = false lets the image take at most the width
                // left after the spacer and button column, and it may be narrower.
                if (FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value) {
                    CoilAsyncImage(
                        state.captchaPayload.captchaImageUrl,
                        null,
                        Modifier
                            .weight(1f, fill = false)
                            .border(1.dp, tone7)
                            .fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    AsyncImage(
                        state.captchaPayload.captchaImageUrl,
                        null,
                        Modifier
                            .weight(1f, fill = false)
                            .border(1.dp, tone7)
                            .fillMaxSize(),
                        null,
                        contentScale = ContentScale.Fit,
                    )
                }
                Spacer(Modifier.width(8.dp))
                Column {
                    IconButton(onClick = { onEvent(CaptchaAction.RefreshClick) }) {
                        Icon(painterResource(DrawableResourceIds.captchaRefreshIcon), null)
                    }
                    Spacer(Modifier.height(8.dp))
                    IconButton(
                        onClick = { onEvent(CaptchaAction.AudioClick) },
                        enabled = !state.captchaPayload.captchaAudioUrl.isNullOrEmpty(),
                    ) {
                        Icon(painterResource(DrawableResourceIds.captchaAudioIcon), null)
                    }
                }
            }
            // Read-only while loading, so the text cannot change mid-request; Done submits the
            // current answer without clearing it.
            NormalTextField(
                text = answer,
                labelRes = LabelStringIds.captchaAnswerHint,
                readOnly = state.loading,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onEvent(CaptchaAction.SubmitClick(answer)) }),
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Records this field as the one to refocus after loading.
                        if (it.hasFocus) {
                            onFocusRequesterChange(focusRequester)
                        }
                    }
                    // Request focus once, when the field is first laid out
                    .onGloballyPositioned {
                        // onGloballyPositioned runs on every layout pass, so the flag limits the
                        // focus request to the first one.
                        if (!hasRequestedInitialFocus) {
                            focusRequester.requestFocus()
                            hasRequestedInitialFocus = true
                        }
                    },
                onTextChange = { captchaAnswer ->
                    answer = captchaAnswer
                    onEvent(CaptchaAction.CaptchaFieldChange(answer))
                },
            )
            // Enablement comes from state.isSubmitButtonEnabled, not from the local answer. On
            // click, SubmitClick reads answer before the reset, so the event carries the typed
            // text; resetting first would send an empty string.
            ButtonPrimary(
                text = formattedLabelComposable(LabelStringIds.captchaSubmit),
                icon = null,
                enabled = state.isSubmitButtonEnabled,
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 40.dp),
                onClick = {
                    onEvent(CaptchaAction.SubmitClick(answer))
                    answer = ""
                },
            )
        }
    }
}
