/*
 * Renders the sign-in form in Compose and turns every edit and click into a SignInEvent for the
 * caller. SignInScreen wraps the theme, back handling and a loading overlay around
 * SignInFormContent. SignInFormContent keeps the typed email, mobile number and password in
 * saveable local state. When a field changes, it updates that local copy first, then sends the
 * identifier built by toSignInIdentifier together with the password to onEvent, and fresh state
 * comes back in through state. Two FocusRequesters plus a callback that records the last focused
 * field are shared down the tree. Which field takes initial focus depends on
 * isIdentifierPrefilled.
 */
@file:JvmName("SignInScreenKt")

package com.dortano.feature.auth.ui.signin.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.labels.AuthTheme
import app.labels.Identifier
import app.labels.AuthenticationScaffold
import app.labels.clearFocusOnTap
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import auth.ui.components.TopRightElement
import auth.ui.components.NormalTextField
import auth.ui.components.PasswordTextField as AuthPasswordTextField
import com.dortano.feature.auth.ui.signin.MobileNumberWithCodeViewData
import com.dortano.feature.auth.ui.signin.SignInEvent
import com.dortano.feature.auth.ui.signin.SignInOption
import com.dortano.feature.auth.ui.signin.SignInUiState
import com.dortano.feature.auth.ui.signin.compose.components.ForgotPasswordText
import com.dortano.feature.auth.ui.signin.compose.components.LineDivider
import com.dortano.feature.auth.ui.signin.compose.components.MobileNumberTextField
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.components.button.ButtonSecondaryLight
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Holds no business state of its own: everything shown comes from state, and all user actions
 * leave through onEvent, so the caller owns the sign-in flow.
 */
@Composable
fun SignInScreen(state: SignInUiState, onEvent: (SignInEvent) -> Unit) {
    AuthTheme {
        // While this screen is composed, the system back press is routed to the caller as
        // BackClick instead of the default back behaviour.
        BackHandler {
            onEvent(SignInEvent.BackClick)
        }
        // Remembered so the same requester survives recomposition; emailFocusRequester is also
        // handed to the mobile number field, so it targets whichever identifier field is shown.
        val emailFocusRequester = remember { FocusRequester() }
        val passwordFocusRequester = remember { FocusRequester() }
        // Set through the callback passed to SignInFormContent whenever a field gains focus; it
        // stays null until some field has been focused, and then the restore step below does
        // nothing.
        var lastFocusedRequester by remember { mutableStateOf<FocusRequester?>(null) }
        // Separates a real loading-to-idle change from the first composition with loading false,
        // so focus and the keyboard are not forced up when the screen first appears.
        var wasLoading by remember { mutableStateOf(false) }
        val keyboardController = LocalSoftwareKeyboardController.current
        // Hide the keyboard while loading and give focus back to the last focused field afterwards.
        LaunchedEffect(state.loading) {
            // The effect restarts on each change of state.loading; for example, true hides the
            // keyboard and sets wasLoading, and a later false refocuses the remembered field and
            // shows the keyboard.
            if (state.loading) {
                keyboardController?.hide()
                wasLoading = true
            } else if (wasLoading && lastFocusedRequester != null) {
                lastFocusedRequester?.requestFocus()
                keyboardController?.show()
                // Reset so the next idle state without a preceding load does not refocus again.
                wasLoading = false
            }
        }
        AuthenticationScaffold(background = state.authenticationBackground) {
            // The trailing lambda is the focus callback that each field calls when it becomes
            // focused.
            SignInFormContent(
                state,
                onEvent,
                emailFocusRequester,
                passwordFocusRequester,
            ) { focusRequester ->
                lastFocusedRequester = focusRequester
            }
            // Drawn after the form in the same content block, so the dimmed overlay sits on top of
            // the fields while loading.
            if (state.loading) {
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

/**
 * Draws the email field, read-only while loading or when the email was handed over read-only. The
 * initial-focus flag is owned by SignInFormContent, which shares it with the mobile field, so
 * after switching from mobile to email mode the flag is already set and focus is not requested
 * again.
 */
@Composable
private fun EmailTextField(
    state: SignInUiState,
    email: String,
    onEmailChanged: (String) -> Unit,
    focusRequester: FocusRequester,
    onEmailFocus: (FocusRequester) -> Unit,
    hasRequestedInitialFocus: Boolean,
    onInitialFocusRequested: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val readOnly = state.emailReadOnly || state.loading
    val isEmailReadOnly = state.emailReadOnly
    val imeKeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next,
    )
    // Next moves focus downward, to the password field below in this layout.
    val keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
    val focusModifier = Modifier
        .testTag("email-edit-text-element")
        .focusRequester(focusRequester)
        .onFocusChanged { focusState ->
            if (focusState.isFocused) {
                // Reports itself so SignInScreen can restore focus here after loading ends.
                onEmailFocus(focusRequester)
            }
        }
        .onGloballyPositioned {
            // The positioning callback runs after layout passes, so the focusRequester modifier is
            // already attached; the flag limits the request to once, and only when no identifier
            // was prefilled.
            if (!hasRequestedInitialFocus && !state.isIdentifierPrefilled) {
                focusRequester.requestFocus()
                onInitialFocusRequested()
            }
        }
    NormalTextField(
        focusModifier,
        email,
        { onEmailChanged(it) },
        LabelStringIds.emailHint,
        imeKeyboardOptions,
        keyboardActions,
        readOnly,
        isEmailReadOnly,
    )
}

/**
 * Draws the password field with its own remembered initial-focus flag, unlike the email field
 * whose flag is hoisted. The keyboard Done action submits like the sign-in button, but only while
 * state.isSignInButtonEnabled is true.
 */
@Composable
private fun PasswordTextField(
    state: SignInUiState,
    onEvent: (SignInEvent) -> Unit,
    password: String,
    onPasswordChanged: (String) -> Unit,
    identifier: Identifier,
    focusRequester: FocusRequester,
    onPasswordFocus: (FocusRequester) -> Unit,
) {
    var hasRequestedInitialFocus by remember { mutableStateOf(false) }
    val imeKeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Done,
    )
    val isLoading = state.loading
    val keyboardActions = KeyboardActions(
        onDone = {
            if (state.isSignInButtonEnabled) {
                // A state option that is not an identifier option is sent as
                // SignInOptionNotEnabled, matching what the non-identifier branch's sign-in button
                // sends.
                val option = if (state.signInOption is SignInOption.SignInIdentifier) state.signInOption else SignInOption.SignInOptionNotEnabled
                // The identifier is computed by the caller for the current mode, so Done signs in
                // with the email or the mobile number, matching what is shown.
                onEvent(SignInEvent.SignInClick(identifier, password, option))
            }
        },
    )
    val focusModifier = Modifier
        .testTag("password-edit-text-element")
        .focusRequester(focusRequester)
        .onFocusChanged { focusState ->
            if (focusState.isFocused) {
                onPasswordFocus(focusRequester)
            }
        }
        .onGloballyPositioned {
            // The condition is the opposite of the identifier field's, so only one of the two asks
            // for initial focus: the password field, when the identifier arrived prefilled.
            if (!hasRequestedInitialFocus && state.isIdentifierPrefilled) {
                focusRequester.requestFocus()
                hasRequestedInitialFocus = true
            }
        }

    // The password field is read-only only during loading, because no password is ever handed
    // over.
    AuthPasswordTextField(
        focusModifier,
        password,
        { onPasswordChanged(it) },
        LabelStringIds.passwordHint,
        keyboardOptions = imeKeyboardOptions,
        keyboardActions = keyboardActions,
        readOnly = isLoading,
    )
}

/**
 * Primary-style, full-width sign-in button at least 40dp tall; enabled is taken from
 * state.isSignInButtonEnabled by the caller.
 */
@Composable
private fun SignInButton(
    enabled: Boolean,
    text: String,
    onClick: () -> Unit,
) {
    ButtonPrimary(
        { onClick() },
        text,
        null,
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 40.dp)
            .testTag("sign-in-button"),
        enabled,
    )
}

/**
 * Same sizing as SignInButton, but in the secondary light style and with its own test tag.
 */
@Composable
private fun SignInWithoutPasswordButton(
    enabled: Boolean,
    text: String,
    onClick: () -> Unit,
) {
    ButtonSecondaryLight(
        { onClick() },
        text,
        null,
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 40.dp)
            .testTag("sign-in-without-password-button"),
        enabled,
    )
}

/**
 * Always enabled; the caller's modifier comes first, and fillMaxWidth is appended after it.
 */
@Composable
fun UsePhoneOrEmailButton(
    text: String,
    callback: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ButtonSecondaryLight(
        callback,
        text,
        null,
        modifier.fillMaxWidth(),
        true,
    )
}

/**
 * Lays out the toolbar and the card with the identifier field, password field and action buttons.
 * It owns the typed values and sends TextFieldsChange on each edit, so the caller always sees the
 * current identifier and password.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
private fun SignInFormContent(
    state: SignInUiState,
    onEvent: (SignInEvent) -> Unit,
    emailFocusRequester: FocusRequester,
    passwordFocusRequester: FocusRequester,
    onFieldFocus: (FocusRequester) -> Unit,
) {
    // Remembered so one instance is reused across recompositions for clearFocusOnTap.
    val interactionSource = remember { MutableInteractionSource() }
    // rememberSaveable keeps typed values across configuration changes, so the user does not
    // retype them.
    var email by rememberSaveable { mutableStateOf("") }
    var mobileNumberWithCode by rememberSaveable { mutableStateOf(MobileNumberWithCodeViewData("", "")) }
    var password by rememberSaveable { mutableStateOf("") }
    // Plain remember, not saveable: after the activity is recreated, initial focus is requested
    // once more.
    var hasRequestedInitialFocus by remember { mutableStateOf(false) }
    // Runs on every recomposition, so a read-only identifier handed over in state always
    // overwrites the local copy. For example, an email passed read-only by the previous step stays
    // equal to state.email.
    if (state.isIdentifierPrefilled) {
        if (state.mobileNumberReadOnly) {
            mobileNumberWithCode = MobileNumberWithCodeViewData(state.countryCode, state.mobileNumber)
        }
        if (state.emailReadOnly) {
            email = state.email
        }
    }
    // Unwrap the context until the hosting activity is reached.
    var context = LocalContext.current
    // Unwraps nested ContextWrappers until an Activity is found. If none is found, the loop stops
    // at a non-wrapper, activity becomes null and a null window is passed on.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    AutoDecorFitsSystemWindows(activity?.window, false)
    // imePadding lifts the content above the on-screen keyboard.
    Scaffold(
        modifier = Modifier
            .imePadding()
            .clearFocusOnTap(LocalFocusManager.current, interactionSource)
            .testTag("sign-in-screen"),
        topBar = {
            val appLogo = state.appLogo
            val topRightElement = TopRightElement(
                LabelStringIds.signUp,
                { onEvent(SignInEvent.TopRightClick) },
                "sign-up-button",
            )
            AuthToolbar(
                Modifier
                    .semantics { traversalIndex = -1.0f }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                { onEvent(SignInEvent.BackClick) },
                appLogoUiModel = appLogo,
                topRightElement = topRightElement,
                isTopRightVisible = state.isSignUpEnabledFF,
            )
        },
        containerColor = Color.Transparent,
    ) { scaffoldPadding ->
        AuthenticationCard(
            LabelStringIds.signInTitle,
            Modifier.padding(scaffoldPadding),
            maxLines = 1,
        ) {
            // Mobile mode holds only when the option is MobileNumberIdentifier; every other option
            // shows the email field.
            if (state.isMobileNumberMode()) {
                MobileNumberTextField(
                    state.countryCodes,
                    mobileNumberWithCode,
                    { mobile ->
                        mobileNumberWithCode = mobile
                        // Emits directly with the current password instead of through
                        // emitTextFieldsChangeEvent, always as a mobile identifier.
                        onEvent(
                            SignInEvent.TextFieldsChange(
                                Identifier.MobileNumber(mobile.countryCode, mobile.mobileNumber),
                                password,
                            ),
                        )
                    },
                    emailFocusRequester,
                    { onEvent(SignInEvent.CountryCodeSelected) },
                    LabelStringIds.mobileNumber,
                    Modifier
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                onFieldFocus(emailFocusRequester)
                            }
                        }
                        .onGloballyPositioned {
                            // Like the email field, the mobile field takes initial focus only
                            // when nothing was prefilled, leaving it to the password field
                            // otherwise.
                            if (!hasRequestedInitialFocus && !state.isIdentifierPrefilled) {
                                emailFocusRequester.requestFocus()
                                hasRequestedInitialFocus = true
                            }
                        },
                    state.mobileNumberReadOnly || state.loading,
                )
            } else {
                EmailTextField(
                    state,
                    email,
                    { enteredEmail ->
                        val newEmail = enteredEmail.trim()
                        val currentPassword = password
                        email = newEmail
                        // Passes false for useMobileNumber because this branch is only reached in
                        // email mode.
                        emitTextFieldsChangeEvent(onEvent, false, mobileNumberWithCode, newEmail, currentPassword)
                    },
                    emailFocusRequester,
                    onFieldFocus,
                    hasRequestedInitialFocus,
                    { hasRequestedInitialFocus = true },
                )
            }
            // Computed once per composition and captured by the callbacks below, which build
            // identifiers for the mode that is shown.
            val isMobileNumberMode = state.isMobileNumberMode()
            PasswordTextField(
                state,
                onEvent,
                password,
                { enteredPassword ->
                    val newPassword = enteredPassword
                    password = newPassword
                    // Sends the identifier for the current mode with the new password, so the
                    // caller can re-evaluate whether sign-in is enabled.
                    emitTextFieldsChangeEvent(onEvent, isMobileNumberMode, mobileNumberWithCode, email, newPassword)
                },
                toSignInIdentifier(isMobileNumberMode, mobileNumberWithCode, email),
                passwordFocusRequester,
                onFieldFocus,
            )
            // Identifier options get the full set of actions. Any other option gets only
            // forgot-password, sign-in and sign-in-without-password, always keyed by email.
            if (state.signInOption is SignInOption.SignInIdentifier) {
                SignInButton(
                    state.isSignInButtonEnabled,
                    formattedLabelComposable(LabelStringIds.signIn),
                ) {
                    onEvent(
                        SignInEvent.SignInClick(
                            toSignInIdentifier(isMobileNumberMode, mobileNumberWithCode, email),
                            password,
                            state.signInOption,
                        ),
                    )
                }
                // Forgot-password carries the identifier of the current mode, email or mobile.
                ForgotPasswordText(Modifier.testTag("forgot-password")) {
                    onEvent(
                        SignInEvent.ForgotPasswordClick(
                            toSignInIdentifier(isMobileNumberMode, mobileNumberWithCode, email),
                        ),
                    )
                }
                if (state.showDivider) {
                    LineDivider(LabelStringIds.dividerText, Modifier.fillMaxWidth())
                }
                // The button's visibility and enabled state both come from state.
                if (state.showSignInWithoutPasswordButton) {
                    SignInWithoutPasswordButton(
                        state.signInWithoutPasswordButtonEnabled,
                        formattedLabelComposable(LabelStringIds.signInWithoutPassword),
                    ) {
                        onEvent(SignInEvent.SignInWithoutPasswordClick(email))
                    }
                }
                // The label names the other mode, for example "use email address" while in mobile
                // mode.
                UsePhoneOrEmailButton(
                    formattedLabelComposable(
                        if (isMobileNumberMode) LabelStringIds.useEmailAddress else LabelStringIds.useMobileNumber,
                    ),
                    {
                        // Only editable identifiers are cleared, so a value handed over read-only
                        // survives a mode switch; the password is always cleared, and local state
                        // is reset before the event is sent.
                        if (!state.emailReadOnly) {
                            email = ""
                        }
                        if (!state.mobileNumberReadOnly) {
                            mobileNumberWithCode = MobileNumberWithCodeViewData("", "")
                        }
                        password = ""
                        onEvent(if (isMobileNumberMode) SignInEvent.UseEmailClick else SignInEvent.UseMobileNumberClick)
                    },
                    Modifier.testTag(if (isMobileNumberMode) "use-email-address-button" else "use-mobile-number-button"),
                )
            } else {
                // Here forgot-password comes before sign-in, and both use the email identifier
                // whatever the mode.
                ForgotPasswordText(Modifier.testTag("forgot-password")) {
                    onEvent(SignInEvent.ForgotPasswordClick(Identifier.Email(email)))
                }
                SignInButton(
                    state.isSignInButtonEnabled,
                    formattedLabelComposable(LabelStringIds.signIn),
                ) {
                    onEvent(
                        SignInEvent.SignInClick(
                            Identifier.Email(email),
                            password,
                            SignInOption.SignInOptionNotEnabled,
                        ),
                    )
                }
                if (state.showSignInWithoutPasswordButton) {
                    SignInWithoutPasswordButton(
                        state.signInWithoutPasswordButtonEnabled,
                        formattedLabelComposable(LabelStringIds.signInWithoutPassword),
                    ) {
                        onEvent(SignInEvent.SignInWithoutPasswordClick(email))
                    }
                }
            }
        }
    }
}

/**
 * Wraps the identifier for the chosen mode and the password into one TextFieldsChange event.
 */
private fun emitTextFieldsChangeEvent(
    onEvent: (SignInEvent) -> Unit,
    useMobileNumber: Boolean,
    mobileNumberWithCodeValue: MobileNumberWithCodeViewData,
    emailValue: String,
    passwordValue: String,
) {
    onEvent(
        SignInEvent.TextFieldsChange(
            toSignInIdentifier(useMobileNumber, mobileNumberWithCodeValue, emailValue),
            passwordValue,
        ),
    )
}

/**
 * Builds only the identifier for the mode; the other value is ignored. With useMobileNumber true
 * and view data ("44", "7700"), the result is MobileNumber("44", "7700"); with false, it is
 * Email(email).
 */
private fun toSignInIdentifier(
    useMobileNumber: Boolean,
    mobileNumberWithCodeViewData: MobileNumberWithCodeViewData,
    email: String,
): Identifier {
    return if (useMobileNumber) {
        Identifier.MobileNumber(
            mobileNumberWithCodeViewData.countryCode,
            mobileNumberWithCodeViewData.mobileNumber,
        )
    } else {
        Identifier.Email(email)
    }
}

/**
 * True only for the mobile number identifier option; all other options, including non-identifier
 * ones, count as email mode.
 */
private fun SignInUiState.isMobileNumberMode(): Boolean {
    return signInOption is SignInOption.SignInIdentifier.MobileNumberIdentifier
}

/**
 * An identifier handed over read-only by the previous step counts as prefilled.
 */
private val SignInUiState.isIdentifierPrefilled: Boolean
    get() = emailReadOnly || mobileNumberReadOnly
