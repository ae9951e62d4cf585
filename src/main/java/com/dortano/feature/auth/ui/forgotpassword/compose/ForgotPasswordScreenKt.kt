/*
 * Renders the forgot-password flow in Compose, turning a ForgotPasswordUiState into UI and
 * reporting every edit and tap upward as a ForgotPasswordEvent through onEvent, so all reset logic
 * stays with the caller. ForgotPasswordScreen looks at the submission state and shows either the
 * check-message screen or the form, with a dimmed loading overlay on top while a submission is
 * loading. The form holds the typed email and mobile number in saveable local state, seeded once
 * from state.identifier. ForgotPasswordDefaultView lays out the action buttons, buildIdentifier
 * packs the current input into the identifier sent with SendClick, and isResetEmailSuccessful
 * decides whether the form is in its sent state.
 */
package com.dortano.feature.auth.ui.forgotpassword.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import app.labels.clearFocusOnTap
import app.labels.getTitleFontSizeNormal
import auth.ui.components.NormalTextField
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import auth.ui.components.TopRightElement
import com.dortano.feature.auth.ui.forgotpassword.CheckMessageForResetLinkScreen
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordEvent
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordIdentifier
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordResult
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordUiState
import com.dortano.feature.auth.ui.forgotpassword.ForgottenPasswordIdentifier
import com.dortano.feature.auth.ui.signin.MobileNumberWithCodeViewData
import com.dortano.feature.auth.ui.otp.compose.ClickableTextLink
import com.dortano.feature.auth.ui.signin.compose.components.MobileNumberTextField
import com.dortano.ui.arch.DataState
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.elements.requestFocusOnLoad
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.components.button.ButtonSecondaryLight
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Stateless entry point: the result is chosen only from state, and the state changes only when the
 * caller reacts to the events passed to onEvent.
 */
@Composable
internal fun ForgotPasswordScreen(
    state: ForgotPasswordUiState,
    onEvent: (ForgotPasswordEvent) -> Unit,
) {
    AuthTheme {
        AuthenticationScaffold(
            background = state.authenticationBackground,
        ) {
            // Copying the property into a local val lets the is-checks below smart-cast and read
            // value from one snapshot.
            val identifierSubmission = state.identifierSubmission
            // Only a Success carrying CheckMessageForResetLink swaps out the form. Any other
            // Success, such as ResetEmailSuccessful, keeps the form on screen in its sent state.
            if (identifierSubmission is DataState.Success &&
                identifierSubmission.value == ForgotPasswordResult.CheckMessageForResetLink
            ) {
                CheckMessageForResetLinkScreen(state, onEvent)
            } else {
                ForgotPasswordFormContent(state, onEvent)
            }
            // The overlay is emitted after the content, so it draws on top of whichever screen was
            // chosen above. Focus is cleared so that no field keeps keyboard focus underneath it.
            if (identifierSubmission is DataState.Loading) {
                LocalFocusManager.current.clearFocus()
                // Fills the scaffold and dims everything behind it with black at 70% opacity.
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

@Suppress("UnusedMaterial3ScaffoldPaddingParameter")
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
private fun ForgotPasswordFormContent(
    state: ForgotPasswordUiState,
    onEvent: (ForgotPasswordEvent) -> Unit,
) {
    val context = LocalContext.current

    // Walks down the ContextWrapper chain through baseContext until it reaches an Activity. It
    // returns null if the chain ends in a context that is neither.
    fun findActivity(context2: Context): Activity? = when (context2) {
        is Activity -> context2
        is ContextWrapper -> findActivity(context2.baseContext)
        else -> null
    }

    val activity = findActivity(context)
    // When no Activity is found, a null window is passed on.
    AutoDecorFitsSystemWindows(activity?.window, false)

    // System back sends the same BackClick event as the toolbar's back arrow, so both paths are
    // handled in one place.
    BackHandler { onEvent(ForgotPasswordEvent.BackClick) }

    // Remembered so that clearFocusOnTap keeps the same source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // The initializer runs only on first composition, and the value is restored after a
    // configuration change. Later changes to state.identifier do not overwrite what the user
    // typed. If the identifier is a MobileNumber, this starts as an empty string.
    var emailValue by rememberSaveable {
        mutableStateOf((state.identifier as? ForgottenPasswordIdentifier.Email)?.email ?: "")
    }
    // Both the email and the mobile value are kept whatever the mode, so switching modes with the
    // link below keeps the other field's input.
    var mobileNumberWithCodeValue by rememberSaveable {
        val identifier = state.identifier as? ForgottenPasswordIdentifier.MobileNumber
        mutableStateOf(
            MobileNumberWithCodeViewData(
                countryCode = identifier?.countryCode ?: "",
                mobileNumber = identifier?.mobileNumber ?: "",
            )
        )
    }

    // This one flag picks the card title, the input field, and the wording and target of the
    // switch link.
    val isMobileMode = state.forgotPasswordOption is ForgotPasswordIdentifier.ContactIdentifier.MobileNumberIdentifier

    // imePadding keeps the content above the keyboard, and tapping empty space clears focus. The
    // transparent container lets the authentication background show through, and the card applies
    // the scaffold's paddingValues.
    Scaffold(
        modifier = Modifier
            .imePadding()
            .clearFocusOnTap(
                focusManager = LocalFocusManager.current,
                interactionSource = interactionSource,
            ),
        topBar = {
            AuthToolbar(
                appLogoUiModel = state.appLogo,
                topRightElement = TopRightElement(
                    LabelStringIds.forgotPasswordSignUp,
                    { onEvent(ForgotPasswordEvent.TopRightClick) },
                    "sign-up-button",
                ),
                showTopRightLink = state.identifierSubmission is DataState.Loading,
                isTopRightVisible = state.isSignUpEnabledFF,
                // Puts the toolbar first in the accessibility traversal order
                modifier = Modifier
                    .semantics { traversalIndex = -1f }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                onBackClick = { onEvent(ForgotPasswordEvent.BackClick) },
            )
        },
        containerColor = Color.Transparent,
    ) { paddingValues ->
        val isResetEmailSent = isResetEmailSuccessful(state.identifierSubmission)

        // The title is chosen in priority order: sent, then mobile, then email. For example,
        // ResetEmailSuccessful while in mobile mode still shows the sent title.
        AuthenticationCard(
            labelId = if (isResetEmailSent) {
                LabelStringIds.forgotPasswordResetEmailSentTitle
            } else if (isMobileMode) {
                LabelStringIds.forgotPasswordMobileTitle
            } else {
                LabelStringIds.forgotPasswordTitle
            },
            modifier = Modifier.padding(paddingValues),
            maxFontSize = getTitleFontSizeNormal(),
        ) {
            // One FocusRequester serves whichever field is shown. It is used by the field and by
            // the LaunchedEffect at the end of this block.
            val focusRequester = remember { FocusRequester() }
            val isLoading = state.identifierSubmission is DataState.Loading

            if (isMobileMode) {
                // Each edit first updates local state, then sends TextFieldsChange with the new
                // mobile identifier. The field is read-only while a submission is loading.
                MobileNumberTextField(
                    countryCodes = state.countryCodes,
                    mobileNumberWithCodeValue = mobileNumberWithCodeValue,
                    mobileNumberWithCodeValueCallback = { mobile ->
                        mobileNumberWithCodeValue = mobile
                        onEvent(
                            ForgotPasswordEvent.TextFieldsChange(
                                ForgottenPasswordIdentifier.MobileNumber(mobile.countryCode, mobile.mobileNumber)
                            )
                        )
                    },
                    focusRequester = focusRequester,
                    onCountryCodeSelect = { },
                    labelRes = LabelStringIds.forgotPasswordMobileNumber,
                    readOnly = isLoading,
                )
            } else {
                // Arguments are positional. The field becomes read-only once the reset email is
                // sent or while loading, and the last flag is set only after sending.
                NormalTextField(
                    Modifier
                        .requestFocusOnLoad(focusRequester)
                        .testTag("email-edit-text-field"),
                    emailValue,
                    { email ->
                        emailValue = email
                        // emailValue has just been assigned, so the event carries the newly typed
                        // text.
                        onEvent(ForgotPasswordEvent.TextFieldsChange(ForgottenPasswordIdentifier.Email(emailValue)))
                    },
                    LabelStringIds.forgotPasswordEmail,
                    KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                    KeyboardActions(
                        onDone = {
                            onEvent(
                                ForgotPasswordEvent.SendClick(
                                    buildIdentifier(isMobileMode, emailValue, mobileNumberWithCodeValue)
                                )
                            )
                        },
                    ),
                    isResetEmailSent || isLoading,
                    isResetEmailSent,
                )
            }

            // Row supplies the RowScope that ForgotPasswordDefaultView needs for its weight
            // modifiers.
            Row {
                ForgotPasswordDefaultView(
                    state = state,
                    onDoneClicked = { onEvent(ForgotPasswordEvent.DoneClick) },
                    onSendClicked = {
                        onEvent(
                            ForgotPasswordEvent.SendClick(
                                buildIdentifier(isMobileMode, emailValue, mobileNumberWithCodeValue)
                            )
                        )
                    },
                    onCancelClicked = { onEvent(ForgotPasswordEvent.CancelClick) },
                    isResetEmailSent = isResetEmailSent
                )
            }

            // The divider and the switch link appear only when the option is a ContactIdentifier.
            // Any other option shows neither.
            if (state.forgotPasswordOption is ForgotPasswordIdentifier.ContactIdentifier) {
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    thickness = 1.dp,
                    color = Theme.colorScheme.screen.outlineVariant,
                )
                // The link text names the mode the user is not in. The mode itself changes only
                // when the caller updates state.forgotPasswordOption after the click.
                ClickableTextLink(
                    (if (isMobileMode) {
                        LabelStringIds.forgotPasswordUseEmailAddress
                    } else {
                        LabelStringIds.forgotPasswordUseMobileNumber
                    }).formattedLabelComposable(),
                    true,
                    {
                        // Decided at tap time from isMobileMode: mobile mode asks for email, and
                        // email mode asks for a mobile number.
                        if (isMobileMode) {
                            onEvent(ForgotPasswordEvent.UseEmailClick)
                        } else {
                            onEvent(ForgotPasswordEvent.UseMobileNumberClick)
                        }
                    },
                    Modifier.testTag(if (isMobileMode) "use-email-address-button" else "use-mobile-number-button"),
                )
            }

            // Keyed on Unit, so focus is requested when the card content enters composition, not
            // on every recomposition.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
    }
}

/**
 * In the sent state only a full-width Done button is shown. Otherwise, Send is enabled according
 * to state.isSendButtonEnabled, and Cancel may sit beside it.
 */
@Composable
private fun RowScope.ForgotPasswordDefaultView(
    state: ForgotPasswordUiState,
    onDoneClicked: () -> Unit,
    onSendClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    isResetEmailSent: Boolean
) {
    if (isResetEmailSent) {
        ButtonPrimary(
            onClick = onDoneClicked,
            text = LabelStringIds.forgotPasswordDone.formattedLabelComposable(),
            icon = null,
            modifier = Modifier.weight(1f).testTag("done-button"),
        )
    } else {
        ButtonPrimary(
            onClick = onSendClicked,
            text = LabelStringIds.forgotPasswordSend.formattedLabelComposable(),
            icon = null,
            modifier = Modifier.weight(1f).testTag("send-button"),
            enabled = state.isSendButtonEnabled,
        )

        // Cancel appears only while no submission is loading, taking half of the row beside
        // Send through the equal weights.
        if (state.identifierSubmission !is DataState.Loading) {
            // The spacer is added only together with Cancel. While loading, Send takes the whole
            // row on its own.
            Spacer(modifier = Modifier.width(14.dp))
            ButtonSecondaryLight(
                onClick = onCancelClicked,
                text = LabelStringIds.forgotPasswordCancel.formattedLabelComposable(),
                contentDescription = null,
                icon = null,
                modifier = Modifier.weight(1f).testTag("cancel-button"),
            )
        }
    }
}

/**
 * Reads the local field values at the moment of the click, not state.identifier. In mobile mode
 * the email text is ignored, and in email mode the mobile value is ignored.
 */
private fun buildIdentifier(
    isMobileMode: Boolean,
    emailValue: String,
    mobileNumberValue: MobileNumberWithCodeViewData
): ForgottenPasswordIdentifier {
    return if (isMobileMode) {
        ForgottenPasswordIdentifier.MobileNumber(mobileNumberValue.countryCode, mobileNumberValue.mobileNumber)
    } else {
        ForgottenPasswordIdentifier.Email(emailValue)
    }
}

/**
 * True only for a Success whose value is ResetEmailSuccessful. Loading, a null value,
 * CheckMessageForResetLink and every other state give false.
 */
private fun isResetEmailSuccessful(state: DataState<ForgotPasswordResult?>): Boolean {
    return state is DataState.Success && state.value == ForgotPasswordResult.ResetEmailSuccessful
}
