/*
 * Renders the sign-up data capture form. SignUpDataCaptureScreen wraps the content in the auth
 * theme, blocks back presses and shows a loading overlay. SignUpDataCaptureScreenContent keeps the
 * six form values in saveable state and lays out the rows the UI state lists.
 * RenderDataCaptureField sends each row item to a renderer for its field type. Every edit writes
 * the local value and then sends a TextFieldsChange event carrying all six current values, while
 * the Continue button, and the last-name Done action when enabled, send ContinueClick. Focus is
 * coordinated through one shared FocusRequester that only the first rendered item can attach, plus
 * a separate requester on the gender field that the postal code Next action targets.
 */
package com.dortano.feature.auth.ui.datacapture.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import auth.ui.components.AuthToolbar
import auth.ui.components.AuthenticationCard
import app.labels.AuthTheme
import app.labels.AuthenticationScaffold
import com.dortano.feature.auth.ui.datacapture.FormType as BirthDataType
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureEvent
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureRowItem as SignUpDataCaptureField
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureUiState
import com.dortano.feature.auth.ui.datacapture.compose.components.DatePickerField
import com.dortano.feature.auth.ui.datacapture.compose.components.DropDownTextField
import com.dortano.feature.auth.ui.datacapture.compose.components.FirstPartyNameTextField
import com.dortano.feature.auth.ui.datacapture.compose.components.FirstPartyNameType
import com.dortano.feature.auth.ui.datacapture.compose.components.ZipOrPostalCodeTextField
import com.dortano.ui.core.compose.SetSystemBarsAppearance
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import signupform.PostalCodeType

/**
 * Entry point of the screen. It only reads state and sends every user action out through onEvent.
 * The text the user types is held in SignUpDataCaptureScreenContent, not in state.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun SignUpDataCaptureScreen(
    state: SignUpDataCaptureUiState,
    onEvent: (SignUpDataCaptureEvent) -> Unit
) {
    AuthTheme {
        // Back presses are consumed and ignored on this screen
        BackHandler(enabled = true) {}
        // Shared requester handed down to every field; remember keeps one instance across
        // recompositions, so the first field's attachment and the later requestFocus calls refer
        // to the same object.
        val focusRequester = remember { FocusRequester() }
        // Set whenever a field gains focus. Every field passes the shared requester, so this is
        // either null or that same requester.
        var lastFocusedRequester by remember { mutableStateOf<FocusRequester?>(null) }
        // Marks that a loading period began, so the restore branch runs only after loading ends
        // and not on the effect's first run with loading already false.
        var wasLoading by remember { mutableStateOf(false) }
        val keyboardController = LocalSoftwareKeyboardController.current

        // Hides the keyboard while loading and gives focus back to the last focused field afterwards
        LaunchedEffect(state.loading) {
            // The effect restarts on each change of state.loading. Trace false, true, false: the
            // first run does nothing, the second hides the keyboard and sets wasLoading, and the
            // third clears the flag and requests focus.
            if (state.loading) {
                // LocalSoftwareKeyboardController can yield null, hence the safe call.
                keyboardController?.hide()
                wasLoading = true
            } else if (wasLoading) {
                wasLoading = false
                // Does nothing while no field has gained focus yet, because lastFocusedRequester
                // is still null.
                lastFocusedRequester?.requestFocus()
            }
        }

        // The background comes from the UI state; the form content and the loading overlay are
        // both children of this scaffold.
        AuthenticationScaffold(state.authenticationBackground) {
            SignUpDataCaptureScreenContent(
                state = state,
                onEvent = onEvent,
                focusRequester = focusRequester,
                onFocusRequesterChange = { requester -> lastFocusedRequester = requester }
            )
            // The overlay exists only while loading and dims the form with a 70% black backdrop;
            // the test tag identifies it in UI tests.
            if (state.loading) {
                LoadingWorm(
                    Modifier
                        .fillMaxSize()
                        .testTag("loading-worm")
                        .background(Color.Black.copy(alpha = 0.7f)),
                    false
                )
            }
        }
    }
}

/**
 * Builds the form body. The six field values use rememberSaveable, so they survive configuration
 * changes, and they are the exact values sent with both TextFieldsChange and ContinueClick. The
 * dropdown expansion flags and the initial-focus flag use plain remember and reset when the state
 * is recreated.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
private fun SignUpDataCaptureScreenContent(
    state: SignUpDataCaptureUiState,
    onEvent: ((SignUpDataCaptureEvent) -> Unit),
    focusRequester: FocusRequester,
    onFocusRequesterChange: (FocusRequester) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Attached only by the gender field, so the postal code field's Next action can move focus
    // there directly.
    val genderFocusRequester = remember { FocusRequester() }

    // The values start empty and are never read back from state; the UI state learns them only
    // through events.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    var birthYear by rememberSaveable { mutableStateOf("") }
    var zipCode by rememberSaveable { mutableStateOf("") }
    var gender by rememberSaveable { mutableStateOf("") }
    var dateOfBirth by rememberSaveable { mutableStateOf("") }

    var isBirthYearExpanded by remember { mutableStateOf(false) }
    var isGenderExpanded by remember { mutableStateOf(false) }
    // Becomes true once the first field's layout pass has requested focus. Because it uses
    // remember rather than rememberSaveable, it resets after recreation and focus is requested
    // again.
    var hasRequestedInitialFocus by remember { mutableStateOf(false) }

    var context = LocalContext.current
    // Walks the ContextWrapper chain until it reaches an Activity; for example, a themed wrapper
    // around the Activity is unwrapped in one step. If the chain ends without one, activity is
    // null and a null window is passed on.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    SetSystemBarsAppearance(activity?.window, lightNavigationBars = false)

    // imePadding pads the scaffold by the keyboard height so the fields and the button stay above
    // the keyboard. The transparent container lets the authentication background show through, and
    // the toolbar's traversalIndex of -1 places it ahead of the default 0 in accessibility
    // traversal order.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            AuthToolbar(
                Modifier
                    .semantics { traversalIndex = -1f }
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars),
                isBackVisible = false,
                appLogoUiModel = state.appLogo
            )
        },
        containerColor = Color.Transparent
    ) { paddingValues ->
        AuthenticationCard(
            LabelStringIds.dataCaptureTitle,
            Modifier.padding(paddingValues),
            maxLines = 1
        ) {
            // Shared across all rows, not reset per row: it is false only for the first item of
            // the first non-empty row, so only that item is offered the shared focus requester and
            // the initial focus.
            var hasPreviousField = false
            // Rows and their order come from the UI state. Each row becomes a horizontal Row in
            // which items that apply weight(1f) split the width equally.
            state.signUpDataCaptureRows.forEach { captureRow ->
                Row {
                    captureRow.rowItems.forEachIndexed { index, field ->
                        RenderDataCaptureField(
                            field = field,
                            firstName = firstName,
                            lastName = lastName,
                            birthYear = birthYear,
                            zipCode = zipCode,
                            gender = gender,
                            dateOfBirth = dateOfBirth,
                            isBirthYearExpanded = isBirthYearExpanded,
                            isGenderExpanded = isGenderExpanded,
                            onFirstNameChange = { firstName = it },
                            onLastNameChange = { lastName = it },
                            onBirthYearChange = { birthYear = it },
                            onZipCodeChange = { zipCode = it },
                            onGenderChange = { gender = it },
                            onDateOfBirthChange = { dateOfBirth = it },
                            onBirthYearDismiss = { isBirthYearExpanded = false },
                            onGenderDismiss = { isGenderExpanded = false },
                            onBirthYearExpand = { isBirthYearExpanded = true },
                            onGenderExpand = { isGenderExpanded = true },
                            onEvent = onEvent,
                            focusManager = focusManager,
                            genderFocusRequester = genderFocusRequester,
                            focusRequester = focusRequester,
                            hasPreviousField = hasPreviousField,
                            state = state,
                            onFocusRequesterChange = onFocusRequesterChange,
                            hasRequestedInitialFocus = hasRequestedInitialFocus,
                            onInitialFocusRequested = { hasRequestedInitialFocus = true }
                        )
                        val size = captureRow.rowItems.size
                        // Adds a 14 dp gap only between neighbours. With three items a spacer
                        // follows index 0 and index 1 but not index 2, and a single-item row gets
                        // none.
                        if (size > 1 && index < size - 1) {
                            Spacer(Modifier.width(14.dp))
                        }
                        // Set even when the item drew nothing, such as a postal code item with no
                        // postal code type.
                        hasPreviousField = true
                    }
                }
            }
            // Continue sends the six local values as they stand; whether it is enabled depends
            // only on state.isContinueButtonEnabled, with no checks here.
            ButtonPrimary(
                {
                    onEvent(
                        SignUpDataCaptureEvent.ContinueClick(
                            firstName,
                            lastName,
                            birthYear,
                            zipCode,
                            gender,
                            dateOfBirth
                        )
                    )
                },
                formattedLabelComposable(LabelStringIds.dataCaptureContinue),
                null,
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 40.dp)
                    .testTag("button-continue-fpd-form"),
                state.isContinueButtonEnabled
            )
        }
    }
}

/**
 * Sends one row item to its renderer, passing its own value and callback plus the other five
 * values so its change event can carry the full form. FirstName and LastName are matched by
 * equality; the other three cases are matched by type because they carry data the renderer needs.
 */
@Composable
private fun RowScope.RenderDataCaptureField(
    field: SignUpDataCaptureField,
    firstName: String,
    lastName: String,
    birthYear: String,
    zipCode: String,
    gender: String,
    dateOfBirth: String,
    isBirthYearExpanded: Boolean,
    isGenderExpanded: Boolean,
    onFirstNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onBirthYearChange: (String) -> Unit,
    onZipCodeChange: (String) -> Unit,
    onGenderChange: (String) -> Unit,
    onDateOfBirthChange: (String) -> Unit,
    onBirthYearDismiss: () -> Unit,
    onGenderDismiss: () -> Unit,
    onBirthYearExpand: () -> Unit,
    onGenderExpand: () -> Unit,
    onEvent: (SignUpDataCaptureEvent) -> Unit,
    focusManager: FocusManager,
    genderFocusRequester: FocusRequester,
    focusRequester: FocusRequester,
    hasPreviousField: Boolean,
    state: SignUpDataCaptureUiState,
    onFocusRequesterChange: (FocusRequester) -> Unit,
    hasRequestedInitialFocus: Boolean,
    onInitialFocusRequested: () -> Unit
) {
    when (field) {
        SignUpDataCaptureField.FirstName -> {
            RenderFirstNameField(
                value = firstName,
                onValueChange = onFirstNameChange,
                onEvent = onEvent,
                lastName = lastName,
                birthYear = birthYear,
                zipCode = zipCode,
                gender = gender,
                dateOfBirth = dateOfBirth,
                isLoading = state.loading,
                focusManager = focusManager,
                focusRequester = focusRequester,
                hasPreviousField = hasPreviousField,
                onFocusRequesterChange = onFocusRequesterChange,
                hasRequestedInitialFocus = hasRequestedInitialFocus,
                onInitialFocusRequested = onInitialFocusRequested
            )
        }
        SignUpDataCaptureField.LastName -> {
            // onNext expands the birth year dropdown. Only the year-list variant reads that flag,
            // so with a date picker it has no visible effect.
            RenderLastNameField(
                value = lastName,
                onValueChange = onLastNameChange,
                onEvent = onEvent,
                firstName = firstName,
                birthYear = birthYear,
                zipCode = zipCode,
                gender = gender,
                dateOfBirth = dateOfBirth,
                focusManager = focusManager,
                focusRequester = focusRequester,
                hasPreviousField = hasPreviousField,
                state = state,
                onNext = onBirthYearExpand,
                onFocusRequesterChange = onFocusRequesterChange,
                hasRequestedInitialFocus = hasRequestedInitialFocus,
                onInitialFocusRequested = onInitialFocusRequested
            )
        }
        is SignUpDataCaptureField.GenderList -> {
            // field.data supplies the dropdown options. isGenderExpanded is also set to true by
            // the postal code Next action.
            RenderGenderField(
                value = gender,
                onValueChange = onGenderChange,
                onEvent = onEvent,
                firstName = firstName,
                lastName = lastName,
                birthYear = birthYear,
                zipCode = zipCode,
                dateOfBirth = dateOfBirth,
                isExpanded = isGenderExpanded,
                onDismiss = onGenderDismiss,
                options = field.data,
                genderFocusRequester = genderFocusRequester,
                focusRequester = focusRequester,
                hasPreviousField = hasPreviousField,
                onFocusRequesterChange = onFocusRequesterChange,
                hasRequestedInitialFocus = hasRequestedInitialFocus,
                onInitialFocusRequested = onInitialFocusRequested
            )
        }
        is SignUpDataCaptureField.PostalCode -> {
            // Next here expands the gender dropdown through onGenderExpand.
            RenderPostalCodeField(
                value = zipCode,
                onValueChange = onZipCodeChange,
                onEvent = onEvent,
                firstName = firstName,
                lastName = lastName,
                birthYear = birthYear,
                gender = gender,
                dateOfBirth = dateOfBirth,
                isLoading = state.loading,
                postalCodeType = field.postalCodeType,
                genderFocusRequester = genderFocusRequester,
                onNext = onGenderExpand,
                focusRequester = focusRequester,
                hasPreviousField = hasPreviousField,
                onFocusRequesterChange = onFocusRequesterChange,
                hasRequestedInitialFocus = hasRequestedInitialFocus,
                onInitialFocusRequested = onInitialFocusRequested
            )
        }
        is SignUpDataCaptureField.BirthData -> {
            // field.formType decides between a year list and a full date picker.
            RenderBirthDataField(
                birthData = field.formType,
                birthYear = birthYear,
                dateOfBirth = dateOfBirth,
                onBirthYearChange = onBirthYearChange,
                onDateOfBirthChange = onDateOfBirthChange,
                onEvent = onEvent,
                firstName = firstName,
                lastName = lastName,
                zipCode = zipCode,
                gender = gender,
                isExpanded = isBirthYearExpanded,
                onDismiss = onBirthYearDismiss,
                focusManager = focusManager,
                focusRequester = focusRequester,
                hasPreviousField = hasPreviousField,
                onFocusRequesterChange = onFocusRequesterChange,
                hasRequestedInitialFocus = hasRequestedInitialFocus,
                onInitialFocusRequested = onInitialFocusRequested
            )
        }
    }
}

/**
 * Renders one of two birth inputs. In both, a pick updates its own value, sends TextFieldsChange
 * with the new value in its slot and the other birth value unchanged, and then clears focus.
 */
@Composable
private fun RowScope.RenderBirthDataField(
    birthData: BirthDataType,
    birthYear: String,
    dateOfBirth: String,
    onBirthYearChange: (String) -> Unit,
    onDateOfBirthChange: (String) -> Unit,
    onEvent: ((SignUpDataCaptureEvent) -> Unit),
    firstName: String,
    lastName: String,
    zipCode: String,
    gender: String,
    isExpanded: Boolean,
    onDismiss: () -> Unit,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    hasPreviousField: Boolean,
    onFocusRequesterChange: (FocusRequester) -> Unit,
    hasRequestedInitialFocus: Boolean,
    onInitialFocusRequested: () -> Unit
) {
    when (birthData) {
        is BirthDataType.YearOfBirthList -> {
            // weight(1f) lets this field share its row equally with other weighted siblings.
            val modifier = Modifier
                .weight(1f)
                .testTag("year-of-birth-list")
                .attachFocusRequesterIfNecessary(
                    hasPreviousField,
                    focusRequester,
                    onFocusRequesterChange,
                    hasRequestedInitialFocus,
                    onInitialFocusRequested
                )
            DropDownTextField(
                modifier,
                birthYear,
                { year ->
                    onBirthYearChange(year)
                    // year is the fresh selection. birthYear in this scope still holds the
                    // previous value until recomposition, so it is not used here.
                    onEvent(
                        SignUpDataCaptureEvent.TextFieldsChange(
                            firstName,
                            lastName,
                            year,
                            zipCode,
                            gender,
                            dateOfBirth
                        )
                    )
                    // Runs after the event, so focus is dropped only once the new value has been
                    // sent.
                    focusManager.clearFocus()
                },
                LabelStringIds.yearOfBirthLabel,
                birthData.yearOfBirthList,
                isExpanded,
                onDismiss
            )
        }
        is BirthDataType.DateOfBirthPicker -> {
            // The allowed date range from the form type is passed through unchanged.
            DatePickerField(
                birthData.allowedDateRange,
                { value ->
                    onDateOfBirthChange(value)
                    // value replaces dateOfBirth in the event, while birthYear keeps its current
                    // value.
                    onEvent(
                        SignUpDataCaptureEvent.TextFieldsChange(
                            firstName,
                            lastName,
                            birthYear,
                            zipCode,
                            gender,
                            value
                        )
                    )
                    focusManager.clearFocus()
                },
                Modifier
                    .weight(1f)
                    .testTag("date-of-birth-field")
                    .attachFocusRequesterIfNecessary(
                        hasPreviousField,
                        focusRequester,
                        onFocusRequesterChange,
                        hasRequestedInitialFocus,
                        onInitialFocusRequested
                    )
            )
        }
    }
}

/**
 * First name field. No weight is applied, so its width is left to FirstPartyNameTextField, and the
 * text field's default keyboard options and actions apply.
 */
@Composable
private fun RowScope.RenderFirstNameField(
    value: String,
    onValueChange: (String) -> Unit,
    onEvent: ((SignUpDataCaptureEvent) -> Unit),
    lastName: String,
    birthYear: String,
    zipCode: String,
    gender: String,
    dateOfBirth: String,
    isLoading: Boolean,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    hasPreviousField: Boolean,
    onFocusRequesterChange: (FocusRequester) -> Unit,
    hasRequestedInitialFocus: Boolean,
    onInitialFocusRequested: () -> Unit
) {
    // The shared requester is attached only when this is the first field in the form; otherwise
    // the field only reports when it gains focus.
    val modifier = Modifier.attachFocusRequesterIfNecessary(
        hasPreviousField,
        focusRequester,
        onFocusRequesterChange,
        hasRequestedInitialFocus,
        onInitialFocusRequested
    )
    FirstPartyNameTextField(
        value,
        { firstName ->
            onValueChange(firstName)
            // The new text goes in the first slot; the other five are the values from the current
            // composition.
            onEvent(
                SignUpDataCaptureEvent.TextFieldsChange(
                    firstName,
                    lastName,
                    birthYear,
                    zipCode,
                    gender,
                    dateOfBirth
                )
            )
        },
        focusManager,
        FirstPartyNameType.FirstName,
        modifier,
        isLoading
    )
}

/**
 * Last name field. Its IME behaviour depends on state.showKeyboardDoneAction, which decides
 * whether this field submits the form from the keyboard.
 */
@Composable
private fun RowScope.RenderLastNameField(
    value: String,
    onValueChange: (String) -> Unit,
    onEvent: ((SignUpDataCaptureEvent) -> Unit),
    firstName: String,
    birthYear: String,
    zipCode: String,
    gender: String,
    dateOfBirth: String,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    hasPreviousField: Boolean,
    state: SignUpDataCaptureUiState,
    onNext: () -> Unit,
    onFocusRequesterChange: (FocusRequester) -> Unit,
    hasRequestedInitialFocus: Boolean,
    onInitialFocusRequested: () -> Unit
) {
    // Done shows a submit key and Next a forward key. The callback below is chosen from the same
    // flag, so the key and its action always match.
    val keyboardOptions = if (state.showKeyboardDoneAction) {
        KeyboardOptions(imeAction = ImeAction.Done)
    } else {
        KeyboardOptions(imeAction = ImeAction.Next)
    }
    // As the last field the keyboard submits the form, otherwise it moves on to the next field
    val keyboardActions = if (state.showKeyboardDoneAction) {
        // Done sends ContinueClick with value as the last name. It calls onEvent directly and does
        // not go through the button or check its enabled state.
        KeyboardActions(
            onDone = {
                onEvent(
                    SignUpDataCaptureEvent.ContinueClick(
                        firstName,
                        value,
                        birthYear,
                        zipCode,
                        gender,
                        dateOfBirth
                    )
                )
            }
        )
    } else {
        // Order matters: the birth year dropdown is expanded first, and then focus moves to the
        // next focusable element.
        KeyboardActions(
            onNext = {
                onNext()
                focusManager.moveFocus(FocusDirection.Next)
            }
        )
    }
    val modifier = Modifier.attachFocusRequesterIfNecessary(
        hasPreviousField,
        focusRequester,
        onFocusRequesterChange,
        hasRequestedInitialFocus,
        onInitialFocusRequested
    )
    FirstPartyNameTextField(
        value,
        { lastName ->
            onValueChange(lastName)
            // lastName is the new text; firstName and the other values come from the current
            // composition.
            onEvent(
                SignUpDataCaptureEvent.TextFieldsChange(
                    firstName,
                    lastName,
                    birthYear,
                    zipCode,
                    gender,
                    dateOfBirth
                )
            )
        },
        focusManager,
        FirstPartyNameType.LastName,
        modifier,
        state.loading,
        keyboardOptions,
        keyboardActions
    )
}

/**
 * Renders nothing when postalCodeType is null, but the caller still counts the item as a previous
 * field.
 */
@Composable
private fun RowScope.RenderPostalCodeField(
    value: String,
    onValueChange: (String) -> Unit,
    onEvent: ((SignUpDataCaptureEvent) -> Unit),
    firstName: String,
    lastName: String,
    birthYear: String,
    gender: String,
    dateOfBirth: String,
    isLoading: Boolean,
    postalCodeType: PostalCodeType?,
    genderFocusRequester: FocusRequester,
    onNext: () -> Unit,
    focusRequester: FocusRequester,
    hasPreviousField: Boolean,
    onFocusRequesterChange: (FocusRequester) -> Unit,
    hasRequestedInitialFocus: Boolean,
    onInitialFocusRequested: () -> Unit
) {
    if (postalCodeType != null) {
        // Next expands the gender dropdown and moves focus straight to the gender field. This
        // depends on the gender field being composed, because genderFocusRequester is attached
        // only there.
        val keyboardActions = KeyboardActions(
            onNext = {
                onNext()
                genderFocusRequester.requestFocus()
            }
        )
        val modifier = Modifier
            .weight(1f)
            .testTag("zip-code-field")
            .attachFocusRequesterIfNecessary(
                hasPreviousField,
                focusRequester,
                onFocusRequesterChange,
                hasRequestedInitialFocus,
                onInitialFocusRequested
            )
        // postalCodeType is smart-cast to non-null by the check above and passed to the text
        // field.
        ZipOrPostalCodeTextField(
            value,
            { zipCode ->
                onValueChange(zipCode)
                onEvent(
                    SignUpDataCaptureEvent.TextFieldsChange(
                        firstName,
                        lastName,
                        birthYear,
                        zipCode,
                        gender,
                        dateOfBirth
                    )
                )
            },
            LabelStringIds.zipCodeLabel,
            postalCodeType,
            modifier,
            isLoading,
            keyboardActions
        )
    }
}

/**
 * Gender dropdown. Unlike the birth year list, a selection here does not clear focus. Expansion is
 * driven by the isExpanded flag owned by SignUpDataCaptureScreenContent.
 */
@Composable
private fun RowScope.RenderGenderField(
    value: String,
    onValueChange: (String) -> Unit,
    onEvent: ((SignUpDataCaptureEvent) -> Unit),
    firstName: String,
    lastName: String,
    birthYear: String,
    zipCode: String,
    dateOfBirth: String,
    isExpanded: Boolean,
    onDismiss: () -> Unit,
    options: List<String>,
    genderFocusRequester: FocusRequester,
    focusRequester: FocusRequester,
    hasPreviousField: Boolean,
    onFocusRequesterChange: (FocusRequester) -> Unit,
    hasRequestedInitialFocus: Boolean,
    onInitialFocusRequested: () -> Unit
) {
    // The gender requester is always attached so the postal code field can target it. When gender
    // is the first field, the shared requester is attached to the same node as well.
    val modifier = Modifier
        .weight(1f)
        .testTag("gender-list")
        .focusRequester(genderFocusRequester)
        .attachFocusRequesterIfNecessary(
            hasPreviousField,
            focusRequester,
            onFocusRequesterChange,
            hasRequestedInitialFocus,
            onInitialFocusRequested
        )
    DropDownTextField(
        modifier,
        value,
        { gender ->
            onValueChange(gender)
            // gender is the new selection; the other five values come from the current
            // composition.
            onEvent(
                SignUpDataCaptureEvent.TextFieldsChange(
                    firstName,
                    lastName,
                    birthYear,
                    zipCode,
                    gender,
                    dateOfBirth
                )
            )
        },
        LabelStringIds.genderLabel,
        options,
        isExpanded,
        onDismiss
    )
}

// Only the first field gets the shared focus requester and asks for focus once it has been laid out
@Composable
private fun Modifier.attachFocusRequesterIfNecessary(
    hasPreviousField: Boolean,
    focusRequester: FocusRequester,
    onFocusRequesterChange: (FocusRequester) -> Unit,
    hasRequestedInitialFocus: Boolean,
    onInitialFocusRequested: () -> Unit
): Modifier =
    if (!hasPreviousField) {
        // Attaching the requester here is what makes requestFocus on the shared requester land on
        // this field, including the restore after loading ends.
        this.focusRequester(focusRequester)
            .onFocusChanged {
                if (it.isFocused) {
                    // Reports only gaining focus, so SignUpDataCaptureScreen can remember it;
                    // losing focus reports nothing.
                    onFocusRequesterChange(focusRequester)
                }
            }
            .onGloballyPositioned {
                // Requesting focus from onGloballyPositioned waits until the requester is attached
                // and laid out. The flag stops every later layout pass from pulling focus back
                // here.
                if (!hasRequestedInitialFocus) {
                    focusRequester.requestFocus()
                    // Sets hasRequestedInitialFocus in SignUpDataCaptureScreenContent; this lambda
                    // sees the new value only after the next recomposition.
                    onInitialFocusRequested()
                }
            }
    } else {
        // Later fields do not attach the shared requester but still report it when they gain
        // focus, so lastFocusedRequester always points at the first field's requester.
        this.onFocusChanged {
            if (it.isFocused) {
                onFocusRequesterChange(focusRequester)
            }
        }
    }
