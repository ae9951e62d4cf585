/*
 * Renders the sign-up form: email, password and confirm-password fields, consent controls, and a
 * footer button, all inside an authentication scaffold. SignUpScreen takes a SignUpUiState
 * snapshot and forwards every user action as a SignUpEvent through onEvent. SignUpContent holds
 * the field text locally and sends all three values together on each edit. While a request is
 * loading, a dimmed overlay covers the form and the keyboard is hidden. When loading ends, focus
 * goes back to the field that last had it, which SignUpContent reports upward through a callback.
 */
package com.dortano.feature.auth.ui.signup.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import app.labels.clearFocusOnTap
import app.labels.getTitleFontSizeNormal
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import auth.ui.components.TopRightElement
import auth.ui.components.NormalTextField
import auth.ui.components.PasswordTextField
import com.dortano.feature.auth.ui.signup.SignUpEvent
import com.dortano.feature.auth.ui.signup.SignUpUiState
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.elements.WebViewScreen
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.signup.compose.ConsentCheckboxElements as consentCheckboxElements
import app.signup.compose.ConsentTextElements as consentTextElements
import app.signup.compose.LegacyConsent as consentRadioButtonList
import app.signup.compose.OptionalItemsSelector as optionalItemsSelector

/**
 * The Sign Up Screen.
 * @param state - [SignUpUiState] holding the state of this UX.
 * @param onEvent - a function to dispatch the [SignUpEvent]s.
 */
@Composable
internal fun SignUpScreen(state: SignUpUiState, onEvent: (SignUpEvent) -> Unit) {
    AuthTheme {
        // A system back press goes to the same BackClick event as the toolbar back arrow, so both
        // paths are handled in one place.
        BackHandler { onEvent(SignUpEvent.BackClick) }
        // SignUpContent writes this each time a field gains focus, so it always holds the most
        // recently focused field's requester, or null if no field has been focused yet.
        val lastFocusedRequester: MutableState<FocusRequester?> = remember { mutableStateOf(null) }
        // Marks that a loading phase has begun, so focus is restored only on a real end of loading
        // and not when the first composition starts with loading false.
        val wasLoading = remember { mutableStateOf(false) }
        val keyboardController = LocalSoftwareKeyboardController.current
        // The effect restarts only when state.loading changes. For example, while the password
        // field has focus, loading becomes true: the keyboard hides and wasLoading becomes true.
        // When loading goes back to false on the main view, the password field is refocused and
        // the keyboard shown.
        LaunchedEffect(state.loading) {
            when {
                state.loading -> { // Transition from not loading to loading
                    keyboardController?.hide()
                    wasLoading.value = true
                }

                // If the more-options view is showing when loading ends, none of the text fields
                // exist, so nothing is refocused and wasLoading stays true until a later change of
                // state.loading.
                wasLoading.value && lastFocusedRequester.value != null && !state.isSignUpMoreOptionsViewEnabled -> {
                    lastFocusedRequester.value?.requestFocus() // Focus the last focused element
                    keyboardController?.show()
                    wasLoading.value = false
                }
            }
        }
        AuthenticationScaffold(background = state.authenticationBackground) {
            // The callback lets the screen remember which field had focus without owning the field
            // requesters itself.
            SignUpContent(state, onEvent) { focusRequester -> lastFocusedRequester.value = focusRequester }

            // The overlay is emitted after the content so it draws on top, dimming the form with
            // 70% black while loading.
            if (state.loading) {
                LoadingWorm(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f))
                        .testTag("loading-worm"),
                    false
                )
            }

            // Any non-empty webView value opens the web view over the form and clears focus;
            // closing it sends CloseWebViewClick, and the screen relies on new state to hide it.
            if (state.webView.isNotEmpty()) {
                LocalFocusManager.current.clearFocus()
                WebViewScreen(state.webView) { onEvent(SignUpEvent.CloseWebViewClick) }
            }
        }
    }
}

/**
 * The scaffold's content padding is applied only to the card, and only when the form is ready.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
private fun SignUpContent(
    state: SignUpUiState,
    onEvent: (SignUpEvent) -> Unit,
    onFocusRequest: (FocusRequester) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Shared with clearFocusOnTap, so a tap on the scaffold background clears focus from the
    // fields.
    val interactionSource = remember { MutableInteractionSource() }
    // Plain remember, not saveable: the automatic initial focus happens once per composition
    // lifetime and is shared by the email and password fields, so only one of them takes it.
    val focusRequested = remember { mutableStateOf(false) }
    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val confirmPasswordFocusRequester = remember { FocusRequester() }
    // Seeded from state.email only on first composition; later changes to state.email do not
    // overwrite what the user has typed.
    val emailState: MutableState<String> = rememberSaveable { mutableStateOf(state.email) }
    // Both password fields start empty and are kept across configuration changes by
    // rememberSaveable, not taken from the UI state.
    val passwordState = rememberSaveable { mutableStateOf("") }
    val confirmPasswordState = rememberSaveable { mutableStateOf("") }

    // Walk up the context chain to reach the hosting activity
    var context = LocalContext.current
    // LocalContext can be a chain of ContextWrappers; unwrapping stops at the first Activity. If
    // none is found, activity is null and a null window is passed on.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    // Lets content draw behind the system bars; the navigation-bar and status-bar paddings below
    // then inset the form and toolbar by hand.
    AutoDecorFitsSystemWindows(window = activity?.window, decorFitsSystemWindows = false)

    Scaffold(
        modifier = Modifier
            .navigationBarsPadding()
            .clearFocusOnTap(focusManager, interactionSource),
        topBar = {
            val onSignInClick: () -> Unit = { onEvent.invoke(SignUpEvent.TopRightClick) }
            val backNavigationLabel: () -> Unit = { onEvent.invoke(SignUpEvent.BackClick) }
            val appLogo = state.appLogo
            val rightElement = TopRightElement(
                labelId = LabelStringIds.signIn,
                onClick = onSignInClick,
                testTag = "sign-in-button"
            )
            val flexFormEnabledFF = state.isFlexFormEnabledFF
            val signUpToolbarEnabled = state.isSignUpEnabled

            AuthToolbar(
                modifier = Modifier
                    .semantics {
                        // A negative traversal index makes accessibility services read the toolbar
                        // before the form content.
                        traversalIndex = -1f
                    }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                onBackClick = backNavigationLabel,
                appLogoUiModel = appLogo,
                topRightElement = rightElement,
                showTopRightLink = flexFormEnabledFF,
                isTopRightVisible = signUpToolbarEnabled
            )
        },
        containerColor = Color.Transparent,
        content = { scaffoldPadding ->
            if (state.formReady) {
                // The card and everything in it appear only once state.formReady is true; until
                // then the scaffold shows just the toolbar.
                AuthenticationCard(
                    labelId = if (state.isSignUpMoreOptionsViewEnabled) {
                        LabelStringIds.signUpMoreOptionsHeader
                    } else {
                        LabelStringIds.signUpHeader
                    },
                    modifier = Modifier.padding(scaffoldPadding),
                    maxFontSize = getTitleFontSizeNormal(),
                    maxLines = 1
                ) {
                    // In the more-options view the three text fields are left out, so only the
                    // consent controls and footer are shown.
                    if (!state.isSignUpMoreOptionsViewEnabled) {
                        // The email field is read-only when the flex form is on without the
                        // "without signup" variant, or while loading.
                        NormalTextField(
                            modifier = Modifier
                                .focusRequester(emailFocusRequester)
                                .onFocusChanged {
                                    if (it.isFocused) {
                                        onFocusRequest.invoke(emailFocusRequester)
                                    }
                                }
                                .onGloballyPositioned {
                                    // When the flex form is off, the email field takes the first
                                    // focus the first time it is laid out; when it is on, the
                                    // password field takes it instead.
                                    if (!focusRequested.value && !state.isFlexFormEnabledFF) {
                                        emailFocusRequester.requestFocus()
                                        focusRequested.value = true
                                    }
                                }
                                .testTag("email-edit-text-element"),
                            text = emailState.value,
                            labelRes = LabelStringIds.emailHint,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onNext = {
                                    focusManager.moveFocus(FocusDirection.Down)
                                }
                            ),
                            readOnly = (state.isFlexFormEnabledFF && !state.isFlexFormWithoutSignupEnabledFF) || state.loading,
                            onTextChange = { email: String ->
                                emailState.value = email
                                onEvent.invoke(
                                    SignUpEvent.TextFieldsChange(
                                        email = emailState.value,
                                        password = passwordState.value,
                                        confirmPassword = confirmPasswordState.value
                                    )
                                )
                            }
                        )

                        // Each onTextChange writes its own state first and then sends all three
                        // current values, so the event always carries the new text along with the
                        // other two fields.
                        PasswordTextField(
                            modifier = Modifier
                                .focusRequester(passwordFocusRequester)
                                .onFocusChanged {
                                    if (it.isFocused) {
                                        onFocusRequest.invoke(passwordFocusRequester)
                                    }
                                }
                                .onGloballyPositioned {
                                    if (!focusRequested.value && state.isFlexFormEnabledFF) {
                                        passwordFocusRequester.requestFocus()
                                        focusRequested.value = true
                                    }
                                }
                                .testTag("password-edit-text-element"),
                            text = passwordState.value,
                            labelRes = LabelStringIds.passwordGuidelines,
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onNext = {
                                    focusManager.moveFocus(FocusDirection.Down)
                                }
                            ),
                            readOnly = state.loading,
                            onTextChange = { password: String ->
                                passwordState.value = password
                                onEvent.invoke(
                                    SignUpEvent.TextFieldsChange(
                                        email = emailState.value,
                                        password = passwordState.value,
                                        confirmPassword = confirmPasswordState.value
                                    )
                                )
                            }
                        )

                        // The Done action on the last field sends SignUpClick directly with the
                        // current values, the same event the sign-up footer button sends.
                        PasswordTextField(
                            modifier = Modifier
                                .focusRequester(confirmPasswordFocusRequester)
                                .onFocusChanged {
                                    if (it.isFocused) {
                                        onFocusRequest.invoke(confirmPasswordFocusRequester)
                                    }
                                }
                                .testTag("confirm-password-edit-text-element"),
                            text = confirmPasswordState.value,
                            labelRes = LabelStringIds.confirmPasswordLabel,
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    onEvent.invoke(
                                        SignUpEvent.SignUpClick(
                                            email = emailState.value,
                                            password = passwordState.value,
                                            confirmPassword = confirmPasswordState.value
                                        )
                                    )
                                }
                            ),
                            readOnly = state.loading,
                            onTextChange = { confirmPassword: String ->
                                confirmPasswordState.value = confirmPassword
                                onEvent.invoke(
                                    SignUpEvent.TextFieldsChange(
                                        email = emailState.value,
                                        password = passwordState.value,
                                        confirmPassword = confirmPasswordState.value
                                    )
                                )
                            }
                        )
                    }

                    // Consent checkboxes are shown when they come from the backend or the flex
                    // form is on; otherwise the fixed radio-button consent list is used.
                    if (state.backEndDrivenConsentCheckboxes || state.isFlexFormEnabledFF) {
                        if (state.isSignUpMoreOptionsViewEnabled) {
                            // The select-all selector appears only in the more-options view.
                            optionalItemsSelector(
                                onEvent = onEvent,
                                selected = state.resetSelectAllState,
                                selectedValue = state.isSelectAllEnabled
                            )
                        }

                        consentCheckboxElements(
                            consentList = state.consentListState.consentList.run {
                                // The checkbox list is split across the two views. With
                                // signUpMoreOptionsViewFF on, the more-options view shows only
                                // non-required items and the main view shows only required ones.
                                // With the flag off, every item is shown in whichever view is
                                // active.
                                when {
                                    (state.signUpMoreOptionsViewFF && state.isSignUpMoreOptionsViewEnabled) -> this.filter { !it.isCheckboxRequired }
                                    (state.signUpMoreOptionsViewFF && !state.isSignUpMoreOptionsViewEnabled) -> this.filter { it.isCheckboxRequired }
                                    else -> this
                                }
                            },
                            selectAll = state.backEndDrivenConsentCheckboxes,
                            showTitle = (state.signUpMoreOptionsViewFF && state.isSignUpMoreOptionsViewEnabled),
                            forceChecked = state.checkboxChangedByUser,
                            onEvent = onEvent
                        )

                        // The more-options view adds a single text element under the checkboxes,
                        // identified by the key passed below.
                        if (state.isSignUpMoreOptionsViewEnabled) {
                            consentTextElements(
                                consentList = listOf(
                                    "immersive.signUp.choicesModify.label"
                                ),
                                onEvent = onEvent
                            )
                        }
                    } else {
                        consentRadioButtonList(onEvent)
                    }
                    // The footer reads the field text at this recomposition, so the sign-up event
                    // it builds holds the latest typed values.
                    ShowFooter(
                        state = state,
                        email = emailState.value,
                        password = passwordState.value,
                        confirmPassword = confirmPasswordState.value,
                        onEvent = onEvent
                    )
                }
            }
        }
    )
}

@Composable
private fun ShowFooter(
    state: SignUpUiState,
    email: String,
    password: String,
    confirmPassword: String,
    onEvent: (SignUpEvent) -> Unit
) {
    // In effect the next button shows only when signUpMoreOptionsViewFF is on and the more-options
    // view is not enabled. For example, flag on and view off gives "next"; flag on and view on
    // gives sign-up; flag off always gives sign-up.
    if (state.signUpMoreOptionsViewFF && (!state.signUpMoreOptionsViewFF || !state.isSignUpMoreOptionsViewEnabled)) {
        // NextClick carries no field values, unlike SignUpClick.
        AddButton(
            onEvent = onEvent,
            event = SignUpEvent.NextClick,
            text = formattedLabelComposable(LabelStringIds.nextButton),
            testTag = "next-button",
            enabled = state.isSignUpButtonEnabled
        )
    } else {
        AddButton(
            onEvent = onEvent,
            event = SignUpEvent.SignUpClick(email, password, confirmPassword),
            text = formattedLabelComposable(LabelStringIds.signUp),
            testTag = "sign-up-button",
            enabled = state.isSignUpButtonEnabled
        )

        // The privacy-policy text appears under the sign-up button only for backend-driven consent
        // checkboxes, and never alongside the next button.
        if (state.backEndDrivenConsentCheckboxes) {
            consentTextElements(
                consentList = listOf(
                    "immersive.signup.privacypolicy.label"
                ),
                onEvent = onEvent
            )
        }
    }
}

@Composable
private fun AddButton(
    onEvent: (SignUpEvent) -> Unit,
    event: SignUpEvent,
    text: String,
    testTag: String,
    enabled: Boolean
) {
    // The click sends the event given at composition unchanged, so a SignUpClick holds the field
    // values from ShowFooter's last recomposition.
    ButtonPrimaryBadge(
        onClick = { onEvent.invoke(event) },
        text = text,
        null,
        modifier = Modifier
            .fillMaxWidth()
            .testTag(testTag),
        enabled = enabled
    )
}
