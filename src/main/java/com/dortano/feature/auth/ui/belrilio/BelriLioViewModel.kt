/*
 * Completes a partially created account. At construction it starts separate coroutines that load
 * the form sections, the app logo and the background, plus gender and birth-year options when a
 * recovery code arg is present, and each writes its own part of BelriLioUiState through reduce.
 * User events come in through handleEvent. Text edits go into the private fieldValues map and
 * decide whether the submit button is enabled. Submitting sends fieldValues to the finalize use
 * case; a success then signs in and picks a navigation target, while failures become label text
 * shown as an in-app notification.
 */
package com.dortano.feature.auth.ui.belrilio

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import app.applogo.mapping.toAppLogo
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.labels.toViewState
import app.report.ErrorReport
import app.signup.dataCapture.GetFirstPartyDataConfigurationUseCase
import signupform.SignUpField
import common.result.Result
import com.dortano.feature.account.usecase.GetWidgetFromSignupFooterUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.analytics.AuthAnalyticsEvent
import auth.signin.SignInCredentials
import auth.signin.SignInFailure
import com.dortano.feature.auth.usecase.BelriLioUseCase
import com.dortano.feature.auth.usecase.FetchListUseCase
import com.dortano.feature.auth.usecase.BelriLioUseCase2
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.auth.usecase.SignInUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController
import com.dortano.feature.labels.usecase.LabelCountUseCase
import logging.Log2
import logos.LogoScreen
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import belrilio.FinalizeAccountFailure
import kotlinx.coroutines.flow.collectLatest

/**
 * All dependencies are use cases or services. navArgs supplies the prefilled values, the token and
 * the deeplink state that several methods below read.
 */
@Instrumented
internal class BelriLioViewModel(
    private val getBelriLioFormUseCase: BelriLioUseCase2,
    private val finalizePartialAccountUseCase: BelriLioUseCase,
    private val getFirstPartyDataConfigurationUseCase: GetFirstPartyDataConfigurationUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val getCountryCodesUseCase: FetchListUseCase,
    private val getWidgetFromSignupFooterUseCase: GetWidgetFromSignupFooterUseCase,
    private val signInUseCase: SignInUseCase,
    private val featureFlags: FeatureFlags,
    private val inAppNotificationEvents: NotificationController,
    private val labels: Labels,
    private val getLabelResourceIdUseCase: LabelCountUseCase,
    private val navArgs: BelriLioArgs,
    private val analytics: AnalyticsListener,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase
) : BaseViewModel<BelriLioUiState, BelriLioEvent, BelriLioNavigation>(BelriLioUiState()) {
    /**
     * Only TextFieldChange uses currentState, passing the sections shown now so that validity is
     * checked against the current form.
     */
    override fun handleEvent(event: BelriLioEvent, currentState: BelriLioUiState) {
        when (event) {
            is BelriLioEvent.TextFieldChange -> onFieldChanged(event.fieldName, event.text, currentState.fields)
            BelriLioEvent.TermsClick -> onTermsPressed()
            BelriLioEvent.PrivacyClick -> onPrivacyPressed()
            BelriLioEvent.FinalizeAccountClick -> finalizeAccount()
            BelriLioEvent.BackClick -> navigate(BelriLioNavigation.NavigateBack)
            BelriLioEvent.CloseWebViewClick -> clearFormErrors()
        }
    }

    /**
     * Holds the input sent on finalize, keyed by field name. It is kept outside the UI state,
     * filled by loadBelriLioForm and onFieldChanged, and read as-is by finalizeAccount, so any key
     * stored here is submitted even if no form element carries it.
     */
    private val fieldValues = mutableMapOf<String, String>()

    /**
     * Each loader launches its own coroutine, and the config loader only when a recovery code arg
     * exists. Their reduce calls can land in any order, but each copies only its own state fields.
     */
    init {
        handleAuthenticationBackground()
        loadAppLogo()
        loadBelriLioForm()
        loadConfigDataIfRequired()
    }

    private fun finalizeAccount() {
        launch {
            // Both outcome handlers set isLoading back to false, so the spinner clears on success
            // and on failure.
            reduce { copy(isLoading = true) }
            val result = finalizePartialAccountUseCase(
                BelriLioUseCase.Params(
                    otpToken = navArgs.landingText,
                    fieldInputs = fieldValues
                )
            )
            // The submit event is tracked after the use case returns, whatever the result.
            trackSignUpSubmitted()
            when (result) {
                is Result.Success -> handleFinalizeAccountSuccess(result.value.mobileRecoveryCode)
                is Result.Failure -> handleFinalizeAccountError(result.error)
            }
        }
    }

    private fun loadBelriLioForm() {
        launch {
            // signInErrorMessage, or empty when null, is passed as the mobile prefill and is also
            // appended to the mobile field value below.
            val landingErrorMessage: String = navArgs.signInErrorMessage.orEmpty()
            val fetchedList = getBelriLioFormUseCase()
            val sectionList = fetchedList.toUiModel(
                getLabelResourceId = { getLabelResourceIdUseCase(it) },
                mobileNumber = landingErrorMessage,
                email = navArgs.recoveryCode.orEmpty()
            )
            reduce {
                copy(fields = sectionList)
            }
            val elements = sectionList.flatMap { section ->
                section.elements
            }
            // Seeds fieldValues from the loaded elements so that fields the user never edits are
            // still submitted. For example, with recoveryCode "x" the email element stores "x",
            // and an element with any other name stores its prefilledText.
            elements.forEach { formElement ->
                when (formElement.fieldName) {
                    FIELD_NAME_EMAIL -> fieldValues[formElement.fieldName] = navArgs.recoveryCode.orEmpty()
                    // The stored value is navArgs.landingErrorMessage followed by
                    // signInErrorMessage, each empty when null; "44" and "7700" give "447700".
                    FIELD_NAME_MOBILE -> fieldValues[formElement.fieldName] = navArgs.landingErrorMessage.orEmpty() + landingErrorMessage
                    FIELD_NAME_CONSENTS -> {
                        // Accepting terms and privacy pre-sets the terms entry to "true" and the
                        // marketing entry to "false"; consent elements without that type add nothing to
                        // fieldValues.
                        if (formElement.consentTypes.contains(BelriLioUiState.Element.ConsentType.TermsAndPrivacy)) {
                            fieldValues[FIELD_NAME_TERMS] = "true"
                            fieldValues[FIELD_NAME_MARKETING] = "false"
                        }
                    }
                    else -> fieldValues[formElement.fieldName] = formElement.prefilledText
                }
            }
            // The page-load event fires only after the form has loaded and fieldValues is seeded.
            // Country codes are then fetched only if a mobile element exists.
            trackAccountFinalized()
            populateFormElements(elements)
        }
    }

    private fun loadAppLogo() {
        launch {
            // Asks for the logo of the auth journey screen and maps it to the UI model.
            val appLogo = getAppLogoUseCase.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.AuthJourney))
            reduce { copy(appLogo = appLogo.toAppLogo()) }
        }
    }

    private fun loadConfigDataIfRequired() {
        // Without a recovery code arg, genderList and yearOfBirthList keep their initial values.
        if (navArgs.recoveryCode != null) {
            launch {
                var extractedDropdownOptions: List<String> = emptyList()
                var extractedNumericOptions: List<String> = emptyList()
                // If the flattened configuration holds several Gender or BirthYear entries, the
                // last one wins. A null options or years list gives an empty list.
                getFirstPartyDataConfigurationUseCase().flatten().forEach { it ->
                    if (it is SignUpField.Gender) {
                        extractedDropdownOptions = it.options?.map { option ->
                            labels.getLabelByKey(option.labelKey)
                        } ?: emptyList()
                    } else if (it is SignUpField.BirthYear) {
                        // Each year passes through toInt before toString, so the list holds
                        // integer text.
                        extractedNumericOptions = it.years?.map { option -> option.toInt().toString() } ?: emptyList()
                    }
                }
                reduce {
                    copy(
                        genderList = extractedDropdownOptions,
                        yearOfBirthList = extractedNumericOptions
                    )
                }
            }
        }
    }

    private fun populateFormElements(elements: List<BelriLioUiState.Element>) {
        if (elements.any { it.fieldName == FIELD_NAME_MOBILE }) {
            launch {
                // navArgs.landingErrorMessage is matched against each entry's mobileCountryCode to
                // pick the default country.
                val mobileCountryCode = navArgs.landingErrorMessage.orEmpty()
                val codesList = getCountryCodesUseCase.load()
                // load may return null; in that case nothing is selected and the state gets an
                // empty list.
                val selectedCountry = codesList?.firstOrNull { it.mobileCountryCode == mobileCountryCode }
                if (selectedCountry != null) {
                    // Marks the country matching the pre-filled code as the default one
                    val refreshedCodeList = codesList.orEmpty().map { countryCode ->
                        countryCode.copy(defaultCountry = countryCode === selectedCountry)
                    }
                    reduce {
                        copy(countryCodes = refreshedCodeList)
                    }
                } else {
                    reduce {
                        copy(countryCodes = codesList ?: emptyList())
                    }
                }
            }
        }
    }

    /**
     * Builds the text shown after sign-in fails. A FailedToSignIn whose code is not UNKNOWN uses
     * that code as a label key, and a null code does not count as UNKNOWN. UNKNOWN and every other
     * failure type use the signInError label. An empty result falls back to the generic error.
     */
    private fun getSignInErrorText(signInError: SignInFailure): String {
        val errorText = when (signInError) {
            is SignInFailure.FailedToSignIn -> {
                val errorCode = (signInError.errorCode ?: "")
                if (errorCode != "UNKNOWN") {
                    labels.getLabelByKey(errorCode)
                } else {
                    labels.getFormattedString(LabelStringIds.signInError)
                }
            }
            else -> labels.getFormattedString(LabelStringIds.signInError)
        }
        return errorText.ifEmpty {
            labels.getFormattedString(LabelStringIds.genericError)
        }
    }

    private fun handleAuthenticationBackground() {
        launch {
            // collectLatest keeps collecting, so each emitted background replaces the previous
            // one, and a null value clears it.
            getAuthJourneyBackgroundUrlUseCase().collectLatest {
                reduce {
                    copy(authenticationBackground = it?.toViewState())
                }
            }
        }
    }

    /**
     * Clears loading, resolves the message, tracks the error and shows an assertive error
     * notification. No navigation happens, so the user stays on the form and can submit again.
     */
    private fun handleFinalizeAccountError(error: FinalizeAccountFailure) {
        reduce { copy(isLoading = false) }
        val errorText = when (error) {
            is FinalizeAccountFailure.FinalizeAccountError -> {
                // A non-null code is looked up as a label key; a null code or an empty label falls
                // back to the generic error here.
                error.errorCode?.run {
                    labels.getLabelByKey(this).ifEmpty { labels.getFormattedString(LabelStringIds.genericError) }
                } ?: labels.getFormattedString(LabelStringIds.genericError)
            }
            is FinalizeAccountFailure.GenericFinalizeAccountFailure -> labels.getFormattedString(LabelStringIds.genericError)
        }
        trackFinalizeError(error)
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(errorText),
                announcement = InAppNotification.Announcement.Assertive
            )
        )
    }

    /**
     * Runs after a successful finalize. Sign-in is flagged as a mobile partial account when a
     * signInErrorMessage arg exists.
     */
    private suspend fun handleFinalizeAccountSuccess(mobileRecoveryCode: String?) {
        trackSignInAttempt()
        val signInResult = signInUseCase.execute(SignInCredentials.FinalizedPartialAccountSignIn(isMobilePartialAccount = hasSignInArg()))
        val signInError = (signInResult as? Result.Failure)?.error
        val signInErrorText = if (signInError != null) getSignInErrorText(signInError) else null
        // isLoading is cleared only after sign-in returns, so the spinner covers both the finalize
        // call and the sign-in call.
        reduce { copy(isLoading = false) }
        when {
            // A recovery code with the AccountRecoveryCode flag on takes priority, even when
            // sign-in failed; the sign-in error text, or null, travels to the recovery screen.
            // Otherwise a successful sign-in goes to the fallback route and a failed one goes to
            // showSignInError.
            mobileRecoveryCode != null && featureFlags.isEnabled(FeatureFlag.AccountRecoveryCode) -> navigate(
                BelriLioNavigation.NavigateToAccountRecovery(
                    recoveryCode = mobileRecoveryCode,
                    signInErrorMessage = signInErrorText,
                    deeplinkNavigation = navArgs.deeplinkNavigation
                )
            )
            signInErrorText == null -> navigateAfterSignInFallback()
            else -> showSignInError(signInErrorText)
        }
    }

    /**
     * Used as the isEmailPartialAccount flag in the submit and error analytics events.
     */
    private fun hasRecoveryCodeArg() = navArgs.recoveryCode != null

    private fun hasSignInArg() = navArgs.signInErrorMessage != null

    private fun navigateAfterSignInFallback() {
        // A pending deeplink hands control to the deeplink handler. Otherwise the homepage opens
        // with a success notification to show on arrival.
        if (navArgs.deeplinkNavigation.hasDeeplink) {
            navigate(BelriLioNavigation.NavigateDeeplinkHandler)
        } else {
            navigate(
                BelriLioNavigation.NavigateToHomepage(
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                    landingNotification = InAppNotification(
                        icon = InAppNotification.Icon.Success,
                        message = InAppNotification.Label.Text(labels.getFormattedString(LabelStringIds.signInSuccess))
                    )
                )
            )
        }
    }

    private fun showSignInError(signInErrorMessage: String) {
        // The FlexForm flag chooses which entry screen receives the error. Both destinations carry
        // the same deeplink state and message.
        val destination = if (featureFlags.isEnabled(FeatureFlag.FlexForm)) {
            BelriLioNavigation.NavigateToInputUserIdentifier(
                deeplinkNavigation = navArgs.deeplinkNavigation,
                landingErrorMessage = signInErrorMessage
            )
        } else {
            BelriLioNavigation.NavigateToSignIn(
                deeplinkNavigation = navArgs.deeplinkNavigation,
                landingErrorMessage = signInErrorMessage
            )
        }
        navigate(destination)
    }

    private fun clearFormErrors() {
        // Setting webView to null closes the legal document view; no other state changes.
        reduce { copy(webView = null) }
    }

    private fun onPrivacyPressed() {
        launch {
            // When the footer widget or its content is null, an error is logged and an error
            // notification is shown instead of opening the web view.
            val cachedPrivacyPolicyUrl = getWidgetFromSignupFooterUseCase.execute(GetWidgetFromSignupFooterUseCase.LegalLinkType.Privacy)?.content

            cachedPrivacyPolicyUrl?.let { url ->
                reduce {
                    copy(webView = url)
                }
            } ?: run {
                Log2.error(ErrorReport()) { "Failed to retrieve privacy policy on sign up" }
                inAppNotificationEvents.showNotification(
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.Text("")
                    )
                )
            }
        }
    }

    private fun onTermsPressed() {
        launch {
            // Follows the same flow as onPrivacyPressed, but for the terms link and with its own
            // log message.
            val cachedLegalDocumentUrl = getWidgetFromSignupFooterUseCase.execute(GetWidgetFromSignupFooterUseCase.LegalLinkType.Terms)?.content

            cachedLegalDocumentUrl?.let { url ->
                reduce {
                    copy(webView = url)
                }
            } ?: run {
                Log2.error(ErrorReport()) { "Failed to retrieve terms and conditions on finalize account" }
                inAppNotificationEvents.showNotification(
                    InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.Text("")
                    )
                )
            }
        }
    }

    private fun onFieldChanged(fieldName: String, text: String, sections: List<BelriLioUiState.Field>) {
        // The edit is stored first, so the new text counts in the validity check below.
        fieldValues[fieldName] = text
        var isFormValid = true

        val formElements = sections.flatMap { section ->
            section.elements
        }
        // The button is enabled only if no required element has a blank stored value. A required
        // field with no entry in fieldValues is skipped, not counted as invalid. For example,
        // required email "a@b" with required mobile "  " gives false; changing mobile to "7" gives
        // true.
        formElements.forEach { formElement ->
            if (!formElement.isOptional) {
                fieldValues[formElement.fieldName]?.let { value ->
                    if (value.isBlank()) {
                        isFormValid = false
                    }
                }
            }
        }
        reduce {
            copy(isFinalizeCtaEnabled = isFormValid)
        }
    }

    private fun trackSignUpSubmitted() {
        analytics.onEvent(
            AuthAnalyticsEvent.FinalizeAccountCtaClicked(
                isEmailPartialAccount = hasRecoveryCodeArg()
            )
        )
    }

    private fun trackFinalizeError(error: FinalizeAccountFailure) {
        // The code defaults to UNKNOWN and the reason to empty; a FinalizeAccountError replaces
        // each with its own value when that value is non-null.
        var errorCode: String = "UNKNOWN"
        var reason: String = ""
        when (error) {
            is FinalizeAccountFailure.FinalizeAccountError -> {
                errorCode = error.errorCode ?: "UNKNOWN"
                reason = error.reason ?: ""
            }
            is FinalizeAccountFailure.GenericFinalizeAccountFailure -> Unit // ignore, defaults to unknown
        }
        analytics.onEvent(
            AuthAnalyticsEvent.FinalizeAccountError(
                isEmailPartialAccount = hasRecoveryCodeArg(),
                errorCode = errorCode,
                reason = reason
            )
        )
    }

    /**
     * Sent right after finalize succeeds and before sign-in is attempted.
     */
    private fun trackSignInAttempt() {
        analytics.onEvent(AuthAnalyticsEvent.FinalizeAccountSuccess)
    }

    /**
     * Sends the page-load event, with isEmailPartialAccount set by the same recovery-code check as
     * hasRecoveryCodeArg.
     */
    private fun trackAccountFinalized() {
        analytics.onEvent(
            AuthAnalyticsEvent.PageLoad(
                isEmailPartialAccount = navArgs.recoveryCode != null
            )
        )
    }

    /**
     * Field-name keys shared by the form elements and fieldValues. The terms and marketingConsent
     * keys are only written into fieldValues when a consents element offers TermsAndPrivacy.
     */
    companion object {
        private const val FIELD_NAME_EMAIL = "email"
        private const val FIELD_NAME_MOBILE = "mobile"
        private const val FIELD_NAME_CONSENTS = "consents"
        private const val FIELD_NAME_TERMS = "terms"
        private const val FIELD_NAME_MARKETING = "marketingConsent"
    }
}
