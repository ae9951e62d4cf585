/*
 * Runs the My Account screen: it builds the tab titles, picks the selected tab, loads plan content
 * and turns plan button clicks into navigation, plan changes and analytics events. On creation it
 * starts observing the user's entitlements and the network state, and either one leads to a new
 * plans load. Plan content comes either from the static PlansRepository or from
 * GetProductsPageUseCase, depending on feature flags and whether a billing partner is configured.
 * All coroutines read and write the shared draroRelUiState inside MyAccountState. Its
 * productsCards list is searched by sku to resolve which card was clicked. Its isPaymentInProgress
 * flag, set around a plan change, blocks further clicks and reloads until the change ends.
 */
package com.dortano.feature.myaccount.ui

import app.billing4.BillingFailure
import app.billing4.BillingScreen
import app.billing4.PlanChangeType
import app.billing4.PlansAndPayments
import app.billing4.ProductsCards
import app.billing4.ProductsCards.Cta.Behaviour
import app.billing4.isPlanSwitch
import app.billing4.toPurchaseType
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.account.usecase.GetFreshUserSubscriptionUseCase
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.billing.BillingCallbacks
import com.dortano.feature.billing.ui.BillingUiMessages
import com.dortano.feature.billing.usecase.ChangePlanUseCase
import com.dortano.feature.billing.usecase.GetCurrentPlanDeeplinkUrlUseCase
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import com.dortano.feature.billing.usecase.GetProductsPageUseCase
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase
import com.dortano.feature.myaccount.analytics.PlanAnalyticsEvent
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.player.usecase.GetDeviceIdUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import common.result.Result
import config.WebPurchaseConfig
import provider.ConfigsProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import plans.payments.DraroRelError
import plans.payments.DraroRelUiState
import app.plans.PlansRepository
import app.profile2.SubscriptionStatus
import app.profile2.toLabel
import app.notice.mapper.PlansAndPaymentsUiModel
import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.CardUiModel
import app.notice.mapper.toPlanModel

/**
 * View model for the My Account screen, built on BaseViewModel with MyAccountState as its state,
 * MyAccountEvent as its input and MyAccountNavigationEvent as its output, starting from a default
 * MyAccountState().
 */
@Suppress("TooManyFunctions")
internal class MyAccountViewModel(
    myAccountNavArgs: MyAccountTabOptionsProvider,
    private val labels: Labels,
    myAccountCustomTabs: TabListProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val analytics: AnalyticsListener,
    getStaticDraroRelUseCase: PlansRepository,
    getCurrentPlanDeeplinkUrlUseCase: GetCurrentPlanDeeplinkUrlUseCase,
    internal val featureFlags: FeatureFlags,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    getBillingPartnerUseCase: GetPartnerIdUseCase,
    private val billingUiMessages: BillingUiMessages,
    private val billingInAppNotificationEmitter: BillingCallbacks,
    private val observeProductsCardsUseCase: GetProductsPageUseCase,
    private val changeBillingPlanUseCase: ChangePlanUseCase,
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val billingConfiguration: WebPurchaseConfig,
    private val getFreshUserSubscriptionUseCase: GetFreshUserSubscriptionUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val isInAppPurchaseEnabledUseCase: IsBillingPartnerConfiguredUseCase,
    private val configs: ConfigsProvider,
) : BaseViewModel<MyAccountState, MyAccountEvent, MyAccountNavigationEvent>(
    MyAccountState()
) {
    /**
     * These fields keep constructor parameters under shorter private names; they hold the same
     * instances that were passed in.
     */
    private val navArgs: MyAccountTabOptionsProvider = myAccountNavArgs
    private val customTabs: TabListProvider = myAccountCustomTabs
    private val staticDraroRelUseCase: PlansRepository = getStaticDraroRelUseCase

    private val currentPlanDeeplinkUrlUseCase: GetCurrentPlanDeeplinkUrlUseCase =
        getCurrentPlanDeeplinkUrlUseCase
    private val billingPartnerUseCase: GetPartnerIdUseCase = getBillingPartnerUseCase
    /**
     * Index of the Plans tab, which comes first in the list built in init; no code shown here
     * changes it from 0.
     */
    private var selectedTabIndex = 0
    /**
     * Index of the Settings tab, which comes second in the list built in init.
     */
    private val settingsTabIndex = 1
    /**
     * The partner id is computed once, on the first read, and that same string is reused for the
     * rest of this view model's life.
     */
    private val accountIdLazy: Lazy<String> = lazy { billingPartnerUseCase() }

    companion object

    /**
     * Makes sure the plans page-load event fires once per refresh; refreshAll sets it back to
     * false so the next load reports again.
     */
    private var plansTracked = false

    /**
     * Custom tab state is set first, then both observers start, and the tab titles are written
     * last.
     */
    init {
        setState { withCustomTabs() }
        observeUserDetails()
        observeRefreshes()
        // Tab titles come in a fixed order: plans, settings, then one per custom tab in provider
        // order. For example, two custom tabs give four titles at indices 0 to 3.
        val tabs = listOf(
            labels.getFormattedString(LabelStringIds.plansTabTitle),
            labels.getFormattedString(LabelStringIds.settingsTabTitle),
        ) + customTabs.get().map {
            labels.getFormattedString(it.tabId)
        }
        setState { withTabs(tabs) }
    }

    /**
     * Selects the tab requested by the navigation arguments.
     */
    fun onTabSelected() = when (navArgs.tabOptions) {
        // Plans selects index 0 and Settings selects index 1; any other option leaves the current
        // tab as it is.
        MyAccountTabOptions.Plans -> selectTab(selectedTabIndex)
        MyAccountTabOptions.Settings -> selectTab(settingsTabIndex)
        else -> Unit
    }

    override fun handleEvent(event: MyAccountEvent, currentState: MyAccountState) {
        when (event) {
            MyAccountEvent.BackClicked -> {
                navigate(MyAccountNavigationEvent.NavigateBack)
            }

            MyAccountEvent.DownloadsClicked -> {
                navigate(MyAccountNavigationEvent.Downloads)
            }

            is CardCtaClicked -> {
                // Passes the plans state as it was when the event arrived, so the
                // payment-in-progress check uses that snapshot.
                handleCtaClick(event.card, currentState.draroRelUiState)
            }

            is MyAccountEvent.TabSelected -> {
                selectTab(event.index)
            }

            is SectionCtaClicked -> {
                onCtaClick(event.action)
            }
        }
    }

    /**
     * Card clicks and section clicks both launch under the same job name, "ctaClick".
     */
    private fun handleCtaClick(card: CardUiModel, plansAndPaymentsUiState: DraroRelUiState) {
        launch(
            jobPolicy = JobPolicy.Named("ctaClick")
        ) {
            // A click during a payment is dropped before tracking, so it also produces no
            // analytics event.
            if (plansAndPaymentsUiState.isPaymentInProgress) return@launch
            // Tracking runs before handling so the click is recorded even if handling navigates
            // away or waits on network calls.
            trackCardCtaClick(card)
            onCardCtaClick(card)
        }
    }

    fun handleGoToDownloads() {
        launch {
            navigate(MyAccountNavigationEvent.Downloads)
        }
    }

    /**
     * Runs on every connected-network emission. It resets page-load tracking, clears any plans
     * error, asks for an entitlement refresh and reloads products, in that order.
     */
    internal fun refreshAll() {
        plansTracked = false
        resetPlansState()
        refreshUserEntitlements()
        fetchProducts()
    }

    /**
     * Clears only the error; content and products cards stay until a new load replaces them.
     */
    internal fun resetPlansState() {
        setState { withClearedPlansState() }
    }

    /**
     * Requests a throttled token and account refresh tagged with this class's origin string; its
     * result is not used here.
     */
    private fun refreshUserEntitlements() {
        launch(dispatcherProvider.main()) {
            RefreshOvpTokenAndAccountUseCase.Params(
                isThrottled = true,
                origin = "MyAccountViewModel"
            ).run { refreshOvpTokenAndAccountUseCase(this) }
        }
    }

    /**
     * Both the partner name and the fixed-string comparison in the tracking methods read this
     * cached value.
     */
    private fun getBillingPartnerId(): String = accountIdLazy.value

    /**
     * drop(1) skips the first entitlements emission, so only later emissions trigger a reset and
     * reload; every emission after the first reloads.
     */
    private fun observeUserDetails() {
        launch {
            observeUserDetailsUseCase()
                .map { it?.entitlements }
                .drop(1)
                .collect {
                    resetPlansState()
                    fetchProducts()
                }
        }
    }

    /**
     * Each plans load runs on the main dispatcher under the job name "plans".
     */
    internal fun fetchProducts() {
        launch(
            context = dispatcherProvider.main(),
            jobPolicy = JobPolicy.Named("plans")
        ) {
            loadTabContent()
        }
    }

    /**
     * The static-plans flag wins over everything else. For example, with that flag off and a
     * partner configured, the RSN flag picks MyAccountRSN over MyAccount. With no partner
     * configured, MyAccountNonIap is used whatever the RSN flag says.
     */
    private suspend fun loadTabContent() {
        val plansEnabled = featureFlags.isEnabled(FeatureFlag.StaticPlansAndPayments)
        when {
            plansEnabled -> loadStaticPlans()
            isInAppPurchaseEnabledUseCase() -> {
                if (featureFlags.isEnabled(FeatureFlag.RegionalSportsNetworkEnabled)) {
                    observeProductsCards(BillingScreen.MyAccountRSN)
                } else {
                    observeProductsCards(BillingScreen.MyAccount)
                }
            }

            else -> observeProductsCards(BillingScreen.MyAccountNonIap)
        }
    }

    /**
     * On failure, showError is called with isContentLoaded left false, so only the billing
     * callback gets the exception and the state is not changed. The page-load event is tracked
     * after both success and failure.
     */
    private suspend fun loadStaticPlans() {
        when (val result = staticDraroRelUseCase.execute()) {
            is Result.Success -> {
                setState {
                    withPlansSubscription(result.value)
                }
            }

            is Result.Failure -> showError(errorException = result.error)
        }
        trackDraroRelPageLoad()
    }

    /**
     * A null PlansAndPayments gives null content, and loadingSections is set to false either way.
     */
    private fun MyAccountState.withPlansSubscription(plansAndPayments: PlansAndPayments?) = copy(
        draroRelUiState = draroRelUiState.copy(
            content = plansAndPayments?.toPlanModel(),
            plansAndPayments = plansAndPayments,
            loadingSections = false,
        )
    )

    private fun MyAccountState.withClearedPlansState() = copy(
        draroRelUiState = draroRelUiState.copy(error = null)
    )

    /**
     * Sets or clears the flag that blocks clicks, navigation to the plan picker and product loads
     * during a plan change.
     */
    private fun MyAccountState.withPaymentInProgress(isPaymentInProgress: Boolean) = copy(
        draroRelUiState = draroRelUiState.copy(isPaymentInProgress = isPaymentInProgress)
    )

    private fun MyAccountState.withSelectedTab(index: Int) = copy(tabIndex = index)

    private fun MyAccountState.withCustomTabs() = copy(
        additionalTabs = MyAccountCustomTabState(customTabs.get())
    )

    private fun MyAccountState.withTabs(tabs: List<String>) = copy(tabs = tabs)

    /**
     * Handles section buttons, which carry only an action. Change passes a null card, so
     * navigateToIxviRix never opens the add-on panel from here. Keep and null do nothing.
     */
    @Suppress("NestedBlockDepth")
    private fun onCtaClick(action: PlanChangeType?) {
        launch(
            jobPolicy = JobPolicy.Named("ctaClick")
        ) {
            when (action) {
                PlanChangeType.Change -> {
                    trackPickOrChangePlanClick()
                    navigateToIxviRix(null)
                }

                PlanChangeType.Cancel -> {
                    analytics.onEvent(
                        PlanAnalyticsEvent.CancelPlanClick
                    )
                    deeplinkToManageSubscriptions()
                }

                PlanChangeType.UpdatePayment -> navigateToSubscriptionSettings()
                PlanChangeType.Keep -> Unit
                else -> Unit
            }
        }
    }

    /**
     * The card's own action comes first, and Cancel, Change and UpdatePayment are routed directly.
     * A null or other action is resolved from the matching products card's behaviour instead.
     * Analytics for Cancel is already sent by trackCardCtaClick.
     */
    private suspend fun onCardCtaClick(cardUiModel: CardUiModel) {
        when (cardUiModel.cta?.action) {
            PlanChangeType.Cancel -> deeplinkToManageSubscriptions()
            PlanChangeType.Change -> handleChangeAction(cardUiModel)
            PlanChangeType.UpdatePayment -> navigateToSubscriptionSettings()
            PlanChangeType.Keep -> Unit
            else -> onCtaBehaviourClick(cardUiModel)
        }
    }

    /**
     * Matches the routing in onCardCtaClick: Cancel and Change get their own events, and every
     * other action, null included, reports a plan click.
     */
    private fun trackCardCtaClick(cardUiModel: CardUiModel) {
        when (cardUiModel.cta?.action) {
            PlanChangeType.Cancel -> analytics.onEvent(PlanAnalyticsEvent.CancelPlanClick)
            PlanChangeType.Change -> trackPickOrChangePlanClick()
            else -> trackPlanClickFromDraroRel(cardUiModel)
        }
    }

    private fun selectTab(tabIndex: Int) {
        setState { withSelectedTab(tabIndex) }
    }

    /**
     * Writing an error also ends the loading state, so the sections stop showing as loading.
     */
    private fun MyAccountState.withError(message: String?, throwable: Throwable?) = copy(
        draroRelUiState = draroRelUiState.copy(
            error = DraroRelError(message = message, exception = throwable),
            loadingSections = false,
        )
    )

    /**
     * The deeplink URL comes from a use case and is awaited in its own main-dispatcher coroutine
     * before navigating.
     */
    private fun deeplinkToManageSubscriptions() {
        launch(dispatcherProvider.main()) {
            val deeplinkUrl = currentPlanDeeplinkUrlUseCase.execute()
            navigate(MyAccountNavigationEvent.CancelSubscriptionDeeplink(deeplinkUrl))
        }
    }

    /**
     * Reads the latest state rather than a snapshot, so a payment that starts between the click
     * and this call still blocks navigation. Sandbox mode always goes to the web purchase URL,
     * whatever the card type.
     */
    private suspend fun navigateToIxviRix(
        card: CardUiModel?,
    ) {
        if (awaitState().draroRelUiState.isPaymentInProgress) return
        if (billingConfiguration.isSandboxMode) {
            navigate(MyAccountNavigationEvent.NavigateToWebPurchase(billingConfiguration.getWebPurchaseUrl()))
        } else {
            // Only a card whose CTA type is "VIEWING_EXPERIENCE" opens the add-on panel with
            // downgrades allowed; a null card or any other type opens the IxviRix screen.
            when (card?.cta?.type) {
                "VIEWING_EXPERIENCE" -> navigate(MyAccountNavigationEvent.AddOnPanel(allowDowngrade = true))
                else -> navigate(MyAccountNavigationEvent.IxviRix)
            }
        }
    }

    /**
     * The billing callback is always told about the error; the state gets it only when
     * isContentLoaded is true. For example, the products-load failure writes it, while the
     * static-plans failure does not.
     */
    private fun showError(
        errorMessage: String? = null,
        errorException: Throwable? = null,
        isContentLoaded: Boolean = false,
    ) {
        billingInAppNotificationEmitter.onError(errorMessage, errorException)
        if (isContentLoaded) {
            setState { withError(errorMessage, errorException) }
        }
    }

    private suspend fun observeProductsCards(productsCardsRequestPage: BillingScreen) {
        // No products load starts while a plan change is running, so the cards being paid for are
        // not replaced mid-flow.
        if (awaitState().draroRelUiState.isPaymentInProgress) return

        GetProductsPageUseCase.Params(
            productsRequestPage = productsCardsRequestPage
        ).let { params ->
            observeProductsCardsUseCase(params)
                .take(1)
                .collect { result ->
                    when (result) {
                        is Result.Success -> {
                            // This path stores productsCards but not content. The banner check
                            // below only runs if content is already in state from a static-plans
                            // load.
                            val productsCards = result.value
                            setState {
                                withPlansListData(
                                    result = productsCards,
                                )
                            }
                            trackWarnings(productsCards.warnings)
                            awaitState().draroRelUiState.content?.let { content ->
                                trackUpdatePaymentBannerLoad(content, productsCards.warnings)
                            }
                            trackDraroRelPageLoad()
                        }

                        is Result.Failure -> showError(errorException = result.error, isContentLoaded = true)
                    }
                }
        }
    }

    private fun startBillingJourney(cardUiModel: CardUiModel) {
        launch(
            context = dispatcherProvider.main(),
            jobPolicy = JobPolicy.Named("changeBilling")
        ) {
            changeBillingPlan(cardUiModel)
        }
    }

    /**
     * A failed subscription lookup gives a null subscription, which counts as not on hold, so the
     * user goes to the plan picker.
     */
    private suspend fun handleChangeAction(cardUiModel: CardUiModel) {
        // Check subscription status before allowing plan changes
        val subscription = when (val result = getFreshUserSubscriptionUseCase.execute(getDeviceIdUseCase.execute())) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }
        // Subscriptions on hold go to the payment fix page instead of the plan picker
        if (subscription?.status == SubscriptionStatus.OnHold) {
            navigateToSubscriptionSettings()
        } else {
            navigateToIxviRix(cardUiModel)
        }
    }

    private suspend fun onCtaBehaviourClick(cardUiModel: CardUiModel) {
        // The behaviour is taken from the products cards in state, not from the clicked UI model,
        // so it reflects the latest loaded products.
        val cardContent = awaitState().draroRelUiState.productsCards
        val card = cardContent?.sections
            ?.flatMap { it.cards }
            ?.let { cards ->
                // Matches the card by sku; only when no card's sku matches does it take the first
                // RSN card.
                cards.firstOrNull { it.cta?.behaviour?.sku == cardUiModel.sku }
                    ?: cards.firstOrNull { it.cta?.behaviour?.type == "RSN" }
            }
        // Covers both "no products loaded yet" and "no sku or RSN match". Either case writes a
        // generic error label into the state.
        if (card == null) {
            val message = labels.getFormattedString(LabelStringIds.genericError)
            showError(message, null, true)
            return
        }
        val ctaBehaviour = card.cta?.behaviour
        // RSN cards open the zip code entry regardless of their action
        if (ctaBehaviour?.type == "RSN") {
            navigate(MyAccountNavigationEvent.RsnZipCode)
            return
        }
        // Upsell, Render, Keep and a missing behaviour action do nothing here.
        when (ctaBehaviour?.action) {
            Behaviour.BehaviourAction.Upsell,
            Behaviour.BehaviourAction.Render,
            null,
            Behaviour.BehaviourAction.Keep,
            -> Unit

            // Change passes the clicked UI model, so a "VIEWING_EXPERIENCE" CTA type can still
            // open the add-on panel.
            Behaviour.BehaviourAction.Change -> navigateToIxviRix(cardUiModel)
            Behaviour.BehaviourAction.UpdatePayment -> navigateToSubscriptionSettings()
            // Restart and Cancel both open the manage-subscriptions deeplink.
            Behaviour.BehaviourAction.Restart,
            Behaviour.BehaviourAction.Cancel,
            -> deeplinkToManageSubscriptions()

            // Only Upgrade and Downgrade start the in-app plan change, in its own "changeBilling"
            // job.
            Behaviour.BehaviourAction.Upgrade,
            Behaviour.BehaviourAction.Downgrade,
            -> startBillingJourney(cardUiModel)
        }
    }

    /**
     * Turns the billing failure into a user message, writes it into state and records a handled
     * purchase error with no error code.
     */
    private fun handleCardError(error: BillingFailure, cardUiModel: CardUiModel) {
        val errorMessage = billingUiMessages.getBillingErrorMessage(error)
        showError(errorMessage, isContentLoaded = true)
        trackPurchaseError(cardUiModel, true, errorMessage = errorMessage)
    }

    /**
     * Tracks the purchase, sends the plan-change notification and then, if the success behaviour
     * qualifies, opens the add-on panel.
     */
    @Suppress("LongParameterList")
    private fun handlePurchaseSuccess(
        cardUiModel: CardUiModel,
        isDowngrade: Boolean,
        purchaseToken: String,
        ctaBehaviourOnSuccess: Behaviour.BehaviourOnSuccess?,
        isDummyTransaction: Boolean,
    ) {
        trackPurchase(cardUiModel, purchaseToken, isDummyTransaction)
        billingInAppNotificationEmitter.onPlanChange(
            cardUiModel.title,
            isDowngrade,
            isDummyTransaction,
        )

        if (ctaBehaviourOnSuccess.isUpsellEligible()) {
            navigate(MyAccountNavigationEvent.AddOnPanel(allowDowngrade = true))
        }
    }

    /**
     * Unlike onCtaBehaviourClick, this lookup matches by sku only, with no RSN fallback, and it
     * also needs a behaviour. A missing sku is sent as an empty string.
     */
    @Suppress("CyclomaticComplexMethod")
    private suspend fun changeBillingPlan(cardUiModel: CardUiModel) {
        val cardContent = awaitState().draroRelUiState.productsCards
        val card = cardContent?.sections
            ?.flatMap { it.cards }
            ?.firstOrNull { it.cta?.behaviour?.sku == cardUiModel.sku }
        val ctaBehaviour = card?.cta?.behaviour
        if (card == null || ctaBehaviour == null) {
            val message = labels.getFormattedString(LabelStringIds.genericError)
            showError(message, null, true)
            return
        }

        val changeBillingModel = ChangePlanUseCase.Params(
            newPlanSku = ctaBehaviour.sku ?: "",
            action = ctaBehaviour.action.toPurchaseType(ctaBehaviour.isPlanSwitch()),
            hasOffer = card.hasOffer,
        )
        // The flag is raised before the flow is collected, so clicks and reloads are blocked from
        // the start.
        setPaymentInProgress(true)
        changeBillingPlanUseCase(changeBillingModel).collect { result ->
            when (result) {
                is ChangePlanUseCase.Result.Failure -> handleCardError(result.error, cardUiModel)
                // Loading keeps the flag raised; only a non-loading result clears it.
                ChangePlanUseCase.Result.Loading -> {
                    setPaymentInProgress(true)
                }

                is ChangePlanUseCase.Result.Success -> handlePurchaseSuccess(
                    cardUiModel,
                    ctaBehaviour.action == Behaviour.BehaviourAction.Downgrade,
                    result.purchaseToken,
                    ctaBehaviour.behaviourOnSuccess,
                    result.isDummyTransaction
                )

                ChangePlanUseCase.Result.UserCancel -> Unit
            }
            // For example, emissions Loading, Loading, Success keep the flag true twice, then
            // handle the success and set it to false. UserCancel clears the flag without showing
            // any message.
            if (result !is ChangePlanUseCase.Result.Loading) {
                setPaymentInProgress(false)
            }
        }
    }

    private fun setPaymentInProgress(paymentInProgress: Boolean) {
        setState { withPaymentInProgress(paymentInProgress) }
    }

    /**
     * All three must hold: the upsell flag is on, the success action is Upsell and the type is
     * "VIEWING_EXPERIENCE". A null behaviour is never eligible.
     */
    private fun Behaviour.BehaviourOnSuccess?.isUpsellEligible() =
        if (this == null) {
            false
        } else {
            featureFlags.isEnabled(FeatureFlag.UpsellAddOnsDuringPurchase) &&
                action == Behaviour.BehaviourAction.Upsell &&
                type == "VIEWING_EXPERIENCE"
        }

    /**
     * The slug is read from the current config each time this is called.
     */
    private fun navigateToSubscriptionSettings() {
        val deeplinkSlug = configs.get().billing.fixBillingPage.slug
        navigate(MyAccountNavigationEvent.NavigateToFixBillingPage(deeplinkSlug))
    }

    /**
     * Every true connectivity emission runs a full refreshAll; false emissions are ignored.
     */
    private fun observeRefreshes() {
        launchWhileVisible(dispatcherProvider.main()) {
            isNetworkConnectedUseCase()
                .collect { isNetworkConnected ->
                    if (isNetworkConnected) refreshAll()
                }
        }
    }

    /**
     * With no additionalInfo loaded, the user counts as a new customer and both display flags are
     * false. The device flag compares the cached partner id to a fixed string.
     */
    private fun trackPickOrChangePlanClick() {
        launch(
            context = dispatcherProvider.main(),
        ) {
            val account = awaitState().draroRelUiState.productsCards?.additionalInfo
            val isNewCustomer = account?.subscribed != true
            val isShowingExpirationDate = account?.hasLapsingPlans ?: false
            val isShowingUpgradeOptions = account?.hasUpgradablePlans ?: false
            val partnerName = getBillingPartnerId()
            val isAmazon = getBillingPartnerId() == "AMAZON"
            analytics.onEvent(
                PlanAnalyticsEvent.PickOrChangePlanClick(
                    partnerName,
                    isNewCustomer,
                    isAmazon,
                    isShowingExpirationDate,
                    isShowingUpgradeOptions,
                )
            )
        }
    }

    /**
     * The plan id is the staticId of the products card whose sku matches the clicked card, or null
     * when none match. hasOffer comes from the account info, not from the card.
     */
    private fun trackPlanClickFromDraroRel(card: CardUiModel) {
        launch(
            context = dispatcherProvider.main(),
        ) {
            val account = awaitState().draroRelUiState.productsCards?.additionalInfo
            val isNewCustomer = account?.subscribed != true
            val isShowingExpirationDate = account?.hasLapsingPlans ?: false
            val isShowingUpgradeOptions = account?.hasUpgradablePlans ?: false
            val hasOffer = account?.hasOffer ?: false
            val productsCard = awaitState().draroRelUiState.productsCards
                ?.sections
                ?.flatMap { it.cards }
                ?.firstOrNull { it.cta?.behaviour?.sku == card.sku }
            val planId = productsCard?.staticId
            val partnerName = getBillingPartnerId()
            val isAmazon = getBillingPartnerId() == "AMAZON"
            analytics.onEvent(
                PlanAnalyticsEvent.PlanClickFromDraroRel(
                    planId = planId,
                    hasOffer = hasOffer,
                    partnerName = partnerName,
                    isUserFree = isNewCustomer,
                    isAmazonDevice = isAmazon,
                    isShowingExpirationDate = isShowingExpirationDate,
                    isShowingUpgradeOptions = isShowingUpgradeOptions,
                )
            )
        }
    }

    /**
     * The flag is set before the coroutine launches, so repeated calls in the same refresh send no
     * second event even if the first has not run yet.
     */
    private fun trackDraroRelPageLoad() {
        if (plansTracked) return
        plansTracked = true
        launch(
            context = dispatcherProvider.main(),
        ) {
            // When no billing partner is configured, the non-IAP event is sent without any account
            // details.
            if (!isInAppPurchaseEnabledUseCase()) {
                analytics.onEvent(PlanAnalyticsEvent.DraroRelPageLoadForNonIap)
                return@launch
            }
            val account = awaitState().draroRelUiState.productsCards?.additionalInfo
            val isNewCustomer = account?.subscribed != true
            val isShowingExpirationDate = account?.hasLapsingPlans ?: false
            val isShowingUpgradeOptions = account?.hasUpgradablePlans ?: false
            val hasOffer = account?.hasOffer ?: false
            val partnerName = getBillingPartnerId()
            val isAmazon = getBillingPartnerId() == "AMAZON"
            analytics.onEvent(
                PlanAnalyticsEvent.DraroRelPageLoadForIap(
                    partnerName = partnerName,
                    isUserFree = isNewCustomer,
                    isAmazonDevice = isAmazon,
                    isShowingExpirationDate = isShowingExpirationDate,
                    isShowingUpgradeOptions = isShowingUpgradeOptions,
                    hasOffer = hasOffer,
                )
            )
        }
    }

    /**
     * The transaction id is the purchase token. The downgrade flag is worked out again from the
     * products card found by sku, so it is false when no card matches.
     */
    private fun trackPurchase(
        cardUiModel: CardUiModel,
        transactionId: String,
        isDummyTransaction: Boolean,
    ) {
        launch(
            context = dispatcherProvider.main(),
        ) {
            val account = awaitState().draroRelUiState.productsCards?.additionalInfo
            val isNewCustomer = account?.subscribed != true
            val isShowingExpirationDate = account?.hasLapsingPlans ?: false
            val isShowingUpgradeOptions = account?.hasUpgradablePlans ?: false
            val productsCard = awaitState().draroRelUiState.productsCards
                ?.sections
                ?.flatMap { it.cards }
                ?.firstOrNull { it.cta?.behaviour?.sku == cardUiModel.sku }
            val isDowngrade = productsCard?.cta?.behaviour?.action == Behaviour.BehaviourAction.Downgrade
            // Builds the same plan-change message text that the notification received, so it can
            // be attached to the event.
            val notificationMessage = billingUiMessages.onPlanChange(
                cardUiModel.title,
                isDowngrade,
                isDummyTransaction,
            )
            val planName = cardUiModel.title
            val partnerName = getBillingPartnerId()
            val isAmazon = getBillingPartnerId() == "AMAZON"
            val sku = productsCard?.cta?.behaviour?.sku
            analytics.onEvent(
                PlanAnalyticsEvent.PlanPurchaseSuccessful(
                    planName = planName,
                    isUserFree = isNewCustomer,
                    isAmazonDevice = isAmazon,
                    isShowingExpirationDate = isShowingExpirationDate,
                    isShowingUpgradeOptions = isShowingUpgradeOptions,
                    notificationMessage = notificationMessage,
                    partnerName = partnerName,
                    transactionId = transactionId,
                    planSku = sku,
                )
            )
        }
    }

    /**
     * Without arguments, the error code is null and the message is empty; the sku comes from the
     * clicked UI model, not from a lookup.
     */
    private fun trackPurchaseError(
        card: CardUiModel,
        isHandled: Boolean,
        errorCode: Int? = null,
        errorMessage: String = "",
    ) {
        launch(
            context = dispatcherProvider.main(),
        ) {
            val account = awaitState().draroRelUiState.productsCards?.additionalInfo
            val isNewCustomer = account?.subscribed != true
            val isShowingExpirationDate = account?.hasLapsingPlans ?: false
            val isShowingUpgradeOptions = account?.hasUpgradablePlans ?: false
            analytics.onEvent(
                PlanAnalyticsEvent.PlanPurchaseError(
                    planName = card.title,
                    isUserFree = isNewCustomer,
                    isAmazonDevice = getBillingPartnerId() == "AMAZON",
                    isShowingExpirationDate = isShowingExpirationDate,
                    isShowingUpgradeOptions = isShowingUpgradeOptions,
                    partnerName = getBillingPartnerId(),
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                    isHandled = isHandled,
                    planSku = card.sku,
                )
            )
        }
    }

    /**
     * Warnings without a billing type are dropped. Each remaining warning sends its own event, so
     * two third-party warnings send two identical events.
     */
    private fun trackWarnings(warnings: List<ProductsCards.Warning>) {
        val warningDualBillingNotifications = warnings
            .mapNotNull { it.billingType }
            .mapNotNull { type ->
                when (type) {
                    ProductsCards.Warning.BillingType.ThirdPartyBilled -> "third-party-parallel-entitlement"
                    ProductsCards.Warning.BillingType.DirectBilled -> "direct-billed-parallel-entitlement"
                }
            }
        warningDualBillingNotifications.forEach { type ->
            analytics.onEvent(
                PlanAnalyticsEvent.DualBillingNotificationLoad(type)
            )
        }
    }

    // Reports the update-payment banner only when the subscription isn't active and either an
    // alert banner or a churn reduction warning is shown.
    private suspend fun trackUpdatePaymentBannerLoad(
        content: PlansAndPaymentsUiModel,
        warnings: List<ProductsCards.Warning>,
    ) {
        // A failed lookup gives a null status.
        val status = when (val result = getFreshUserSubscriptionUseCase.execute(getDeviceIdUseCase.execute())) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }?.status

        // A null status also counts as not active, so a failed lookup can still report the banner;
        // the label passed on is then made from null.
        val isSubscriptionNotActive = status != SubscriptionStatus.Active
        val alertBanner = content.sections.any { section ->
            section.renderHint?.style == PlansAndPaymentsUiModel.SectionUiModel.RenderHintUiModel.RenderHintStyle.AlertBannerBorderless
        }
        val churnReductionWarning = warnings.any { warning -> warning.isChurnReductionWarning }
        val showUpdatePaymentBanner = alertBanner || churnReductionWarning

        if (isSubscriptionNotActive && showUpdatePaymentBanner) {
            analytics.onEvent(
                PlanAnalyticsEvent.UpdatePaymentNotificationLoad(status.toLabel())
            )
        }
    }
}

/**
 * Stores the loaded products and ends loading; content and error are left as they were.
 */
private fun MyAccountState.withPlansListData(result: ProductsCards) = copy(
    draroRelUiState = draroRelUiState.copy(
        productsCards = result,
        loadingSections = false,
    ),
)
