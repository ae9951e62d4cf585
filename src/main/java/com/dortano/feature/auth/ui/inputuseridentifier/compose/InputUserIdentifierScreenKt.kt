/*
 * Renders the sign-in step where the user enters an email address or, when the state enables the
 * mobile form, a country code and mobile number. Every edit, continue, country-code pick and back
 * press goes to the caller as an InputUserIdentifierAction. Control passes down a chain: the
 * public screen wraps a body that handles focus and keyboard, then a layer adding the back handler
 * and loading overlay, then the private overload holding the typed values and building scaffold,
 * toolbar and card. Focus requesters travel down this chain, and the last focused one is reported
 * back up so the body can restore it after loading ends.
 */
@file:JvmName("InputUserIdentifierScreenKt")

package com.dortano.feature.auth.ui.inputuseridentifier.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierAction
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierUiState
import com.dortano.feature.auth.ui.signin.MobileNumberWithCodeViewData
import com.dortano.feature.auth.ui.signin.compose.components.MobileNumberTextField
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import app.labels.Identifier
import app.labels.getTitleFontSizeNormal
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import auth.ui.components.NormalTextField

/**
 * Entry point that applies the auth theme and passes state and callback unchanged to the body,
 * which does all the work.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun InputUserIdentifierScreen(
    state: InputUserIdentifierUiState,
    onEvent: (InputUserIdentifierAction) -> Unit,
) {
    AuthTheme {
        InputUserIdentifierBody(
            state = state,
            onEvent = onEvent,
        )
    }
}

/**
 * Private overload, told apart by its extra focus parameters. It holds the typed email and mobile
 * number as the single source for both the fields and the continue button, so the value sent on
 * continue matches what is shown.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
private fun InputUserIdentifierScreen(
    state: InputUserIdentifierUiState,
    onEvent: (InputUserIdentifierAction) -> Unit,
    emailFocusRequester: FocusRequester,
    storeFocusRequester: (FocusRequester) -> Unit,
) {
    // rememberSaveable keeps typed text across activity recreation, unlike the remember flag
    // below, which starts false again.
    var emailState by rememberSaveable { mutableStateOf("") }
    var mobileNumberWithCodeViewData by rememberSaveable { mutableStateOf(MobileNumberWithCodeViewData("", "")) }
    // Despite its name, this flag only records that a field has already requested focus once on
    // placement. It is separate from the body's loading flag and is passed as a MutableState so
    // either field can set it.
    val wasLoading = remember { mutableStateOf(false) }

    val context = LocalContext.current
    // Walks the wrapper chain until an Activity is found, because the composition context may be a
    // ContextWrapper. If none is found, window ends up null.
    var activity = context
    while (activity is ContextWrapper && activity !is Activity) {
        activity = activity.baseContext
    }
    val window =
        if (activity is Activity) {
            activity.window
        } else {
            null
        }

    // Passing false lets content draw behind the system bars; safeDrawingPadding on the scaffold
    // below keeps content clear of those areas.
    AutoDecorFitsSystemWindows(window, false)

    // Sends the same action as the layer's handler, so the caller receives BackClick whichever of
    // the two handlers gets the press.
    BackHandler {
        onEvent(InputUserIdentifierAction.BackClick)
    }

    // A transparent container lets the background from AuthenticationScaffold show through.
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            InputUserIdentifierTopBar(
                state = state,
                onEvent = onEvent,
            )
        },
        containerColor = Color.Transparent,
        content = { scaffoldPadding ->
            InputUserIdentifierContentPadded(
                state = state,
                onEvent = onEvent,
                emailFocusRequester = emailFocusRequester,
                emailState = emailState,
                onEmailStateChanged = { emailState = it },
                storeFocusRequester = storeFocusRequester,
                mobileNumberWithCodeViewDataState = mobileNumberWithCodeViewData,
                onMobileNumberWithCodeViewDataStateChanged = { mobileNumberWithCodeViewData = it },
                wasLoading = wasLoading,
                scaffoldPadding = scaffoldPadding,
            )
        },
    )
}

/**
 * Restores focus and the keyboard around loading. Fields report their focus requester whenever
 * they gain focus, and this composable reuses that requester once loading ends.
 */
@Composable
private fun InputUserIdentifierBody(
    state: InputUserIdentifierUiState,
    onEvent: (InputUserIdentifierAction) -> Unit,
) {
    val emailFocusRequester = remember { FocusRequester() }
    var lastFocusedRequester by remember { mutableStateOf<FocusRequester?>(null) }
    // Marks that a loading phase began, so focus is restored only on a true-to-false change and
    // not on a first composition where loading is already false.
    var wasLoading by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Runs again on every change of state.loading. For example, false at start does nothing. Then
    // true hides the keyboard and sets the flag. Back to false with a stored requester refocuses
    // it, shows the keyboard and clears the flag. If no field was ever focused, the flag stays
    // set.
    LaunchedEffect(state.loading) {
        if (state.loading) {
            // Hide keyboard when loading
            keyboardController?.hide()
            wasLoading = true
        } else if (wasLoading && lastFocusedRequester != null) {
            // Restore focus and show keyboard after loading completes
            lastFocusedRequester?.requestFocus()
            keyboardController?.show()
            wasLoading = false
        }
    }

    AuthenticationScaffold(
        background = state.authenticationBackground,
    ) {
        // This lambda writes into lastFocusedRequester, which the effect above reads.
        InputUserIdentifierLayer(
            state = state,
            onEvent = onEvent,
            emailFocusRequester = emailFocusRequester,
            storeFocusRequester = { focusRequester -> lastFocusedRequester = focusRequester },
        )
    }
}

/**
 * The overlay is composed after the screen so it draws on top, dimming the content with 70% black
 * while loading.
 */
@Composable
private fun InputUserIdentifierLayer(
    state: InputUserIdentifierUiState,
    onEvent: (InputUserIdentifierAction) -> Unit,
    emailFocusRequester: FocusRequester,
    storeFocusRequester: (FocusRequester) -> Unit,
) {
    BackHandler {
        onEvent(InputUserIdentifierAction.BackClick)
    }
    InputUserIdentifierScreen(
        state = state,
        onEvent = onEvent,
        emailFocusRequester = emailFocusRequester,
        storeFocusRequester = storeFocusRequester,
    )

    if (state.loading) {
        LoadingWorm(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.7f)),
        )
    }
}

/**
 * The toolbar's back button sends the same BackClick as the system back press.
 */
@Composable
private fun InputUserIdentifierTopBar(
    state: InputUserIdentifierUiState,
    onEvent: (InputUserIdentifierAction) -> Unit,
) {
    AuthToolbar(
        modifier =
            Modifier
                .semantics {
                    // A negative traversal index places the toolbar before sibling content, which
                    // defaults to zero, in accessibility traversal order.
                    traversalIndex = -1f
                }.fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .testTag("input-email-screen"),
        onBackClick = { onEvent(InputUserIdentifierAction.BackClick) },
        appLogoUiModel = state.appLogo,
    )
}

/**
 * Applies the scaffold's inner padding to the card and picks the card title from the form mode.
 */
@Composable
private fun InputUserIdentifierContentPadded(
    state: InputUserIdentifierUiState,
    onEvent: (InputUserIdentifierAction) -> Unit,
    emailFocusRequester: FocusRequester,
    emailState: String,
    onEmailStateChanged: (String) -> Unit,
    storeFocusRequester: (FocusRequester) -> Unit,
    mobileNumberWithCodeViewDataState: MobileNumberWithCodeViewData,
    onMobileNumberWithCodeViewDataStateChanged: (MobileNumberWithCodeViewData) -> Unit,
    wasLoading: MutableState<Boolean>,
    scaffoldPadding: PaddingValues,
) {
    val labelForCardTitle =
        if (state.isFlexFormMobileEnabled) {
            LabelStringIds.identifierMobileTitle
        } else {
            LabelStringIds.identifierEmailTitle
        }

    // The title may wrap to at most two lines, with its font size capped.
    AuthenticationCard(
        modifier = Modifier.padding(scaffoldPadding),
        labelId = labelForCardTitle,
        maxFontSize = getTitleFontSizeNormal(),
        maxLines = 2,
    ) {
        InputUserIdentifierCardContent(
            state = state,
            onEvent = onEvent,
            emailFocusRequester = emailFocusRequester,
            emailState = emailState,
            onEmailStateChanged = onEmailStateChanged,
            storeFocusRequester = storeFocusRequester,
            mobileNumberWithCodeViewDataState = mobileNumberWithCodeViewDataState,
            onMobileNumberWithCodeViewDataStateChanged = onMobileNumberWithCodeViewDataStateChanged,
            wasLoading = wasLoading,
        )
    }
}

/**
 * Shows exactly one input field, chosen by isFlexFormMobileEnabled, plus the continue button. Each
 * edit updates the local state first and then notifies the caller with the matching Identifier.
 */
@Composable
private fun InputUserIdentifierCardContent(
    state: InputUserIdentifierUiState,
    onEvent: (InputUserIdentifierAction) -> Unit,
    emailFocusRequester: FocusRequester,
    emailState: String,
    onEmailStateChanged: (String) -> Unit,
    storeFocusRequester: (FocusRequester) -> Unit,
    mobileNumberWithCodeViewDataState: MobileNumberWithCodeViewData,
    onMobileNumberWithCodeViewDataStateChanged: (MobileNumberWithCodeViewData) -> Unit,
    wasLoading: MutableState<Boolean>,
) {
    if (state.isFlexFormMobileEnabled) {
        // The mobile field reuses emailFocusRequester, so storing and restoring focus works the
        // same way in both modes.
        MobileNumberTextField(
            countryCodes = state.countryCodes,
            mobileNumberWithCodeValue = mobileNumberWithCodeViewDataState,
            mobileNumberWithCodeValueCallback = { mobile ->
                onMobileNumberWithCodeViewDataStateChanged(mobile)
                onEvent(InputUserIdentifierAction.TextFieldsChange(Identifier.MobileNumber(mobile.countryCode, mobile.mobileNumber)))
            },
            focusRequester = emailFocusRequester,
            onCountryCodeSelect = { onEvent(InputUserIdentifierAction.CountryCodeSelected) },
            labelRes = LabelStringIds.mobileNumber,
            modifier =
                Modifier
                    .onFocusChanged {
                        // Reports this requester upward whenever the field gains focus, so the
                        // body can restore it after loading.
                        if (it.isFocused) {
                            storeFocusRequester(emailFocusRequester)
                        }
                    }.onPlaced {
                        // onPlaced fires on every placement. The shared flag limits the automatic
                        // focus request to the first one, so later layouts do not pull focus back.
                        if (!wasLoading.value) {
                            emailFocusRequester.requestFocus()
                            wasLoading.value = true
                        }
                    },
            readOnly = state.loading,
        )
    } else {
        // A keyboard submit sends ContinueClick with emailState as read in this composition, the
        // same value the button uses.
        EmailTextField(
            value = emailState,
            onValueChange = {
                onEmailStateChanged(it)
                onEvent(InputUserIdentifierAction.TextFieldsChange(Identifier.Email(it)))
            },
            onEmailSubmitted = {
                onEvent(InputUserIdentifierAction.ContinueClick(Identifier.Email(emailState)))
            },
            isLoading = state.loading,
            focusRequester = emailFocusRequester,
            storeFocusRequester = storeFocusRequester,
            hasBeenLoading = wasLoading.value,
            markLoadingSeen = { wasLoading.value = true },
        )
    }

    // Whether the button is enabled comes entirely from state. The click builds the Identifier
    // from the locally held values rather than from state.
    ButtonPrimary(
        modifier =
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 40.dp)
                .testTag("sign-in-continue-button"),
        text = formattedLabelComposable(LabelStringIds.continueLabel),
        icon = null,
        enabled = state.isContinueButtonEnabled,
        onClick = {
            if (state.isFlexFormMobileEnabled) {
                onEvent(
                    InputUserIdentifierAction.ContinueClick(
                        Identifier.MobileNumber(mobileNumberWithCodeViewDataState.countryCode, mobileNumberWithCodeViewDataState.mobileNumber),
                    ),
                )
            } else {
                onEvent(InputUserIdentifierAction.ContinueClick(Identifier.Email(emailState)))
            }
        },
    )
}

/**
 * Email input with an email keyboard and a Done action that submits. It turns read-only while
 * isLoading is true, so the text cannot change during loading.
 */
@Composable
private fun EmailTextField(
    value: String,
    onValueChange: (String) -> Unit,
    onEmailSubmitted: () -> Unit,
    isLoading: Boolean,
    focusRequester: FocusRequester,
    storeFocusRequester: (FocusRequester) -> Unit,
    hasBeenLoading: Boolean,
    markLoadingSeen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    NormalTextField(
        modifier =
            modifier
                .testTag("email-edit-text-element")
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        storeFocusRequester(focusRequester)
                    }
                }.onPlaced {
                    // hasBeenLoading is the flag's value at composition time. markLoadingSeen sets
                    // the shared flag, so placements after the next recomposition skip the focus
                    // request.
                    if (!hasBeenLoading) {
                        focusRequester.requestFocus()
                        markLoadingSeen()
                    }
                },
        text = value,
        onTextChange = {
            onValueChange(it)
        },
        labelRes = LabelStringIds.emailHint,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
        keyboardActions =
            KeyboardActions(
                onDone = {
                    onEmailSubmitted()
                },
            ),
        readOnly = isLoading,
    )
}
