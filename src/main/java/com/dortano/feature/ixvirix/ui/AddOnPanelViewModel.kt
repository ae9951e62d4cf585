/*
 * Loads the add-on product cards for a billing panel and turns them into UI state. It also reacts
 * to card selection and clicks, and runs a plan change when a card's action asks for one. Product
 * pages arrive as a flow and pass through ProductsCardsCollector, which fills uiPlans,
 * productsCards and the background. Clicks and selections read that state back through awaitState.
 * Purchase results from ChangePlanUseCase drive the softLoading flag, in-app notifications,
 * analytics and the final Close navigation. The fields hasAddOns, analyticsState and
 * billingPartnerName are shared between loading, clicks and the analytics events.
 */
package com.dortano.feature.ixvirix.ui

import app.billing4.BillingScreen
import app.billing4.ProductsCards
import app.billing4.isPlanSwitch
import app.billing4.toPurchaseType
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ixvirix.mapping.IxviRixUiModel
import app.ixvirix.mapping.toCardModel
import app.ixvirix.mapping.withCtaEnabled
import app.report.ErrorReport
import background.BackgroundFallback
import backgroundfallback.GetBackgroundFallbackUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.IsAccountFlagUseCase
import com.dortano.feature.billing.usecase.ChangePlanUseCase
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import com.dortano.feature.billing.usecase.GetProductsPageUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.analytics.IxviRixEvent
import com.dortano.feature.ixvirix.analytics.TrackedPage
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.core.compose.elements.BackgroundImage
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import logging.Log2
import inappnotifications.NotificationController

/**
 * State starts modal. navArgs supplies the panel configuration used for the products request,
 * navigation and notification delays, plus an optional notification shown once loading settles.
 */
internal class AddOnPanelViewModel(
    dispatcherProvider: DispatcherProvider,
    private val observeProductsCardsUseCase: GetProductsPageUseCase,
    private val getBackgroundFallbackUseCase: GetBackgroundFallbackUseCase,
    private val changeBillingPlanUseCase: ChangePlanUseCase,
    private val isAccountFreeUseCase: IsAccountFlagUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val featureFlags: FeatureFlags,
    private val navArgs: AddOnPanelState,
    private val labels: Labels,
    private val analytics: AnalyticsListener,
    getBillingPartnerUseCase: GetPartnerIdUseCase
) : BaseViewModel<IxviRixUiState, AddOnPanelEvent, IxviRixAction>(
    IxviRixUiState(isModal = true)
) {

    /**
     * The partner id is fetched on first use and then reused by every analytics event and by the
     * case-insensitive "amazon" check.
     */
    private val billingPartnerName: String by lazy { getBillingPartnerUseCase() }
    /**
     * Collects the clicked plan's name and sku before a purchase, then is merged into the success
     * or error event and set to null. Once it is null, later copies also yield null, so no further
     * purchase result events are sent from this instance.
     */
    private var analyticsState: IxviRixEvent.PurchaseResult.PurchaseValues? =
        IxviRixEvent.PurchaseResult.PurchaseValues()
    /**
     * Stays false until the first successful products emission, then mirrors
     * additionalInfo.hasUpgradablePlans for analytics.
     */
    private var hasAddOns: Boolean = false

    init {
        // The strikethrough flag is read once, when the view model is created.
        launch {
            reduce {
                copy(
                    shouldDisplayStrikethroughPrice = featureFlags.isEnabled(
                        FeatureFlag.DisplayStrikethroughPriceIxviRix
                    )
                )
            }
        }

        // Product loading runs on the main dispatcher under KEY, the same job key used by card
        // clicks and by purchase error tracking.
        launch(dispatcherProvider.main(), JobPolicy.Key(KEY)) {
            loadAddOns()
        }
    }

    override fun handleEvent(event: AddOnPanelEvent, currentState: IxviRixUiState) {
        // ChangeCurrentSection, SupportingCtaClicked and PurchaseConfirmed are accepted but do
        // nothing on this panel.
        when (event) {
            is AddOnPanelEvent.BackClick -> emitNavigation()
            is AddOnPanelEvent.PlanSelected -> onAddOnSelected(event.selectedPlan)
            is AddOnPanelEvent.PlanClicked -> onAddOnClicked(event.clickedPlan)
            is AddOnPanelEvent.TermsClicked -> openUrl(event.url)
            is AddOnPanelEvent.ChangeCurrentSection,
            is AddOnPanelEvent.SupportingCtaClicked,
            is AddOnPanelEvent.PurchaseConfirmed -> Unit
        }
    }

    private fun onAddOnClicked(uiPlan: IxviRixUiModel) {
        // Clicks share KEY with product loading.
        launch(jobPolicy = JobPolicy.Key(KEY)) {
            handleAddOnCardClicked(uiPlan)
        }
    }

    private fun onAddOnSelected(uiPlan: IxviRixUiModel) {
        // Selection uses its own key, so focus changes do not share a job key with loading or
        // purchasing.
        launch(jobPolicy = JobPolicy.Key(PLAN_SELECTED_KEY)) {
            handleAddOnCardSelected(uiPlan)
        }
    }

    private suspend fun handleAddOnCardClicked(uiPlan: IxviRixUiModel) {
        // Searches every section for the first card whose CTA sku matches the clicked plan. If
        // productsCards is null or nothing matches, card is null and only the generic error is
        // shown.
        val card = awaitState().productsCards?.sections
            ?.flatMap { it.cards }
            ?.find { it.cta?.behaviour?.sku == uiPlan.sku }
        val behaviour = card?.cta?.behaviour

        if (card != null && behaviour != null) {
            // Track the specific plan the user clicked on
            analytics.onEvent(
                IxviRixEvent.UpsellClick(
                    staticId = uiPlan.staticId,
                    hasOffer = hasAddOns,
                    partnerName = billingPartnerName,
                    pageType = TrackedPage.AddOn
                )
            )
            // Records which plan was clicked so the later purchase result event can report it.
            analyticsState = analyticsState?.copy(
                planName = uiPlan.title,
                planSku = uiPlan.sku
            )

            // A Keep action means no billing change: the panel just closes.
            if (behaviour.action == ProductsCards.Cta.Behaviour.BehaviourAction.Keep) {
                emitNavigation()
            } else {
                purchaseAddOn(card, behaviour, uiPlan)
            }
        } else {
            showGenericErrorNotification()
        }
    }

    private suspend fun handleAddOnCardSelected(uiPlan: IxviRixUiModel) {
        // The selected plan's sku must already be in uiPlans. Otherwise indexOfFirst returns -1
        // and the set call below throws IndexOutOfBoundsException.
        val currentPlans = awaitState().uiPlans
        val productsCards = awaitState().productsCards
        val previousPlanIndex = currentPlans.indexOfFirst { it.sku == uiPlan.sku }
        // All plans lose focus first, then the incoming plan replaces its own slot with whatever
        // hasFocus it carries. Example: plans A, B, C with B focused, and C is selected with
        // hasFocus true; the result is A false, B false, C true.
        val updatedPlans = currentPlans
            .map { it.copy(hasFocus = false) }
            .toMutableList()
            .apply { set(previousPlanIndex, uiPlan) }

        // Mirrors the same focus onto the raw cards. Cards with no CTA sku can never match, so
        // they are always unfocused.
        val updatedSections = productsCards?.sections
            ?.map { section ->
                section.copy(
                    cards = section.cards.map { card ->
                        val cardSku = card.cta?.behaviour?.sku
                        card.copy(hasFocus = if (cardSku == uiPlan.sku) uiPlan.hasFocus else false)
                    }
                )
            }
            ?.toList()

        // When productsCards is null, updatedSections is null too and productsCards stays null.
        reduce {
            copy(
                uiPlans = updatedPlans,
                productsCards = updatedSections?.let { sections ->
                    productsCards?.copy(sections = sections)
                }
            )
        }
    }

    private suspend fun purchaseAddOn(
        card: ProductsCards.Section.Card,
        behaviour: ProductsCards.Cta.Behaviour,
        uiPlan: IxviRixUiModel
    ) {
        // The CTA action and whether it is a plan switch together decide the purchase type sent to
        // billing.
        val purchaseType = behaviour.action.toPurchaseType(behaviour.isPlanSwitch())
        // A card with no sku sends an empty sku string.
        val params = ChangePlanUseCase.Params(
            newPlanSku = behaviour.sku.orEmpty(),
            action = purchaseType,
            hasOffer = card.hasOffer
        )
        // Soft loading must be on before collecting. While it is on, ProductsCardsCollector drops
        // product updates, until a terminal result clears it.
        reduce { withLoadingEnabled(this) }
        // Suspends until the plan-change flow completes; each emitted result is handled in order.
        changeBillingPlanUseCase(params).collect { result ->
            handlePurchaseResult(result, uiPlan)
        }
    }

    private fun withLoadingEnabled(it: IxviRixUiState) =
        it.copy(softLoading = true)

    private fun loadingDisabled() {
        reduce { withLoadingDisabled(this) }
    }

    private fun withLoadingDisabled(it: IxviRixUiState) =
        it.copy(softLoading = false)

    /**
     * A Loading result keeps softLoading true rather than showing a separate error.
     */
    private fun showPurchaseInProgressError() {
        reduce { withPurchaseCancelled(this) }
    }

    /**
     * Despite the name, this returns a state with softLoading set to true.
     */
    private fun withPurchaseCancelled(it: IxviRixUiState) =
        it.copy(softLoading = true)

    /**
     * Order: close the panel, clear loading, show the generic error, then send an error event
     * marked as handled with no numeric code.
     */
    private suspend fun handlePurchaseError(errorCode: String) {
        Log2.error(ErrorReport(), message = {
            getPurchaseErrorMessage(errorCode)
        })
        emitNavigation()
        loadingDisabled()
        showGenericErrorNotification()
        trackPurchaseErrorAnalytics(isHandled = true)
    }

    private fun getPurchaseErrorMessage(errorCode: String): String {
        return "Purchase error on add-on picker: $errorCode"
    }

    /**
     * Failure, Loading, Success and UserCancel each map to one handler. Only Success and Failure
     * close the panel.
     */
    private suspend fun handlePurchaseResult(
        result: ChangePlanUseCase.Result,
        uiPlan: IxviRixUiModel
    ) {
        when (result) {
            is ChangePlanUseCase.Result.Failure -> handlePurchaseError(result.error.errorCode)
            is ChangePlanUseCase.Result.Loading -> showPurchaseInProgressError()
            is ChangePlanUseCase.Result.Success -> handlePurchaseSuccess(
                title = uiPlan.title,
                transactionId = result.purchaseToken,
                isDummyTransaction = result.isDummyTransaction
            )

            is ChangePlanUseCase.Result.UserCancel -> showPurchaseFailure()
        }
    }

    /**
     * A user cancel only clears loading and logs CancelClick, so the panel stays open for another
     * choice.
     */
    private fun showPurchaseFailure() {
        reduce(::withFailureState)
        analytics.onEvent(
            IxviRixEvent.CancelClick(partnerName = billingPartnerName)
        )
    }

    private fun withFailureState(
        currentState: IxviRixUiState
    ) = currentState.copy(
        softLoading = false
    )

    private fun openUrl(url: String) {
        navigate(IxviRixAction.NavigateToWebPage(url))
    }

    /**
     * The success notification is shown first, which may include the configured delay. Then
     * analytics is launched, and the panel closes with the success flag set.
     */
    private suspend fun handlePurchaseSuccess(
        title: String?,
        transactionId: String,
        isDummyTransaction: Boolean,
    ) {
        showPurchaseNotification(title, isDummyTransaction)
        trackPurchaseSuccessAnalytics(transactionId = transactionId, title)
        emitNavigation(true)
    }

    /**
     * Every emission of the products page flow goes through the collector for as long as the KEY
     * job is active.
     */
    private suspend fun loadAddOns() =
        observeProductsCardsUseCase(getProductsParams())
            .collect(ProductsCardsCollector())

    /**
     * isFree is fetched from the account use case each time a page load is tracked.
     */
    private suspend fun trackPageLoadAnalytics() {
        analytics.onEvent(
            IxviRixEvent.PageLoad(
                hasUpgradablePlans = hasAddOns,
                isFree = isAccountFreeUseCase(),
                isAmazonDevice = billingPartnerName.contains("amazon", ignoreCase = true),
                partnerName = billingPartnerName,
                pageType = TrackedPage.AddOn,
            )
        )
    }

    /**
     * Every close, including one after a successful purchase or an error, also sends a BackClick
     * event.
     */
    private fun emitNavigation(isSuccessUpsell: Boolean = false) {
        val postPurchaseDestination = navArgs.configuration.postPurchaseDestination
        val panelType = navArgs.configuration.panelType
        navigate(IxviRixAction.Close(panelType, postPurchaseDestination, isSuccessUpsell))
        analytics.onEvent(IxviRixEvent.BackClick(hasOffer = hasAddOns, pageType = TrackedPage.AddOn))
    }

    /**
     * An inner class so it can update hasAddOns, call reduce and use the view model's helpers.
     */
    private inner class ProductsCardsCollector : FlowCollector<Result<ProductsCards, Throwable>> {
        override suspend fun emit(value: Result<ProductsCards, Throwable>) {
            // Product updates are ignored while a purchase is loading
            val state = awaitState()
            // This keeps a product refresh from replacing plans or clearing loading while a
            // purchase is running.
            if (state.softLoading) return

            when (value) {
                is Result.Success -> {
                    val productsCards = value.value
                    hasAddOns = productsCards.additionalInfo.hasUpgradablePlans

                    // Only the first section is shown. With no sections, the panel closes and any
                    // consent notification follows after the short delay.
                    val section = productsCards.sections.firstOrNull()
                    if (section == null) {
                        emitNavigation()
                        showConsentNotificationIfPresent(true)
                        return
                    }

                    val uiCards = section.cards.map { it.toCardModel() }
                    // The backend image is preferred. If it is absent, the fallback use case is
                    // tried, and if that also fails, backgroundImages becomes an empty list.
                    val background =
                        productsCards.additionalInfo.backgroundImage?.toPresentationLabel()
                            ?: getBackgroundFallback()
                    val template = if (featureFlags.isEnabled(FeatureFlag.IxviRixTemplateA)) {
                        IxviRixTemplate.TemplateA
                    } else {
                        IxviRixTemplate.Undefined
                    }

                    // uiPlans holds the cards with CTA enablement applied for the section, while
                    // allPlans keeps the plain mapped cards.
                    reduce {
                        copy(
                            backgroundImages = background?.let { image -> listOf(image) } ?: emptyList(),
                            uiPlans = uiCards.map { plan ->
                                plan.withCtaEnabled(section, disableButtons)
                            },
                            softLoading = false,
                            loadingOverlay = false,
                            title = section.tagline,
                            productsCards = productsCards,
                            allPlans = uiCards,
                            templateType = template
                        )
                    }

                    // Page-load analytics is sent only after state is updated, so hasAddOns
                    // already reflects this emission.
                    trackPageLoadAnalytics()
                    showConsentNotificationIfPresent()
                }

                is Result.Failure -> handleProductError(value.error)
            }
        }
    }

    /**
     * Runs in a new coroutine: the error is logged, the no-plans notification and analytics are
     * sent, then the panel closes.
     */
    private fun handleProductError(exception: Throwable) {
        launch {
            Log2.error(ErrorReport(), exception, message = {
                "Error retrieving add-ons."
            })
            showNoPlansError()
            emitNavigation()
        }
    }

    /**
     * Does nothing when navArgs carries no notification. The delay applies only when the panel is
     * closing at the same time.
     */
    private suspend fun showConsentNotificationIfPresent(navigatingAway: Boolean = false) {
        navArgs.notification?.also {
            if (navigatingAway) delay(notificationShowDelayMs)
            inAppNotificationEvents.showNotification(it)
        }
    }

    /**
     * A failed fallback lookup is treated as no background rather than as an error.
     */
    private suspend fun getBackgroundFallback(): BackgroundImage? {
        val fallback = when (val result = getBackgroundFallbackUseCase()) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }
        return fallback?.toPresentationFallback()
    }

    private fun trackErrorMessage(errorMessage: String) {
        analytics.onEvent(
            IxviRixEvent.PlansLoadError(
                errorMessage = errorMessage,
                pageType = TrackedPage.AddOn
            )
        )
    }

    /**
     * Runs in its own coroutine, so the Close navigation does not wait for the label lookup or the
     * account check.
     */
    private fun trackPurchaseSuccessAnalytics(transactionId: String, title: String?) {
        launch {
            val message = labels.get(
                LabelStringIds.ixviRixPurchaseSuccess,
                "OFFER" to title.toString()
            )
            // If analyticsState was already cleared, nothing is sent and it simply stays null.
            val paramMap = analyticsState?.copy(
                purchaseToken = transactionId,
                partnerName = billingPartnerName,
                isFree = isAccountFreeUseCase(),
                notificationMessage = message,
                isAmazonDevice = billingPartnerName.contains("amazon", ignoreCase = true),
                hasOffer = hasAddOns
            ) ?: return@launch run { analyticsState = null }
            analytics.onEvent(IxviRixEvent.PurchaseResult.Successful(paramMap))
            analyticsState = null
        }
    }

    /**
     * The only caller passes isHandled true and leaves errorCode null.
     */
    private fun trackPurchaseErrorAnalytics(isHandled: Boolean, errorCode: Int? = null) {
        launch(jobPolicy = JobPolicy.Key(KEY)) {
            val paramMap = analyticsState?.copy(
                partnerName = billingPartnerName,
                isFree = isAccountFreeUseCase(),
                isAmazonDevice = billingPartnerName.contains("amazon", ignoreCase = true),
                hasOffer = hasAddOns
            ) ?: return@launch run { analyticsState = null }
            analytics.onEvent(
                IxviRixEvent.PurchaseResult.Error(
                    purchaseValues = paramMap,
                    errorCode = errorCode,
                    isHandled = isHandled
                )
            )
            analyticsState = null
        }
    }

    /**
     * Read-only is requested only for the informative panel; segments and zip code come straight
     * from the configuration.
     */
    private fun getProductsParams(): GetProductsPageUseCase.Params =
        GetProductsPageUseCase.Params(
            productsRequestPage = resolvePickerType(),
            readOnly = navArgs.configuration.panelType == AddOnPanelType.AddOnInformativePanel,
            requiredContentSegments = navArgs.configuration.requiredContentSegments,
            requiredAccountSegments = navArgs.configuration.requiredAccountSegments,
            zipCode = navArgs.configuration.rsnZipCode
        )

    /**
     * Checks are ordered: the informative panel wins first, then RSN, then navArgs.isEnabled
     * selects the downgradable picker, and otherwise the plain add-on picker is used.
     */
    private fun resolvePickerType(): BillingScreen {

        return when {
            navArgs.configuration.panelType == AddOnPanelType.AddOnInformativePanel ->
                BillingScreen.AddOnReadOnlyPicker

            navArgs.configuration.panelType == AddOnPanelType.AddOnRsnPicker ->
                BillingScreen.IxviRixRSN

            navArgs.isEnabled() -> BillingScreen.DowngradableAddOnPicker
            else -> BillingScreen.AddOnPicker
        }
    }

    /**
     * Missing image URLs and descriptions become empty strings; the description becomes the
     * accessibility text.
     */
    private fun BackgroundFallback.toPresentationFallback() = BackgroundImage(
        landscape = this.landscape.orEmpty(),
        portrait = this.landscape.orEmpty(),
        accessibility = this.description.orEmpty()
    )

    /**
     * The tablet landscape image fills landscape and the default image fills portrait. No
     * accessibility text is set.
     */
    private fun ProductsCards.AdditionalInfo.BackgroundImage.toPresentationLabel() =
        BackgroundImage(
            landscape = this.tabletLandscape.orEmpty(),
            portrait = this.default.orEmpty(),
            accessibility = null
        )

    /**
     * Passes a string resource id, so the text is resolved wherever the notification is rendered.
     */
    private suspend fun showGenericErrorNotification() {
        showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.ixviRixGenericError)
            )
        )
    }

    /**
     * Resolves the text here so the exact same message goes to analytics and to the notification.
     */
    private suspend fun showNoPlansError() {
        val message = labels.getString(LabelStringIds.ixviRixNoPlansError)
        trackErrorMessage(message)
        showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(message)
            )
        )
    }

    /**
     * Dummy transactions use a separate label with a "product" placeholder, while real ones use
     * "OFFER". The title is wrapped in bold tags in both cases.
     */
    private suspend fun showPurchaseNotification(title: String?, isDummyTransaction: Boolean) {
        val messageText = if (isDummyTransaction) {
            labels.get(LabelStringIds.ixviRixDummyPurchaseSuccess, "product" to "<b>$title</b>")
        } else {
            labels.get(LabelStringIds.ixviRixPurchaseSuccess, "OFFER" to "<b>$title</b>")
        }
        showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = InAppNotification.Label.Text(messageText)
            )
        )
    }

    /**
     * When configuration.show is true, each notification waits 200 ms before being shown.
     */
    private suspend fun showNotification(inAppNotification: InAppNotification) {
        if (navArgs.configuration.show) {
            delay(notificationShowDelayMs)
        }
        inAppNotificationEvents.showNotification(inAppNotification)
    }

    companion object {
        /**
         * Shared by product loading, card clicks and purchase error tracking.
         */
        private const val KEY = "addOnPanelProductCards"
        private const val PLAN_SELECTED_KEY = "addOnPanelPlanSelected"
        private const val notificationShowDelayMs = 200L
    }
}
