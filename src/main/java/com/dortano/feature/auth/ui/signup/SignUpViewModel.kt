/*
 * Drives the sign-up screen through BaseViewModel: handleEvent turns UI events into setState
 * reducers or into work run with launch, and navigate emits one-off navigation. The init block
 * starts the sign-up metric flow and loads the flags, logo, product card, background and form
 * details, each in its own step. A sign-up click sends the fields and consent map to
 * SignUpUseCase; the result leads to captcha, an error notification, or completeSignUp.
 * completeSignUp buys the card's plan through a BillingPlanCollector that is given this view
 * model, and the public suspend functions then end in handleAuthenticationNavigationFor. The typed
 * email and passwords are kept in the private fields triple, outside the UI state, so the button
 * check can reuse them.
 */
package com.dortano.feature.auth.ui.signup

import app.analytics.event.AuthEvent
import app.applogo.mapping.toAppLogo
import app.auth.navigation.SignUpRoute
import app.billing4.PanelState
import app.billing4.ProductsCards
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.report.ErrorReport
import app.signup.CaptchaState
import app.signup.SignUpError
import app.signup.dataCapture.IsFirstPartyDataCollectionEnabledUseCase
import auth.model.SignUpOptions
import captcha2.SignUpCredentials
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.account.usecase.GetAccountUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureNotification
import com.dortano.feature.auth.ui.signup.AuthenticationBackgroundAction.handleAuthenticationBackground
import com.dortano.feature.auth.ui.signup.LoadFormDetailsAction.loadFormDetails
import com.dortano.feature.auth.ui.signup.TopRightClickAction.handleTopRightClick
import com.dortano.feature.auth.usecase.AuthItemListUseCase
import com.dortano.feature.auth.usecase.FetchMarketingOptInUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase
import com.dortano.feature.auth.usecase.IsSignUpEnabledUseCase
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCase
import com.dortano.feature.auth.usecase.SignUpUseCase
import com.dortano.feature.billing.usecase.ChangePlanUseCase
import com.dortano.feature.billing.usecase.GetPostPurchaseBehaviourUseCase
import com.dortano.feature.billing.usecase.GetSingleStoreProductUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import common.result.Result
import inappnotifications.NotificationController
import logging.Log2
import logos.LogoScreen
import tracking2.TrackingController

/**
 * The sign-up form: email and password fields, the consent checkboxes of the sign-up options
 * (required ones on the first page, optional ones on a "more options" page when that flag is on),
 * and, after a successful sign-up, the purchase of the plan the user came with before going on
 * to data capture, the deeplink or the homepage. A sign-up that needs a captcha goes to captcha.
 */
@Suppress("TooManyFunctions", "LongParameterList")
internal class SignUpViewModel(
    private val signUpNavArgs: SignUpRoute,
    private val signUpUseCase: SignUpUseCase,
    internal val fetchMarketingOptInUseCase: FetchMarketingOptInUseCase,
    private val getConsentListUseCase: AuthItemListUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val isSignUpEnabledUseCase: IsSignUpEnabledUseCase,
    private val isFlexFormEnabledUseCase: IsFlexFormEnabledUseCase,
    private val isFlexFormSignUpUseCase: IsSignUpFlowEnabledUseCase,
    internal val inAppNotificationEvents: NotificationController,
    internal val userTrackingHelper: SignUpTracker,
    private val analytics: AnalyticsListener,
    private val metricTracker: TrackingController,
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
    private val changeBillingPlanUseCase: ChangePlanUseCase,
    private val getProductsCardFromSku: GetSingleStoreProductUseCase,
    private val getNextPostPurchaseBehaviourUseCase: GetPostPurchaseBehaviourUseCase,
    private val ensureUserEntitlementsAreSetUseCase: EnsureEntitlementsSetUseCase,
    private val isFirstPartyDataCollectionEnabledUseCase: IsFirstPartyDataCollectionEnabledUseCase,
    private val getFirstPartyDataUseCase: GetAccountUseCase,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : BaseViewModel<SignUpUiState, SignUpEvent, SignUpNavigation>(SignUpUiState(email = signUpNavArgs.email)) {

    /** The last typed email, password and confirmation, for the sign-up button check. */
    private var fields = Triple(signUpNavArgs.email, "", "")

    /**
     * The metric flow starts before anything else, so the stopTracking calls made on back or on
     * completion have a flow to close.
     */
    init {
        metricTracker.startTracking(SignUpMetricFlow())
        analytics.onEvent(if (isFlexFormSignUpUseCase()) AuthEvent.FlexFormSignUpScreen else AuthEvent.SignUpScreen)
        // The background collection runs for as long as the flow emits. Each later update goes
        // through handleAuthenticationBackground, an extension that is imported rather than
        // defined here.
        launch { getAuthJourneyBackgroundUrlUseCase().collect { handleAuthenticationBackground(it) } }
        // The flags are read synchronously within init, while the loads below run inside launch
        // blocks.
        loadFlags()
        launch {
            // Each launched load copies only its own fields into the state, so it does not matter
            // in which order they finish.
            val appLogo = getAppLogoUseCase(GetAppLogoUseCase.AppLogoRequest(logoLocation = LogoScreen.AuthJourney))
            setState { copy(appLogo = appLogo.toAppLogo()) }
        }
        launch {
            // When the route has no productsCardSku, the card stays null and completeSignUp later
            // skips the purchase.
            val productsCard = signUpNavArgs.productsCardSku?.let { getProductsCardFromSku.getStoreProduct(it) }
            setState { copy(productsCard = productsCard) }
        }
        launch { loadFormDetails() }
    }

    /** The route the sign-up was opened with. */
    fun getSignUpNavArgs(): SignUpRoute = signUpNavArgs

    /** Applies [reducer] to the current state; the form the action helpers use. */
    fun setStateFor(reducer: (SignUpUiState) -> SignUpUiState) = setState { reducer(this) }

    /**
     * Gives code outside this class a way to emit navigation through this view model's navigate.
     */
    fun sendEffect(navigation: SignUpNavigation) = navigate(navigation)

    private fun loadFlags() {
        // The flex form flag is read once and reused, so the "without sign-up" flag is true only
        // when both the flex form use case and FlexFormWithoutSignUp are on; with the flex form
        // off it stays false whatever that flag says.
        val isFlexFormEnabled = isFlexFormEnabledUseCase()
        setState {
            copy(
                isFlexFormEnabledFF = isFlexFormEnabled,
                isFlexFormWithoutSignupEnabledFF = isFlexFormEnabled && featureFlags.isEnabled(FeatureFlag.FlexFormWithoutSignUp),
                signUpMoreOptionsViewFF = featureFlags.isEnabled(FeatureFlag.SignUpShowSelectAllAndCheckboxTitle),
                isSignUpEnabled = isSignUpEnabledUseCase(),
            )
        }
    }

    /** Loads the consent checkboxes of the sign-up options; any shown makes the consents back-end driven. */
    suspend fun loadConsentListFor() {
        // A missing label gives an empty labelCode. Only a Checkbox element with mandatory set to
        // true is marked required, so every other element type is optional. Each box starts at the
        // option's defaultValue.
        val consents = getConsentListUseCase().map { properties ->
            ConsentCheckbox(
                labelCode = properties.label?.code.orEmpty(),
                target = properties.target,
                isCheckboxRequired = (properties.elementType as? SignUpOptions.SignupEntity.Properties.ElementType.Checkbox)?.mandatory == true,
                isChecked = properties.defaultValue,
            )
        }
        // The button is checked again because required consents may have just appeared. For
        // example, if a required box defaults to false, the button stays disabled even when all
        // three fields are filled.
        setState {
            copy(consentListState = ConsentListState(consents), backEndDrivenConsentCheckboxes = consents.isNotEmpty())
                .withSignUpButton()
        }
    }

    override fun handleEvent(event: SignUpEvent, currentState: SignUpUiState) {
        when (event) {
            is SignUpEvent.TextFieldsChange -> setState {
                // All three texts go into fields through withSignUpButton, but only the email is
                // kept in the UI state.
                copy(email = event.email).withSignUpButton(event.email, event.password, event.confirmPassword)
            }
            is SignUpEvent.CheckboxValueChange -> setState { withConsent(event.name, event.checked) }
            is SignUpEvent.SelectAllValueChange -> setState { withOptionalConsents(event.isSelected) }
            // Opens the more-options page; onBackClick closes it again before it leaves the
            // screen.
            SignUpEvent.NextClick -> setState { copy(isSignUpMoreOptionsViewEnabled = true) }
            SignUpEvent.BackClick -> onBackClick(currentState)
            SignUpEvent.TopRightClick -> launch { handleTopRightClick(currentState, currentState) }
            is SignUpEvent.SignUpClick -> signUp(event.email, event.password, event.confirmPassword, currentState)
            is SignUpEvent.LinkClick -> setState { copy(webView = labels.getLabelByKey(event.urlKey())) }
            SignUpEvent.CloseWebViewClick -> setState { copy(webView = "") }
            // This event arrives after the viewing-PIN step that onSignedUp navigates to, and
            // finishes the same way as a sign-up without that step.
            SignUpEvent.GarveTiaConfirmed -> completeSignUp()
        }
    }

    /**
     * Back on the more-options page only changes state. Back on the first page ends the metric
     * flow as Canceled before leaving.
     */
    private fun onBackClick(currentState: SignUpUiState) {
        // The more-options page goes back to the first page; the first page leaves sign-up.
        if (currentState.isSignUpMoreOptionsViewEnabled) {
            setState { copy(isSignUpMoreOptionsViewEnabled = false) }
        } else {
            metricTracker.stopTracking(SignUpMetricFlow(), TrackingController.TrackingStatus.Canceled)
            navigate(SignUpNavigation.NavigateBack)
        }
    }

    /**
     * The sign-up is sent with the fields and the consent map taken from the current state at the
     * time of the click.
     */
    private fun signUp(email: String, password: String, confirmPassword: String, currentState: SignUpUiState) {
        // Consents are keyed by target; if two share a target, associate keeps the later one.
        val consents = currentState.consentListState.consentList.associate { it.target to it.isChecked }
        // A target missing from the list gives null for that field of the analytics event.
        analytics.onEvent(AuthEvent.MarketingOptIn(consents["partnerMarketing"], consents["emailMarketing"]))
        // Both flags are cleared on the captcha and error paths. On success they stay set while
        // navigation continues.
        setState { copy(loading = true, creatingAccount = true) }
        launch {
            val params = SignUpUseCase.Params(email, email, password, confirmPassword, consents)
            // Captcha can be reached two ways: a Success result carrying CaptchaData, or a Failure
            // with CaptchaRequired. Both pass the same credentials and consents.
            when (val result = signUpUseCase(params)) {
                is Result.Success -> when (result.value) {
                    is CaptchaState.Success -> onSignedUp()
                    is CaptchaState.CaptchaData -> navigateToCaptcha(email, password, confirmPassword, consents)
                }
                is Result.Failure -> if (result.error is SignUpError.CaptchaRequired) {
                    navigateToCaptcha(email, password, confirmPassword, consents)
                } else {
                    onSignUpError(result.error)
                }
            }
        }
    }

    /**
     * The spinner is cleared first, because the user may come back to this form from captcha.
     */
    private fun navigateToCaptcha(email: String, password: String, confirmPassword: String, consents: Map<String, Boolean>) {
        setState { copy(loading = false, creatingAccount = false) }
        // The accept-all flag is true only when every consent is checked, and all() on an empty
        // map is true, so no consents counts as all accepted. The route's sku, pageFrom and
        // deeplink are passed on so that captcha can continue the same post-sign-up path.
        navigate(
            SignUpNavigation.NavigateToCaptcha(
                userCredentials = SignUpCredentials(email, password, confirmPassword, consents.values.all { it }, consents),
                productsCardSku = signUpNavArgs.productsCardSku,
                pageFrom = signUpNavArgs.pageFrom,
                deeplinkNavigation = signUpNavArgs.deeplinkNavigation,
            ),
        )
    }

    private fun onSignUpError(error: SignUpError) {
        // The error code is logged together with the exception.
        Log2.error(ErrorReport(), error.exception) { "Error in sign up: ${error.errorCode}" }
        setState { copy(loading = false, creatingAccount = false) }
        // An error without a code is tracked with an empty code.
        userTrackingHelper.trackSubmit(isError = true, code = error.errorCode.orEmpty())
        analytics.onEvent(
            if (isFlexFormSignUpUseCase()) AuthEvent.FlexFormSignUpError(error.errorCode) else AuthEvent.SignUpError(error.errorCode),
        )
        // The label keyed by the error code replaces the generic message when there is one.
        val message = labels.getLabelByKey(error.errorCode.orEmpty()).takeIf { it.isNotEmpty() }
            ?: labels.getFormattedString(LabelStringIds.genericError)
        // The notification shows either the label for the error code or the generic error text
        // when that label is empty.
        inAppNotificationEvents.showNotification(
            InAppNotification(icon = InAppNotification.Icon.Error, message = InAppNotification.Label.Text(message)),
        )
    }

    private fun onSignedUp() {
        // A successful submit is tracked with an empty code.
        userTrackingHelper.trackSubmit(isError = false, code = "")
        // With the account-level viewing PIN on, sign-up completes once the PIN is confirmed.
        if (featureFlags.isEnabled(FeatureFlag.AccountLevelGarveTia)) {
            // Completion waits for the GarveTiaConfirmed event that comes back from this
            // navigation.
            navigate(SignUpNavigation.NavigateToGarveTia)
        } else {
            completeSignUp()
        }
    }

    private fun completeSignUp() {
        // The metric flow ends as Finished here, whichever path leads to completion.
        metricTracker.stopTracking(SignUpMetricFlow(), TrackingController.TrackingStatus.Finished)
        analytics.onEvent(if (isFlexFormSignUpUseCase()) AuthEvent.FlexFormSignUpSuccess else AuthEvent.SignUpSuccess)
        launch {
            // The card is read from the latest state, where init stored the one looked up by the
            // route's sku.
            val card = awaitState().productsCard
            val sku = card?.cta?.behaviour?.sku
            // A purchase needs both a card and a sku on its CTA. If a card has no sku, it skips
            // the purchase but is still passed on, so data capture falls back to the route's sku.
            if (card == null || sku == null) {
                handleAuthenticationNavigationFor(null, SignUpDataCaptureNotification.None, card)
            } else {
                // The plan change runs as a Purchase of the card's sku. Its emitted results are
                // handled by a BillingPlanCollector that holds this view model and the card.
                changeBillingPlanUseCase(ChangePlanUseCase.Params(newPlanSku = sku, action = ChangePlanUseCase.Params.Action.Purchase))
                    .collect(BillingPlanCollector(this@SignUpViewModel, card))
            }
        }
    }

    /** The purchase failed: the user goes on signed up, with the billing error told to data capture. */
    suspend fun showBillingErrorFor(card: ProductsCards.Section.Card) {
        // BillingError is sent to data capture as the trigger. The error notification is shown
        // only on the deeplink branch, or passed to the homepage.
        handleAuthenticationNavigationFor(
            notification = InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.billingErrorMessage),
            ),
            dataCaptureTrigger = SignUpDataCaptureNotification.BillingError,
            card = card,
        )
    }

    /**
     * The notice shown after the plan step: none in the switch flow (it shows its own), the
     * cancelled-offer notice for an upgrade left undone, else the purchased offer.
     */
    fun buildNotificationFor(isUpgrade: Boolean, isSwitchFlow: Boolean, card: ProductsCards.Section.Card): InAppNotification? {
        // A null result means callers show nothing, because they apply it with notification?.let.
        if (isSwitchFlow) return null
        // The card title fills the OFFER placeholder of both messages; a missing title gives an
        // empty text.
        val offer = "OFFER" to card.title.orEmpty()
        return if (isUpgrade) {
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(labels.getFormattedString(LabelStringIds.billingCanceledMessage, offer)),
            )
        } else {
            InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = InAppNotification.Label.Text(labels.getFormattedString(LabelStringIds.purchaseOfferMessage, offer)),
            )
        }
    }

    /** The plan was bought: the post-purchase behaviour picks the next panel. */
    suspend fun handleProductPurchaseFor(purchaseToken: String, card: ProductsCards.Section.Card, isDummyTransaction: Boolean) {
        // A dummy transaction has its own message, filled through the "product" placeholder.
        val notification = if (isDummyTransaction) {
            InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = InAppNotification.Label.Text(
                    labels.getFormattedString(LabelStringIds.purchaseDummyMessage, "product" to card.title.orEmpty()),
                ),
            )
        } else {
            // With isUpgrade false, this always gives the success notice for the purchased offer.
            buildNotificationFor(isUpgrade = false, isSwitchFlow = false, card = card)
        }
        // The log records only whether a token was returned, never the token itself.
        Log2.info { "Sign up plan purchased: ${purchaseToken.isNotEmpty()}" }
        // The instructions and add-on branches show the notice and navigate right away, skipping
        // the entitlement call and the data capture check. Every other panel state goes through
        // handleAuthenticationNavigationFor.
        when (val panelState = getNextPostPurchaseBehaviourUseCase()) {
            is PanelState.RenderInstructions -> {
                notification?.let(inAppNotificationEvents::showNotification)
                navigate(SignUpNavigation.NavigateToRenderInstructions(panelState.ctaType))
            }
            is PanelState.AddonPanel -> {
                notification?.let(inAppNotificationEvents::showNotification)
                navigate(SignUpNavigation.NavigateToAddOnPicker)
            }
            else -> handleAuthenticationNavigationFor(notification, SignUpDataCaptureNotification.None, card)
        }
    }

    /**
     * Signed up: the entitlements are made sure of, then data capture when first-party data is
     * collected and the account has not completed it, else the deeplink or the homepage.
     */
    suspend fun handleAuthenticationNavigationFor(
        notification: InAppNotification?,
        dataCaptureTrigger: SignUpDataCaptureNotification,
        card: ProductsCards.Section.Card?,
    ) {
        // Entitlements are set first, before the account is read, on every branch.
        ensureUserEntitlementsAreSetUseCase()
        // Data capture is needed only when collection is on and the account fetch succeeds with
        // initialDataCaptureComplete exactly false. A failed fetch or a null value falls through
        // to the deeplink or homepage branches.
        val needsDataCapture = isFirstPartyDataCollectionEnabledUseCase() &&
            (getFirstPartyDataUseCase() as? Result.Success)?.value?.initialDataCaptureComplete == false
        when {
            // This branch passes the trigger rather than the notification, so no notification is
            // shown here. The card's sku is preferred over the route's.
            needsDataCapture -> navigate(
                SignUpNavigation.NavigateToDataCapture(
                    notification = dataCaptureTrigger,
                    pageFrom = signUpNavArgs.pageFrom,
                    productsCardSku = card?.cta?.behaviour?.sku ?: signUpNavArgs.productsCardSku,
                    deeplinkNavigation = signUpNavArgs.deeplinkNavigation,
                ),
            )
            // The notification is shown before the deeplink handler takes over, because that
            // navigation carries none.
            signUpNavArgs.deeplinkNavigation.hasDeeplink -> {
                notification?.let(inAppNotificationEvents::showNotification)
                navigate(SignUpNavigation.NavigateToDeeplinkHandler)
            }
            else -> navigate(SignUpNavigation.NavigateToHomepage(notification))
        }
    }

    private fun SignUpUiState.withConsent(target: String, checked: Boolean): SignUpUiState {
        // Every consent whose target matches takes the new value.
        val consents = consentListState.consentList.map { if (it.target == target) it.copy(isChecked = checked) else it }
        // The button is checked again, since a required box may have just changed. Select-all
        // comes from the optional boxes: for example, [true, true] gives true, [true, false] gives
        // null, and no optional boxes also gives null.
        return copy(
            consentListState = ConsentListState(consents),
            checkboxChangedByUser = true,
            // A single change resets the select-all choice to what the optional consents now say.
            resetSelectAllState = true,
            isSelectAllEnabled = consents.filterNot { it.isCheckboxRequired }.map { it.isChecked }.distinct().singleOrNull(),
        ).withSignUpButton()
    }

    /**
     * Select-all never touches required boxes, so the button state stays valid and is not
     * recomputed here.
     */
    private fun SignUpUiState.withOptionalConsents(selected: Boolean): SignUpUiState {
        val consents = consentListState.consentList.map { if (it.isCheckboxRequired) it else it.copy(isChecked = selected) }
        return copy(consentListState = ConsentListState(consents), isSelectAllEnabled = selected, resetSelectAllState = false)
    }

    /** Sign-up is possible with all three fields filled and every required consent given. */
    private fun SignUpUiState.withSignUpButton(
        email: String = fields.first,
        password: String = fields.second,
        confirmPassword: String = fields.third,
    ): SignUpUiState {
        // The fields triple is updated as a side effect. Calls that pass no texts reuse the last
        // typed values through the defaults, so a consent change is checked against the current
        // fields.
        fields = Triple(email, password, confirmPassword)
        val requiredGiven = consentListState.consentList.filter { it.isCheckboxRequired }.all { it.isChecked }
        // A field holding only whitespace counts as empty. Whether the password and its
        // confirmation match is not checked here.
        return copy(isSignUpButtonEnabled = email.isNotBlank() && password.isNotBlank() && confirmPassword.isNotBlank() && requiredGiven)
    }

    /** The label key of the page a consent link opens. */
    private fun SignUpEvent.LinkClick.urlKey(): String = when (this) {
        // These keys are looked up in labels to get the page's URL. Two pairs of link events share
        // a key.
        SignUpEvent.LinkClick.MarketingCLick -> "immersive.signup.marketing.url"
        SignUpEvent.LinkClick.PrivacyPolicyClick, PrivacyClick -> "immersive.signup.privacypolicy.url"
        SignUpEvent.LinkClick.AffiliatesClick -> "immersive.signup.affiliates.url"
        SignUpEvent.LinkClick.TermsClick, TermsOfUseClick -> "immersive.signup.terms.url"
    }
}
