/*
 * Drives the sign-up screen that collects first-party profile data and may then complete a
 * purchase. On creation it loads the logo and background in their own coroutines, resolves an
 * optional store product from the navigation arguments, and builds form rows plus a matching UI
 * config from the first-party data configuration. Each text change recomputes whether Continue is
 * enabled. Continue validates the postal code, submits the data, ensures entitlements, and then
 * either runs a plan change or navigates on. Purchase outcomes go to analytics through the shared
 * purchaseValues, which is cleared after a success or error event.
 */
package com.dortano.feature.auth.ui.datacapture

import app.analytics.event.AuthEvent
import app.labels.parseDateParts
import app.labels.toViewState
import app.billing4.PanelState
import app.billing4.ProductsCards.Section.Card as Card2
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.account.usecase.IsAccountFlagUseCase
import com.dortano.feature.account.usecase.SetFirstPartyDataUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.GetAuthStateUseCase
import com.dortano.feature.billing.usecase.ChangePlanUseCase
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import com.dortano.feature.billing.usecase.GetPostPurchaseBehaviourUseCase
import com.dortano.feature.billing.usecase.GetSingleStoreProductUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.analytics.IxviRixEvent
import com.dortano.feature.ixvirix.analytics.IxviRixEvent.PurchaseResult.Error as PurchaseError
import com.dortano.feature.ixvirix.analytics.IxviRixEvent.PurchaseResult.Successful as PurchaseSuccessful
import com.dortano.feature.ixvirix.analytics.IxviRixEvent.PurchaseResult.PurchaseValues
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.signup.dataCapture.GetFirstPartyDataConfigurationUseCase
import app.profile2.FirstPartyData
import signupform.DropdownOption
import signupform.PostalCodeType
import signupform.SignUpField
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.collectLatest
import logging.Log2
import app.applogo.mapping.toAppLogo
import logos.LogoScreen
import app.report.ErrorReport
import common.result.Result

/**
 * State starts as a default SignUpDataCaptureUiState and changes only through reduce with a copy;
 * suspend work runs inside launch. The navigation arguments supply the optional product SKU, the
 * notification paired with it, the deeplink flag and the pageFrom name sent with analytics.
 */
internal class SignUpDataCaptureViewModel(
    private val signUpDataCaptureNavArgs: SignUpDataCaptureDestination,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val getFirstPartyDataConfigurationUseCase: GetFirstPartyDataConfigurationUseCase,
    private val setFirstPartyDataUseCase: SetFirstPartyDataUseCase,
    private val analytics: AnalyticsListener,
    private val inAppNotificationEvents: NotificationController,
    private val getBillingPartnerUseCase: GetPartnerIdUseCase,
    private val labels: Labels,
    private val isAccountFreeUseCase: IsAccountFlagUseCase,
    private val changeBillingPlanUseCase: ChangePlanUseCase,
    private val ensureUserEntitlementsAreSetUseCase: EnsureEntitlementsSetUseCase,
    private val getProductsCardFromSku: GetSingleStoreProductUseCase,
    private val buildSignUpDataCaptureInAppNotification: InAppNotificationFactory,
    private val getNextPostPurchaseBehaviourUseCase: GetPostPurchaseBehaviourUseCase,
    private val getAuthJourneyBackgroundUrlUseCase: GetAuthStateUseCase,
) : BaseViewModel<SignUpDataCaptureUiState, SignUpDataCaptureEvent, DataCaptureNavigation>(
    initialState = SignUpDataCaptureUiState(),
) {
    /**
     * Analytics payload shared by the purchase trackers. buildNotification writes
     * notificationMessage into it. The success and error trackers each send one event from it and
     * then set it to null, so any later result events are skipped and buildNotification leaves it
     * null.
     */
    private var purchaseValues: PurchaseValues? = PurchaseValues()

    init {
        handleAuthenticationBackground()
        loadAppLogo()

        // These steps run in sequence. The product card is stored and its notification shown
        // before the screen view is tracked. Loading clears only after the rows and config are
        // published.
        launch {
            fetchProductsCard()
            trackDataCaptureScreen()
            setupValues()
            reduce { copy(loading = false) }
        }
    }

    /**
     * Builds one SignUpDataCaptureRow per configured group and maps each field to a row item. Each
     * field's settings are folded into a local copy of the UI config, which is published in the
     * single reduce at the end, so rows and config arrive together. If both a BirthYear and a
     * DateOfBirth field appear, the later one decides dateOfBirth.
     */
    private suspend fun setupValues() = with(awaitState()) {
        var uiConfig = signUpDataCaptureUiConfig
        val rows = getFirstPartyDataConfigurationUseCase().map { items ->
            SignUpDataCaptureRow(
                rowItems = items.map { item ->
                    when (item) {
                        is SignUpField.BirthYear -> {
                            val years = item.years.map { it.toInt().toString() }
                            val dateOfBirth = FormType.YearOfBirthList(years)
                            uiConfig = uiConfig.copy(dateOfBirth = dateOfBirth)
                            SignUpDataCaptureRowItem.BirthData(dateOfBirth)
                        }

                        is SignUpField.DateOfBirth -> {
                            val dateOfBirth = FormType.DateOfBirthPicker(item.allowedDateRange)
                            uiConfig = uiConfig.copy(dateOfBirth = dateOfBirth)
                            SignUpDataCaptureRowItem.BirthData(dateOfBirth)
                        }

                        is SignUpField.Gender -> {
                            // The dropdown shows translated labels while the config keeps the raw
                            // options, so findGenderCode can later map a chosen label back to its
                            // option value.
                            val genderValues = item.options.map {
                                labels.getLabelByKey(it.labelKey)
                            }
                            uiConfig = uiConfig.copy(genderList = item.options)
                            SignUpDataCaptureRowItem.GenderList(genderValues)
                        }

                        is SignUpField.ZipCode -> {
                            uiConfig = uiConfig.copy(postalCodeType = item.postalCodeType)
                            SignUpDataCaptureRowItem.PostalCode(item.postalCodeType)
                        }

                        // Only the presence of a name field turns its show flag on. When a name
                        // field is absent its flag stays false, and the name check then passes on
                        // empty input.
                        SignUpField.FirstName -> {
                            uiConfig = uiConfig.copy(showFirstName = true)
                            SignUpDataCaptureRowItem.FirstName
                        }

                        SignUpField.LastName -> {
                            uiConfig = uiConfig.copy(showLastName = true)
                            SignUpDataCaptureRowItem.LastName
                        }
                    }
                },
            )
        }
        // The keyboard done action depends on which field comes last in the final row; see
        // shouldShowKeyboardDoneAction.
        reduce {
            copy(
                signUpDataCaptureRows = rows,
                signUpDataCaptureUiConfig = uiConfig,
                showKeyboardDoneAction = shouldShowKeyboardDoneAction(rows),
            )
        }
    }

    /**
     * Both events carry every field value as a plain string. ContinueClick also passes the state
     * seen at dispatch, which supplies the postal code type and the gender options.
     */
    override fun handleEvent(
        event: SignUpDataCaptureEvent,
        currentState: SignUpDataCaptureUiState,
    ) {
        when (event) {
            is SignUpDataCaptureEvent.TextFieldsChange -> handleTextFieldsChange(
                event.firstNameValue,
                event.lastNameValue,
                event.birthYearValue,
                event.zipOrPostalCodeValue,
                event.genderValue,
                event.dateOfBirthValue,
            )

            is SignUpDataCaptureEvent.ContinueClick -> {
                handleContinueClick(
                    currentState = currentState,
                    firstNameValue = event.firstNameValue,
                    lastNameValue = event.lastNameValue,
                    birthYearValue = event.birthYearValue,
                    zipOrPostalCodeValue = event.zipOrPostalCodeValue,
                    genderValue = event.genderValue,
                    dateOfBirthValue = event.dateOfBirthValue,
                )
            }
        }
    }

    private fun handleTextFieldsChange(
        firstName: String,
        lastName: String,
        birthYear: String,
        zipOrPostalCode: String,
        gender: String,
        dateOfBirthValue: String,
    ) {
        // Continue is enabled only when every configured field has non-blank input; fields the
        // config leaves out count as valid. For example, with names shown and a postal code type
        // set, a blank zip keeps the button disabled even when both names are filled. Postal code
        // length is checked on click, not here.
        reduce {
            copy(
                isContinueButtonEnabled = signUpDataCaptureUiConfig.run {
                    firstName.isNameValid(showFirstName) &&
                        lastName.isNameValid(showLastName) &&
                        isDateOfBirthValid(birthYear, dateOfBirthValue, dateOfBirth) &&
                        zipOrPostalCode.isZipValid(postalCodeType) &&
                        gender.isGenderValid(genderList)
                },
            )
        }
    }

    private fun handleContinueClick(
        currentState: SignUpDataCaptureUiState,
        firstNameValue: String,
        lastNameValue: String,
        birthYearValue: String,
        zipOrPostalCodeValue: String,
        genderValue: String,
        dateOfBirthValue: String,
    ) {
        // The format check runs first. On a bad code it has already shown the error notification,
        // so returning here skips analytics, the loading state and submission.
        if (!validateZipOrPostalCode(zipOrPostalCodeValue, currentState.signUpDataCaptureUiConfig.postalCodeType)) {
            return
        }

        analytics.onEvent(AuthEvent.DataCaptureSubmitClick)
        reduce { copy(loading = true) }
        launch {
            // Gender is sent as the value of the option whose translated label matches the
            // selection, or null when no label matches.
            val result = setFirstPartyDataUseCase.execute(
                buildFirstPartyData(
                    firstNameValue = firstNameValue,
                    lastNameValue = lastNameValue,
                    birthYearValue = birthYearValue,
                    genderValue = currentState.findGenderCode(genderValue),
                    zipOrPostalCodeValue = zipOrPostalCodeValue,
                    dateOfBirthValue = dateOfBirthValue,
                ),
            )
            when (result) {
                is Result.Failure -> {
                    Log2.info(ErrorReport(), throwable = result.error, message = { "Error submitting sign up data capture" })
                    // Failure clears loading and keeps the form on screen, so the user can submit
                    // again.
                    reduce { copy(loading = false) }
                    showErrorNotification(labels.getFormattedString(LabelStringIds.genericError))
                }

                is Result.Success -> {
                    // The data is already saved at this point. If entitlements can't be ensured,
                    // the flow still leaves the screen and no purchase is attempted. The
                    // first-party data error rides on the homepage route, or is dropped when a
                    // deeplink is pending.
                    val entitlementsResult = ensureUserEntitlementsAreSetUseCase.execute()
                    if (!entitlementsResult) {
                        Log2.info(ErrorReport(), message = { "First party data sent but failed to retrieve user details" })
                        handleNotification(
                            notification = InAppNotification(
                                icon = InAppNotification.Icon.Error,
                                message = InAppNotification.Label.StringResource(LabelStringIds.firstPartyDataError),
                            ),
                        )
                        return@launch
                    }
                    // With a product card from the navigation arguments the purchase runs; without
                    // one the screen navigates on with no notification.
                    awaitState().productsCard?.let {
                        changeBillingPlan(it)
                    } ?: handleNotification()
                }
            }
        }
    }

    private fun handleAuthenticationBackground() {
        launch {
            // collectLatest applies each emitted background to state, and a null emission clears
            // it.
            getAuthJourneyBackgroundUrlUseCase()
                .collectLatest { authJourneyBackground ->
                    reduce {
                        copy(authenticationBackground = authJourneyBackground?.toViewState())
                    }
                }
        }
    }

    private fun loadAppLogo() {
        launch {
            // The logo is requested for the auth journey location. The result is converted with
            // toAppLogo and stored, with no separate failure branch here.
            val logoResult = getAppLogoUseCase.execute(
                GetAppLogoUseCase.AppLogoRequest(
                    logoLocation = LogoScreen.AuthJourney,
                ),
            )
            reduce {
                copy(appLogo = logoResult.toAppLogo())
            }
        }
    }

    private fun trackDataCaptureScreen() {
        analytics.onEvent(AuthEvent.DataCaptureScreen)
    }

    /**
     * Checks only the input that matches the configured birth form. The picker needs a date, and
     * the year list needs a non-empty list and a chosen year. With no birth field configured,
     * dateOfBirth is null and the check passes.
     */
    private fun isDateOfBirthValid(
        birthYearValue: String,
        dateOfBirthValue: String,
        dateOfBirth: FormType?,
    ): Boolean = when (dateOfBirth) {
        is FormType.DateOfBirthPicker -> dateOfBirthValue.isNotBlank()
        is FormType.YearOfBirthList -> dateOfBirth.yearOfBirthList.isNotEmpty() && birthYearValue.isNotBlank()
        else -> true
    }

    private fun String.isZipValid(
        postalCodeType: PostalCodeType?,
    ): Boolean = if (postalCodeType != null) {
        // Any configured postal code type makes the field required; length rules are applied
        // separately on click.
        isNotBlank()
    } else {
        true
    }

    private fun String.isGenderValid(
        genderOptions: List<DropdownOption>,
    ) = if (genderOptions.isNotEmpty()) {
        // An empty options list means gender isn't asked, so any input passes.
        isNotBlank()
    } else {
        true
    }

    private fun String.isNameValid(
        isNameEnabled: Boolean,
    ): Boolean = if (isNameEnabled) {
        isNotBlank()
    } else {
        true
    }

    /**
     * Compares the selected text against each option's translated label and returns the value of
     * the first match. It relies on getLabelByKey giving the same text it gave when setupValues
     * built the dropdown.
     */
    private fun SignUpDataCaptureUiState.findGenderCode(genderLabel: String): String? {
        return signUpDataCaptureUiConfig.genderList.find { dropDownType ->
            labels.getLabelByKey(dropDownType.labelKey) == genderLabel
        }?.value
    }

    private fun shouldShowKeyboardDoneAction(
        signUpDataCaptureRows: List<SignUpDataCaptureRow>,
    ): Boolean {
        // Example: rows [[FirstName, LastName]] end in LastName and give true. A last item of
        // PostalCode, GenderList or BirthData gives false, and so does an empty list of rows.
        val lastItem = signUpDataCaptureRows.lastOrNull()?.rowItems?.lastOrNull()
        return lastItem is SignUpDataCaptureRowItem.FirstName || lastItem is SignUpDataCaptureRowItem.LastName
    }

    /**
     * Shows the invalid postal code notification and returns false when the value breaks the rule
     * for its type. A null type, or any type other than ZipCode and PostCode, passes.
     */
    private fun validateZipOrPostalCode(zipOrPostalCodeValue: String, postalCodeType: PostalCodeType?): Boolean {
        return if (isZipCodeInvalid(postalCodeType, zipOrPostalCodeValue) ||
            isPostCodeInvalid(postalCodeType, zipOrPostalCodeValue)
        ) {
            showErrorNotification(labels.getFormattedString(LabelStringIds.invalidPostalCode))
            return false
        } else {
            return true
        }
    }

    /**
     * Zip codes need exactly five characters, and empty input passes here. For example, 1234 fails
     * at length 4 and 12345 passes.
     */
    private fun isZipCodeInvalid(postalCodeType: PostalCodeType?, zipOrPostalCodeValue: String): Boolean = if (postalCodeType == PostalCodeType.ZipCode) {
        zipOrPostalCodeValue.length != 5 && zipOrPostalCodeValue.isNotNullOrEmpty()
    } else {
        false
    }

    /**
     * Post codes need between 3 and 28 characters, and empty input passes. For example, AB fails
     * at length 2 and AB1 passes.
     */
    private fun isPostCodeInvalid(postalCodeType: PostalCodeType?, zipOrPostalCodeValue: String): Boolean = if (postalCodeType == PostalCodeType.PostCode) {
        zipOrPostalCodeValue.isNotNullOrEmpty() && (zipOrPostalCodeValue.length < 3 || zipOrPostalCodeValue.length > 28)
    } else {
        false
    }

    /**
     * Error messages here use an assertive announcement; the other notifications built in this
     * class set none.
     */
    private fun showErrorNotification(message: String) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(message),
                announcement = InAppNotification.Announcement.Assertive,
            ),
        )
    }

    private fun buildFirstPartyData(
        firstNameValue: String,
        lastNameValue: String,
        birthYearValue: String,
        genderValue: String?,
        zipOrPostalCodeValue: String,
        dateOfBirthValue: String,
    ): FirstPartyData {
        var year: String? = birthYearValue
        var month: String? = null
        var day: String? = null

        // A non-empty picker date replaces the birth year with its parsed year and adds month and
        // day. Otherwise only the year is set, taken as the text from the year list, and month and
        // day stay null.
        if (dateOfBirthValue.isNotEmpty()) {
            val parsedDateParts = dateOfBirthValue.parseDateParts()
            year = parsedDateParts.year
            month = parsedDateParts.month
            day = parsedDateParts.day
        }

        // initialDataCaptureComplete is true on every submission. The parsed day goes to birthDate
        // and the month to birthMonth.
        return FirstPartyData(
            firstName = firstNameValue,
            lastName = lastNameValue,
            birthYear = year,
            zipcode = zipOrPostalCodeValue,
            gender = genderValue,
            birthDate = day,
            birthMonth = month,
            initialDataCaptureComplete = true,
        )
    }

    private suspend fun fetchProductsCard() {
        // Without a SKU in the arguments nothing is fetched, the card stays unset and no purchase
        // notification shows; Continue then skips the plan change.
        val sku = signUpDataCaptureNavArgs.productsCardSku ?: return
        val productsCard = getProductsCardFromSku.getStoreProduct(sku)
        reduce { copy(productsCard = productsCard) }
        showPurchaseNotification(productsCard)
    }

    private fun showPurchaseNotification(productsCard: Card2?) {
        // The factory receives the card even when the store lookup returned null. When the factory
        // returns null, nothing is shown.
        val purchaseNotification = buildSignUpDataCaptureInAppNotification.create(
            notification = signUpDataCaptureNavArgs.notification,
            productsCard = productsCard,
        )
        purchaseNotification?.let { notification -> inAppNotificationEvents.showNotification(notification) }
    }

    private fun handleNotification(notification: InAppNotification? = null) {
        // Leaves the screen. A pending deeplink takes priority and drops the notification;
        // otherwise the homepage route carries it.
        if (signUpDataCaptureNavArgs.deeplinkNavigation.hasDeeplink) {
            navigate(DataCaptureNavigation.NavigateToDeeplinkHandler)
        } else {
            navigate(DataCaptureNavigation.NavigateToHomepage(notification))
        }
    }

    private fun changeBillingPlan(card: Card2) {
        // Purchases the card's CTA SKU and reacts to each result the flow emits. A missing SKU
        // goes straight to the billing error route. Loading turns loading on, and nothing here
        // turns it off, since every other outcome navigates away.
        launch {
            val sku = card.cta?.behaviour?.sku
            if (sku == null) {
                handleNotification(buildNotification())
                return@launch
            }
            val params = ChangePlanUseCase.Params(
                newPlanSku = sku,
                action = ChangePlanUseCase.Params.Action.Purchase,
            )
            changeBillingPlanUseCase(params = params).collect { result ->
                when (result) {
                    is ChangePlanUseCase.Result.Loading -> {
                        reduce { copy(loading = true) }
                    }

                    is ChangePlanUseCase.Result.Failure -> {
                        Log2.info(ErrorReport(), message = { "Failed to change billing plans in sign up data capture" })
                        trackPurchaseErrorAnalytics(isHandled = true, card = card)
                        handleNotification(buildNotification())
                    }

                    is ChangePlanUseCase.Result.UserCancel -> {
                        trackPurchaseCancelAnalytics()
                        handleNotification(buildNotification())
                    }

                    is ChangePlanUseCase.Result.Success -> {
                        // A success without a purchase token is treated as an error for both
                        // analytics and routing.
                        val notification = if (result.purchaseToken.isNotNullOrEmpty()) {
                            trackPurchaseSuccessAnalytics(result.purchaseToken, card)
                            buildPurchaseNotification(card, result.isDummyTransaction)
                        } else {
                            Log2.info(ErrorReport(), message = { "Failed to change billing plans in sign up data capture" })
                            trackPurchaseErrorAnalytics(isHandled = true, errorCode = null, card)
                            buildNotification()
                        }

                        handlePanelNotification(notification)
                    }
                }
            }
        }
    }

    /**
     * Dummy transactions use their own label with a product placeholder. Both labels wrap the card
     * title in bold tags.
     */
    private fun buildPurchaseNotification(
        card: Card2,
        isDummyTransaction: Boolean,
    ): InAppNotification =
        InAppNotification(
            icon = InAppNotification.Icon.Success,
            message = InAppNotification.Label.Text(
                text = if (isDummyTransaction) {
                    labels.getFormattedString(
                        LabelStringIds.purchaseDummyMessage,
                        "product" to "<b>${card.title}</b>",
                    )
                } else {
                    labels.getFormattedString(
                        LabelStringIds.purchaseOfferMessage,
                        "OFFER" to "<b>${card.title}</b>",
                    )
                },
            ),
        )

    private fun handlePanelNotification(notification: InAppNotification) {
        // The next post-purchase behaviour picks the route. For render instructions or an add-on
        // panel, the notification is shown here before navigating. With None, the notification
        // travels with the homepage or deeplink navigation instead.
        when (val panelState = getNextPostPurchaseBehaviourUseCase()) {
            is PanelState.RenderInstructions -> {
                inAppNotificationEvents.showNotification(notification)
                navigate(DataCaptureNavigation.NavigateToRenderInstructions(panelState.ctaType))
            }

            is PanelState.AddonPanel -> {
                inAppNotificationEvents.showNotification(notification)
                navigate(DataCaptureNavigation.NavigateToAddOnPicker)
            }

            is PanelState.None -> {
                handleNotification(notification)
            }
        }
    }

    private fun buildNotification(message: String? = null): InAppNotification {
        // Every call in this class passes no message, so the label is the billing error string
        // resource. Its resolved text is also stored for analytics while purchaseValues is still
        // set.
        val label: InAppNotification.Label = if (!message.isNullOrEmpty()) {
            InAppNotification.Label.Text(message)
        } else {
            InAppNotification.Label.StringResource(LabelStringIds.billingErrorMessage)
        }

        // The tracked message is resolved from the label's string resource.
        purchaseValues = purchaseValues?.copy(
            notificationMessage = labels.getFormattedString((label as InAppNotification.Label.StringResource).label),
        )
        return InAppNotification(
            icon = InAppNotification.Icon.Error,
            message = label,
        )
    }

    private fun trackPurchaseSuccessAnalytics(
        transactionId: String?,
        card: Card2,
    ) {
        // The tracked message uses the offer label with the plain title, or empty text when the
        // title is null. The title shown to the user is wrapped in bold tags instead.
        val resolvedNotificationMessage = labels.getFormattedString(
            LabelStringIds.purchaseOfferMessage,
            "OFFER" to (card.title ?: ""),
        )
        // The partner id is read before the coroutine starts. isAmazonDevice is true only when
        // that id equals the fixed partner string compared below.
        val billingPartnerId = getBillingPartnerUseCase()
        launch {
            purchaseValues?.let {
                val planSku = card.cta?.behaviour?.sku
                val isAccountFree = isAccountFreeUseCase.execute()
                analytics.onEvent(
                    event = PurchaseSuccessful(
                        purchaseValues = it.copy(
                            planSku = planSku,
                            planName = card.title,
                            planBillingHeadlineInfo = card.billingHeadlineInfo,
                            planType = card.title,
                            isLinked = false,
                            purchaseToken = transactionId,
                            partnerName = billingPartnerId,
                            isFree = isAccountFree,
                            notificationMessage = resolvedNotificationMessage,
                            isAmazonDevice = billingPartnerId == "AMAZON",
                        ),
                        pageFrom = signUpDataCaptureNavArgs.pageFrom.name,
                    ),
                )
                // Cleared after sending, so at most one purchase result event is reported from
                // these values.
                purchaseValues = null
            } ?: run { purchaseValues = null }
        }
    }

    /**
     * Cancellation sends only the partner id and pageFrom, and leaves purchaseValues untouched.
     */
    private fun trackPurchaseCancelAnalytics() {
        launch {
            val billingPartnerId = getBillingPartnerUseCase()
            analytics.onEvent(
                IxviRixEvent.CancelClick(
                    partnerName = billingPartnerId,
                    pageFrom = signUpDataCaptureNavArgs.pageFrom.name,
                ),
            )
        }
    }

    /**
     * Mirrors the success tracker without a token or message, and adds the error code and whether
     * the error was handled. Every call in this class passes isHandled true and no error code.
     */
    private fun trackPurchaseErrorAnalytics(
        isHandled: Boolean,
        errorCode: Int? = null,
        card: Card2,
    ) {
        launch {
            val billingPartnerId = getBillingPartnerUseCase()
            purchaseValues?.let {
                val planSku = card.cta?.behaviour?.sku
                val isFree = isAccountFreeUseCase.execute()

                analytics.onEvent(
                    event = PurchaseError(
                        purchaseValues = it.copy(
                            planSku = planSku,
                            planName = card.title,
                            planBillingHeadlineInfo = card.billingHeadlineInfo,
                            planType = card.title,
                            isLinked = false,
                            partnerName = billingPartnerId,
                            isFree = isFree,
                            isAmazonDevice = billingPartnerId == "AMAZON",
                        ),
                        errorCode = errorCode,
                        isHandled = isHandled,
                        pageFrom = signUpDataCaptureNavArgs.pageFrom.name,
                    ),
                )
                purchaseValues = null
            } ?: run { purchaseValues = null }
        }
    }

    companion object
}
