/*
 * Renders a form for finishing an account from a UI state and sends every user action up as an
 * event through one onEvent callback. The screen handles the keyboard around loading: it hides the
 * keyboard while loading and afterwards restores focus and shows it again. The form turns each
 * field group into a Row and each element into an input chosen by its field type; inputs keep
 * their own saveable text and report each change as TextFieldChange. Fields whose hasInitialFocus
 * is set share one FocusRequester, and a modifier focuses it on first layout, then reports later
 * focus gains so the screen knows what to restore.
 */
package com.dortano.feature.auth.ui.belrilio.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import auth.ui.components.PasswordTextField
import auth.ui.components.AuthenticationTextField
import auth.ui.components.HyperlinkText
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.auth.ui.belrilio.BelriLioEvent
import com.dortano.feature.auth.ui.belrilio.BelriLioUiState
import com.dortano.feature.auth.ui.belrilio.BelriLioUiState.Element.ConsentType
import com.dortano.feature.auth.ui.belrilio.BelriLioUiState.Element.FieldType
import com.dortano.feature.auth.ui.datacapture.compose.components.DropDownTextField
import com.dortano.feature.auth.ui.datacapture.compose.components.ZipOrPostalCodeTextField
import com.dortano.feature.auth.ui.signin.MobileNumberWithCodeViewData
import com.dortano.feature.auth.ui.signin.compose.components.MobileNumberTextField
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.elements.WebViewScreen
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import country.model.CountryCode
import signupform.PostalCodeType

@Composable
fun BelriLioScreen(
    state: BelriLioUiState,
    onEvent: (BelriLioEvent) -> Unit
) = AuthTheme {
    // Shared requester handed only to fields whose hasInitialFocus is set; BelriLioFormContent
    // passes null to every other field.
    val focusRequester: FocusRequester = remember { FocusRequester() }
    // Set through onFocusRequesterChanged when an attached field gains focus, so the only value it
    // can ever hold is focusRequester above; it stays null until that field has been focused at
    // least once.
    var lastFocusedRequester by remember { mutableStateOf<FocusRequester?>(null) }
    // Marks that a loading phase was seen, so the restore branch runs only on a true-to-false
    // change of isLoading and not on a first composition where isLoading is already false.
    var wasLoading by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on isLoading, so it reruns on each flip. Trace: false at start does nothing; true
    // hides the keyboard and sets wasLoading; false then refocuses and shows the keyboard. If no
    // requester was recorded yet, wasLoading stays true until a later false phase finds one.
    LaunchedEffect(state.isLoading) {
        if (state.isLoading) {
            keyboardController?.hide()
            wasLoading = true
        } else if (wasLoading && lastFocusedRequester != null) {
            lastFocusedRequester?.requestFocus()
            keyboardController?.show()
            wasLoading = false
        }
    }
    // Children are drawn in order, so the loading overlay and the web view are layered above the
    // form content.
    AuthenticationScaffold(background = state.authenticationBackground) {
        BelriLioFormContent(
            state = state,
            onEvent = onEvent,
            focusRequester = focusRequester,
            onFocusRequesterChanged = { lastFocusedRequester = it }
        )
        // Full-size overlay at 70% black covers the whole form while loading; the text inputs are
        // also made read-only by isLoading.
        if (state.isLoading) {
            LoadingWorm(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.7f))
                    .testTag("loading-worm"),
                false,
            )
        }
        // clearFocus runs on every recomposition while web content is present, so no form field
        // keeps focus underneath the web view; orEmpty only satisfies the non-null parameter after
        // the blank check.
        if (state.webView.isNotNullOrBlank()) {
            LocalFocusManager.current.clearFocus()
            WebViewScreen(
                webViewContent = state.webView.orEmpty(),
                onCloseClick = { onEvent(BelriLioEvent.CloseWebViewClick) }
            )
        }
    }
}

/**
 * Lays out the toolbar, one Row per field group and the finalize button, and owns the flag that
 * limits initial focus requests to the first attached field.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
private fun BelriLioFormContent(
    state: BelriLioUiState,
    onEvent: (BelriLioEvent) -> Unit,
    focusRequester: FocusRequester,
    onFocusRequesterChanged: (FocusRequester) -> Unit,
) {
    // System back sends the same BackClick event as the toolbar's back button.
    BackHandler { onEvent(BelriLioEvent.BackClick) }

    // Unwraps ContextWrapper layers until an Activity is reached; if the chain ends without one,
    // window is null.
    val window = LocalContext.current.let { context ->
        var ctx = context
        while (ctx is ContextWrapper && ctx !is Activity) {
            ctx = ctx.baseContext
        }
        (ctx as? Activity)?.window
    }
    AutoDecorFitsSystemWindows(window, false)

    // Starts false and becomes true once a field has requested initial focus through
    // onRequesterAttached; while true, attached fields no longer request focus on layout.
    var focusEnabled by remember { mutableStateOf(false) }

    // The toolbar's traversalIndex of -1 places it ahead of the form in accessibility traversal;
    // its status bar inset padding comes on top of the safe drawing padding of the whole Scaffold.
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            AuthToolbar(
                modifier = Modifier
                    .semantics { traversalIndex = -1f }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                onBackClick = { onEvent(BelriLioEvent.BackClick) },
                appLogoUiModel = state.appLogo,
            )
        },
        containerColor = Color.Transparent,
    ) { scaffoldPadding ->
        AuthenticationCard(
            labelId = LabelStringIds.finalizeAccountTitle,
            modifier = Modifier.padding(scaffoldPadding),
            maxLines = 2,
        ) {
            val focusManager = LocalFocusManager.current
            // Each group becomes one Row; the field composables use weight(1f), so elements in a
            // group split the row's width evenly.
            state.fields.forEach { fieldGroup ->
                Row {
                    fieldGroup.elements.forEachIndexed { fieldIndex, field ->
                        BelriLioField(
                            field = field,
                            isLoading = state.isLoading,
                            countries = state.countryCodes,
                            focusManager = focusManager,
                            focusRequester = if (field.hasInitialFocus) focusRequester else null,
                            onEvent = onEvent,
                            genders = state.genderList,
                            yearsOfBirth = state.yearOfBirthList,
                            onFocusChanged = onFocusRequesterChanged,
                            focusEnabled = focusEnabled,
                            onRequesterAttached = { focusEnabled = true },
                        )
                        // Spacers go only between elements: a group of three gets two spacers, 28
                        // dp in total, and a single element gets none.
                        if (fieldIndex < fieldGroup.elements.size - 1) {
                            Spacer(Modifier.width(14.dp))
                        }
                    }
                }
            }

            // Enabled purely from isFinalizeCtaEnabled; this call does not check isLoading itself.
            ButtonPrimary(
                onClick = { onEvent(BelriLioEvent.FinalizeAccountClick) },
                text = formattedLabelComposable(LabelStringIds.finalizeAccountButton),
                null,
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 40.dp)
                    .testTag("finalize-account-button"),
                enabled = state.isFinalizeCtaEnabled,
            )
        }
    }
}

/**
 * Picks the input for one element by its fieldType and forwards focus wiring to the input kinds
 * that take a requester; the divider, info text and consents never attach one.
 */
@Composable
private fun RowScope.BelriLioField(
    field: BelriLioUiState.Element,
    isLoading: Boolean,
    countries: List<CountryCode>,
    focusManager: FocusManager,
    focusRequester: FocusRequester?,
    onEvent: (BelriLioEvent) -> Unit,
    genders: List<String>,
    yearsOfBirth: List<String>,
    onFocusChanged: (FocusRequester) -> Unit,
    focusEnabled: Boolean,
    onRequesterAttached: () -> Unit,
) {
    // Each text-entry branch keeps its own saveable text seeded once from prefilledText; later
    // changes to prefilledText for the same element are not read back, because rememberSaveable
    // has no key.
    when (field.fieldType) {
        FieldType.PasswordField ->
            PasswordField(
                field = field,
                isLoading = isLoading,
                focusManager = focusManager,
                focusRequester = focusRequester,
                onEvent = onEvent,
                onFocusChanged = onFocusChanged,
                focusEnabled = focusEnabled,
                onRequesterAttached = onRequesterAttached,
            )
        // Unlike the other inputs, the mobile field gets no focusManager, so it sets no IME Next
        // action here.
        FieldType.MobileNumberField ->
            MobileField(
                field = field,
                isLoading = isLoading,
                countries = countries,
                focusRequester = focusRequester,
                onEvent = onEvent,
                onFocusChanged = onFocusChanged,
                focusEnabled = focusEnabled,
                onRequesterAttached = onRequesterAttached,
            )
        // Email and plain text share NormalField and differ only in the keyboard type handed to
        // it.
        FieldType.EmailField ->
            NormalField(
                field = field,
                isLoading = isLoading,
                focusManager = focusManager,
                focusRequester = focusRequester,
                keyboardType = KeyboardType.Email,
                onEvent = onEvent,
                onFocusChanged = onFocusChanged,
                focusEnabled = focusEnabled,
                onRequesterAttached = onRequesterAttached,
            )
        FieldType.TextField ->
            NormalField(
                field = field,
                isLoading = isLoading,
                focusManager = focusManager,
                focusRequester = focusRequester,
                keyboardType = KeyboardType.Text,
                onEvent = onEvent,
                onFocusChanged = onFocusChanged,
                focusEnabled = focusEnabled,
                onRequesterAttached = onRequesterAttached,
            )
        // Divider spans the row with 8 dp above and below.
        FieldType.Divider ->
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
            )
        // InfoText shows placeHolderText as its caption, not as an input label.
        FieldType.InfoText -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = formattedLabelComposable(field.placeHolderText),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = Theme.typography.caption
                )
            }
        }
        // Each selection updates local text first and then sends TextFieldChange with the new
        // value.
        FieldType.GenderDropDown -> {
            var text by rememberSaveable { mutableStateOf(field.prefilledText) }
            DropDownTextField(
                modifier = Modifier
                    .weight(1f)
                    .testTag("gender-list")
                    .attachFocusRequesterIfNecessary(focusRequester, onFocusChanged, focusEnabled, onRequesterAttached),
                text = text,
                onTextChange = {
                    text = it
                    onEvent(BelriLioEvent.TextFieldChange(field.fieldName, text))
                },
                labelRes = LabelStringIds.genderLabel,
                items = genders,
            )
        }
        // After a year is picked, focus moves right to the next focusable element, which is
        // normally the next element in the same row.
        FieldType.YearOfBirthDropDown -> {
            var text by rememberSaveable { mutableStateOf(field.prefilledText) }
            DropDownTextField(
                modifier = Modifier
                    .weight(1f)
                    .testTag("year-of-birth-list")
                    .attachFocusRequesterIfNecessary(focusRequester, onFocusChanged, focusEnabled, onRequesterAttached),
                text = text,
                onTextChange = {
                    text = it
                    onEvent(BelriLioEvent.TextFieldChange(field.fieldName, text))
                    focusManager.moveFocus(FocusDirection.Right)
                },
                labelRes = LabelStringIds.yearOfBirthLabel,
                items = yearsOfBirth,
            )
        }
        // Always uses the ZipCode postal type and the zip code label, whatever the element's
        // placeholder text.
        FieldType.ZipCode -> {
            var text by rememberSaveable { mutableStateOf(field.prefilledText) }
            ZipOrPostalCodeTextField(
                modifier = Modifier
                    .weight(1f)
                    .testTag("zip-code-field")
                    .attachFocusRequesterIfNecessary(focusRequester, onFocusChanged, focusEnabled, onRequesterAttached),
                postalCodeType = PostalCodeType.ZipCode,
                text = text,
                onTextChange = {
                    text = it
                    onEvent(BelriLioEvent.TextFieldChange(field.fieldName, text))
                },
                label = LabelStringIds.zipCodeLabel,
            )
        }
        // Consents ignore focus and loading; their links stay active while loading.
        FieldType.Consents ->
            Consents(
                field = field,
                onEvent = onEvent,
            )
    }
}

@Composable
private fun RowScope.Consents(
    field: BelriLioUiState.Element,
    onEvent: (BelriLioEvent) -> Unit,
) {
    // Consent items stack vertically, 16 dp apart.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Each listed consent renders its own item, so a duplicated TermsAndPrivacy entry is shown
        // twice.
        field.consentTypes.forEach { consent ->
            when (consent) {
                ConsentType.TermsAndPrivacy ->
                    TermsAndPrivacyConsent(
                        field = field,
                        onEvent = onEvent
                    )
            }
        }

    }
}

@Composable
private fun TermsAndPrivacyConsent(
    field: BelriLioUiState.Element,
    onEvent: (BelriLioEvent) -> Unit,
) {
    // Both labels are substituted into the field's label through TERMS and PRIVACY placeholders
    // and then used as link keys, so the link text has to match the substituted text exactly. The
    // terms text is trimmed both on substitution and as a key, so surrounding whitespace in that
    // label does not keep its link from matching.
    val termsText = formattedLabelComposable(LabelStringIds.termsLink)
    val privacyPolicyText = formattedLabelComposable(LabelStringIds.privacyLink)
    HyperlinkText(
        fullText = formattedLabelComposable(
            field.placeHolderText,
            "TERMS" to termsText.trim(),
            "PRIVACY" to privacyPolicyText,
        ),
        textStyle = belriLioTextStyle,
        hyperLinks = mapOf(
            termsText.trim() to { onEvent(BelriLioEvent.TermsClick) },
            privacyPolicyText to { onEvent(BelriLioEvent.PrivacyClick) },
        ),
    )
}

/**
 * Generic single-line input whose IME Next action moves focus down to the next field.
 */
@Composable
private fun RowScope.NormalField(
    field: BelriLioUiState.Element,
    isLoading: Boolean,
    focusManager: FocusManager,
    focusRequester: FocusRequester?,
    keyboardType: KeyboardType,
    onEvent: (BelriLioEvent) -> Unit,
    onFocusChanged: (FocusRequester) -> Unit,
    focusEnabled: Boolean,
    onRequesterAttached: () -> Unit,
) {
    // Seeded from prefilledText once and kept across configuration changes.
    var text by rememberSaveable { mutableStateOf(field.prefilledText) }
    AuthenticationTextField(
        modifier = Modifier
            .attachFocusRequesterIfNecessary(focusRequester, onFocusChanged, focusEnabled, onRequesterAttached)
            .weight(1f)
            .testTag("normal-field-edit-text-element"),
        text = text,
        onTextChange = {
            text = if (!field.blankSpacesAllowed) it.trim() else it
            onEvent(BelriLioEvent.TextFieldChange(field.fieldName, text))
        },
        labelRes = field.placeHolderText,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }),
        readOnly = !field.isEditable || isLoading,
    )
}

/**
 * Mobile input whose value combines a country code and a number; the event receives both joined as
 * one string.
 */
@Composable
private fun RowScope.MobileField(
    field: BelriLioUiState.Element,
    isLoading: Boolean,
    countries: List<CountryCode>,
    focusRequester: FocusRequester?,
    onEvent: (BelriLioEvent) -> Unit,
    onFocusChanged: (FocusRequester) -> Unit,
    focusEnabled: Boolean,
    onRequesterAttached: () -> Unit,
) {
    // Country code starts empty and the number starts from prefilledText.
    var text by rememberSaveable { mutableStateOf(MobileNumberWithCodeViewData("", field.prefilledText)) }
    MobileNumberTextField(
        countryCodes = countries,
        mobileNumberWithCodeValue = text,
        mobileNumberWithCodeValueCallback = {
            text = it
            onEvent(BelriLioEvent.TextFieldChange(field.fieldName, it.countryCode + it.mobileNumber))
        },
        focusRequester = focusRequester,
        onCountryCodeSelect = {},
        labelRes = field.placeHolderText,
        modifier = Modifier
            .weight(1f)
            .attachFocusRequesterIfNecessary(focusRequester, onFocusChanged, focusEnabled, onRequesterAttached),
        readOnly = !field.isEditable || isLoading,
    )
}

/**
 * Password input that ignores prefilledText and isEditable: it starts empty and is read-only only
 * while loading.
 */
@Composable
private fun RowScope.PasswordField(
    field: BelriLioUiState.Element,
    isLoading: Boolean,
    focusManager: FocusManager,
    focusRequester: FocusRequester?,
    onEvent: (BelriLioEvent) -> Unit,
    onFocusChanged: (FocusRequester) -> Unit,
    focusEnabled: Boolean,
    onRequesterAttached: () -> Unit,
) {
    var text by rememberSaveable { mutableStateOf("") }
    PasswordTextField(
        modifier = Modifier
            .attachFocusRequesterIfNecessary(focusRequester, onFocusChanged, focusEnabled, onRequesterAttached)
            .weight(1f)
            .testTag("password-edit-text-element"),
        text = text,
        onTextChange = { newText ->
            text = if (!field.blankSpacesAllowed) newText.trim() else newText
            onEvent(BelriLioEvent.TextFieldChange(field.fieldName, text))
        },
        labelRes = field.placeHolderText,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }),
        readOnly = isLoading,
    )
}

// Requests focus once, the first time the field is laid out, and reports when it gains focus.
@Composable
private fun Modifier.attachFocusRequesterIfNecessary(
    focusRequester: FocusRequester?,
    onFocusChanged: (FocusRequester) -> Unit,
    focusEnabled: Boolean,
    onRequesterAttached: () -> Unit,
): Modifier = if (focusRequester == null) this else focusRequester(focusRequester)
    .onFocusChanged { focusState ->
        if (focusState.hasFocus) {
            // Only ever called with the shared initial-focus requester, which is what the screen
            // later restores after loading.
            onFocusChanged(focusRequester)
        }
    }
    .onGloballyPositioned {
        // onGloballyPositioned fires on every layout pass, so this check stops the field from
        // grabbing focus again once the screen flag has been set.
        if (!focusEnabled) {
            focusRequester.requestFocus()
            onRequesterAttached()
        }
    }

/**
 * A getter rather than a stored value, because reading Theme requires a composable context; the
 * merged style is rebuilt on each access.
 */
private val belriLioTextStyle: TextStyle
    @Composable get() = Theme.typography.body.merge(
        TextStyle(
            color = Theme.colorScheme.text.primary,
            fontWeight = FontWeight.SemiBold,
        )
    )
