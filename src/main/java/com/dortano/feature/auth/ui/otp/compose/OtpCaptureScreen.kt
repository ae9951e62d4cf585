/*
 * Renders the one-time-code entry screen. The public screen wraps a form card in the auth theme
 * and scaffold, picks the label set for the current flow, and lays a dimmed loading indicator over
 * the card while the state reports loading. Every user action is turned into an OtpFormEvent and
 * passed to the single onEvent callback: back presses, typed digits, the keyboard Next action and
 * each button tap. Apart from a remembered focus requester, the screen keeps no state of its own,
 * so the caller owns OtpFormUiState and decides what each event changes.
 */
package com.dortano.feature.auth.ui.otp.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.auth.ui.otp.OtpFormEvent
import com.dortano.feature.auth.ui.otp.OtpFormUiState
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.components.button.ButtonSecondaryLight
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun OtpCaptureScreen(
    state: OtpFormUiState,
    onEvent: (OtpFormEvent) -> Unit,
) {
    AuthTheme {
        AuthenticationScaffold(
            background = state.authenticationBackground,
        ) {
            // Sends the system back gesture as the same BackClick event that the toolbar back
            // button sends, so both ways of leaving the screen share one handling path.
            BackHandler {
                onEvent(OtpFormEvent.BackClick)
            }

            // The two visibility flags come from different state fields. The password button
            // follows showSignInAlternatives, and the resend link follows resendOtpCtaActive.
            OtpFormCard(
                state = state,
                onEvent = onEvent,
                isStandardFlow = state.showSignInAlternatives,
                labels = resolveCardState(state.flowType, state.isPartialEmailAccount),
                isResendOtpVisible = state.resendOtpCtaActive,
            )

            // The overlay is placed after the card in the same content block, so it is drawn on
            // top of the form. Focus is cleared on every composition while loading, which takes
            // focus away from the code field.
            if (state.loading) {
                LocalFocusManager.current.clearFocus()
                LoadingWorm(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f))
                        .testTag("loading-worm"),
                    false,
                )
            }
        }
    }
}

@Composable
private fun OtpFormCard(
    state: OtpFormUiState,
    onEvent: (OtpFormEvent) -> Unit,
    isStandardFlow: Boolean,
    labels: OtpCaptureComposeViewLabels,
    isResendOtpVisible: Boolean,
) {
    // Unwrap the context until the hosting activity is reached.
    var context: Context = LocalContext.current
    // Stops at the first Activity in the wrapper chain. If the chain ends in a context that is
    // neither a wrapper nor an Activity, activity is null and a null window is passed on.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    // Determines whether decor fits the system windows.
    AutoDecorFitsSystemWindows(
        activity?.window,
        decorFitsSystemWindows = false,
    )

    // imePadding shrinks the scaffold by the keyboard inset, because the window no longer fits
    // system windows and insets must be applied by hand.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            AuthToolbar(
                modifier = Modifier
                    // Puts the toolbar first in accessibility traversal.
                    .semantics { traversalIndex = -1f }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                onBackClick = { onEvent(OtpFormEvent.BackClick) },
                appLogoUiModel = state.appLogo,
            )
        },
        containerColor = Color.Transparent,
    ) { paddingValues ->
        AuthenticationCard(
            labels.title,
            Modifier.padding(paddingValues),
            maxLines = 2,
        ) {
            // Remembered here so that the code field and the focus effect at the end of this block
            // share the same requester across recompositions.
            val focusRequester = remember { FocusRequester() }

            OtpFormSubtitleTextView(
                userIdentifier = state.userIdentifier,
                stringRes = labels.subtitlePrompt,
                identifierSubstitutionFormatKey = labels.subtitlePromptIdentifierFormat,
                modifier = Modifier.testTag("otp-subtitle-text"),
            )

            // Six is passed as the code length. The error flag and the locked flag are handed from
            // state to the field unchanged.
            OtpNumberView(
                focusRequester,
                state.otpValue,
                6,
                { onEvent(OtpFormEvent.OtpTextChange(it)) },
                Modifier.align(Alignment.CenterHorizontally),
                KeyboardActions(onNext = { onEvent(OtpFormEvent.NextEvent) }),
                state.isOtpError,
                state.accountLocked,
            )

            // Whether this button is enabled comes only from state, so the caller decides when the
            // entered code can be submitted.
            ButtonPrimary(
                { onEvent(OtpFormEvent.SignInWithCodeCtaClick) },
                formattedLabelComposable(labels.verifyCodeButton),
                null,
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 40.dp)
                    .testTag("sign-in-with-code-button"),
                state.isSignInWithCodeCtaEnabled,
            )

            // The link has three outcomes: hidden when resend is not active, shown but disabled
            // when isResendOtpCtaEnabled is false, and shown and enabled otherwise.
            if (isResendOtpVisible) {
                ClickableTextLink(
                    clickableText = formattedLabelComposable(labels.resendCodeButton),
                    enabled = state.isResendOtpCtaEnabled,
                    onClick = { onEvent(OtpFormEvent.ResendOtpCtaClick) },
                    modifier = Modifier.testTag("resend-otp-button"),
                )
            }

            // The password alternative appears only when state.showSignInAlternatives is true.
            if (isStandardFlow) {
                ButtonSecondaryLight(
                    { onEvent(OtpFormEvent.SignInWithPasswordCtaClick) },
                    formattedLabelComposable(labels.signInWithPasswordButton),
                    null,
                    Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 40.dp)
                        .testTag("sign-in-with-password-button"),
                )
            }

            // Keyed on the loading flag, so focus is requested on first composition and again
            // when loading ends, but not while the loading overlay is shown.
            LaunchedEffect(state.loading) {
                if (!state.loading) focusRequester.requestFocus()
            }
        }
    }
}

/**
 * Only PartialAccount reads isPartialEmailAccount, choosing email labels when it is true and phone
 * labels when it is false. The when is an expression with no else branch, so it must cover every
 * OtpFlowType value, and a new flow type will not compile until it is given a label set here.
 */
private fun resolveCardState(
    flowType: OtpFlowType,
    isPartialEmailAccount: Boolean,
): OtpCaptureComposeViewLabels = when (flowType) {
    OtpFlowType.Default -> OtpCaptureComposeViewLabels.defaultLabels
    OtpFlowType.VeldeTro -> OtpCaptureComposeViewLabels.emailPasswordLabels
    OtpFlowType.PartialAccount ->
        if (isPartialEmailAccount) OtpCaptureComposeViewLabels.emailLabels
        else OtpCaptureComposeViewLabels.phoneLabels
}
