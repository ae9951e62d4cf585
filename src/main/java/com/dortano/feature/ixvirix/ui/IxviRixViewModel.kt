/*
 * Drives the plan picker: it loads a products page, turns it into `IxviRixUiState`, and reacts to
 * clicks by navigating, confirming or starting a billing plan change. At init it starts a page
 * metric, collects the products flow through `ProductsCardsCollector`, and loads the app logo.
 * Each products result either redirects to a render-instructions screen or goes through
 * `handleProductsCards` into state. A plan click passes through `handlePlanCardClicked`, then
 * optionally a confirmation round trip via `selectedCard`/`selectedUiPlan`, and then
 * `changeBillingPlan`, whose result flow leads to loading, error, cancel or success handling.
 * `postPurchaseBehaviourManager` holds the behaviours queued for after a success, and
 * `analyticsParams` gathers purchase details until a result event sends and clears them.
 */
package com.dortano.feature.ixvirix.ui

import logos.LogoScreen
import app.applogo.mapping.toAppLogo
import background.BackgroundFallback
import backgroundfallback.GetBackgroundFallbackUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PageEvent
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.CheckFreshAccountSegmentNoAccessUseCase
import com.dortano.feature.account.usecase.IsAccountFlagUseCase
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCase
import com.dortano.feature.billing.BillingSessionStore
import com.dortano.feature.billing.usecase.ChangePlanUseCase
import com.dortano.feature.billing.usecase.GetCurrentPlanDeeplinkUrlUseCase
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import com.dortano.feature.billing.usecase.GetPostPurchaseBehaviourUseCase
import com.dortano.feature.billing.usecase.GetProductsPageUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.analytics.IxviRixEvent
import com.dortano.feature.ixvirix.analytics.TrackedPage
import com.dortano.feature.ixvirix.ui.model.IxviRixIntentParams
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.core.compose.elements.BackgroundImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import logging.Log
import tracking2.TrackingController
import inappnotifications.NotificationController
import outcome.Outcome
import app.ixvirix.mapping.IxviRixUiModel
import app.ixvirix.mapping.findSingleCta
import app.ixvirix.mapping.toCard
import app.ixvirix.mapping.toFallbackCard
import app.ixvirix.mapping.toPickerContent
import app.ixvirix.mapping.toCardModel
import app.billing4.Cta
import app.billing4.PanelState as NextPostPurchaseBehaviour
import app.billing4.ProductsCards
import app.billing4.ProductsCards.Cta.Behaviour as PostPurchaseBehaviour
import app.billing4.ProductsCards.Section
import app.billing4.ProductsCards.Section.Card as PlanCard
import app.billing4.BillingScreen as ProductsPageTemplate
import app.billing4.isPlanSwitch
import app.billing4.toPurchaseType
import app.report.ErrorReport
import androidx.lifecycle.viewModelScope
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Log2

/**
 * The screen starts from the default `IxviRixUiState`, so the loading overlay is shown until
 * products arrive or `refreshState` clears it. The billing partner use case is not kept as a
 * field; it is captured only by the lazy `billingPartner`.
 */
internal class IxviRixViewModel @Inject internal constructor(
    private val observeProductsCardsUseCase: GetProductsPageUseCase,
    private val getBackgroundFallbackUseCase: GetBackgroundFallbackUseCase,
    private val dispatcherProvider: DispatcherProvider,
    getBillingPartnerUseCase: GetPartnerIdUseCase,
    private val isAccountFreeUseCase: IsAccountFlagUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val isFlexFormSignUpUseCase: IsSignUpFlowEnabledUseCase,
    private val getCurrentPlanDeeplinkUrlUseCase: GetCurrentPlanDeeplinkUrlUseCase,
    private val analytics: AnalyticsListener,
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
    private val changeBillingPlanUseCase: ChangePlanUseCase,
    private val checkFreshAccountSegmentNoAccessUseCase: CheckFreshAccountSegmentNoAccessUseCase,
    private val metricTracker: TrackingController,
    private val navArgs: IxviRixViewState,
    private val getNextPostPurchaseBehaviourUseCase: GetPostPurchaseBehaviourUseCase,
    private val postPurchaseBehaviourManager: BillingSessionStore,
    private val getAppLogoUseCase: GetAppLogoUseCase,
) : BaseViewModel<IxviRixUiState, AddOnPanelEvent, IxviRixAction>(
    initialState = IxviRixUiState()
) {

    /**
     * These are set together only when a confirmation interstitial is shown. `PurchaseConfirmed`
     * reads them later, and they stay null otherwise.
     */
    private var selectedUiPlan: IxviRixUiModel? = null
    /**
     * This is the raw card that matches `selectedUiPlan`. Its CTA behaviour supplies the purchase
     * action when the user confirms.
     */
    private var selectedCard: PlanCard? = null
    /**
     * Only read when building render instructions, where it becomes
     * `showStrikethroughPriceForOffers`.
     */
    private var showDiscount: Boolean = false
    /**
     * Copied from `additionalInfo.hasOffer` on each products result, so it stays false until the
     * first result is handled. It feeds most analytics events and the sticker flag of supporting
     * CTAs.
     */
    private var isUpsellFlow: Boolean = false
    /**
     * Only read when building render instructions, where it is passed through as `isOfferActive`.
     */
    private var isOfferActive: Boolean = false

    /**
     * Kotlin `lazy` runs the partner id use case once, on first use, and reuses the value for
     * every later analytics call.
     */
    private val billingPartner: Lazy<String> = lazy {
        getBillingPartnerUseCase.invoke()
    }

    /**
     * Starts as an empty value set. A plan click fills in the plan fields and an error
     * notification adds its message. The success and error trackers send the result and then set
     * it to null, so later `?.copy` calls keep it null and send no further result events.
     */
    private var analyticsParams: IxviRixEvent.PurchaseResult.PurchaseValues? =
        IxviRixEvent.PurchaseResult.PurchaseValues()

    init {
        // Must start before the products flow is collected: the collector ends this same page
        // event with Finished or Failed via `recordMetric`.
        metricTracker.startTracking(PageEvent.IxviRixEvent())

        // Product loading runs on the IO dispatcher under the job key "productCards", so each
        // emission of the flow reaches `ProductsCardsCollector`.
        launchWhileVisible(dispatcherProvider.io(), JobPolicy.Keyed("productCards")) {
            observeProductsCards()
        }

        // Loaded in its own coroutine, independent of the products result.
        loadAppLogo()
    }

    /**
     * Maps each UI event to a handler. `PlanSelected` and `TermsClicked` are deliberately ignored
     * here.
     */
    override fun handleEvent(event: AddOnPanelEvent, currentState: IxviRixUiState) {
        when (event) {
            AddOnPanelEvent.BackClick -> {
                // Back closes the picker with destination Close, then records the back click with
                // the current upsell flag.
                navigate(IxviRixAction.Close(AddOnPanelType.AddOnPickerPanel, PostPurchaseDestination.Close, false))
                trackBackClick()
            }

            is AddOnPanelEvent.ChangeCurrentSection -> {
                // Despite its name, `trackCardSelected` also switches the displayed section before
                // tracking.
                trackCardSelected(event.shortName)
            }

            is AddOnPanelEvent.PlanClicked -> {
                // Runs the click handling in a coroutine keyed "planSelected".
                onPlanClicked(event.clickedPlan)
            }

            is AddOnPanelEvent.SupportingCtaClicked -> {
                onSupportingCtaClicked(event.cta)
            }

            is AddOnPanelEvent.PurchaseConfirmed -> {
                // Uses the card and plan stored when the confirmation interstitial was shown. If
                // no confirmation happened they are null, and `changeBillingPlan` only logs and
                // returns.
                launch {
                    changeBillingPlan(
                        selectedCard,
                        selectedCard?.cta?.behaviour,
                        selectedUiPlan,
                    )
                }
            }

            is AddOnPanelEvent.PlanSelected -> Unit

            is AddOnPanelEvent.TermsClicked -> Unit
        }
    }

    /**
     * Selects the section with the given short name and tracks the change.
     */
    private fun trackCardSelected(shortName: String) {
        // Reads the current state once. Nothing happens if products are not loaded yet or if no
        // section has this short name.
        launch { val state = awaitState()
            state.productsCards?.sections
                ?.find { it.shortName == shortName }
                ?.let { activeSection ->
                    val cta = activeSection.cards.findSingleCta()

                    // Replaces only the section-specific fields. `productsCards`, `allPlans` and
                    // the layout stay as they were.
                    setState { buildCardsState(section = activeSection, cta = cta, state = this) }

                    // The event type depends on the layout: tabs send the section's own short
                    // name, and other layouts send a toggle event.
                    if (state.sectionSelector is IxviRixLayout.Tabs) {
                        analytics.onEvent(
                            IxviRixEvent.SectionChange(
                                isUpsellFlow,
                                activeSection.shortName ?: "",
                                TrackedPage.IxviRix,
                            ),
                        )
                    } else {
                        // The toggle event gets the requested name lowercased, for example
                        // "Annual" becomes "annual".
                        analytics.onEvent(
                            IxviRixEvent.ToggleSectionChange(
                                isUpsellFlow,
                                shortName.lowercase(),
                            ),
                        )
                    }
                }
        }
    }

    /**
     * Builds the state for a section switch from the section alone. `hasSectionCta` is true for
     * every card when `findSingleCta` returned a CTA for the section, and the title comes from the
     * section's tagline.
     */
    private fun buildCardsState(
        section: Section,
        cta: Cta?,
        state: IxviRixUiState,
    ): IxviRixUiState {
        val cards = section.cards.map { it.toCardModel(hasSectionCta = cta != null) }

        return state.copy(
            uiPlans = cards,
            subtitle = section.subtitle,
            title = section.tagline,
            currentSection = section.shortName,
            sectionCta = cta,
            highlightedCard = section.highlightedCard?.toFallbackCard(),
        )
    }

    /**
     * Fetches the manage-subscription URL on the IO dispatcher, opens it as a deeplink, then hides
     * the loading overlay.
     */
    private fun deeplinkToManageSubscriptions(): Job = launch(dispatcherProvider.io()) {
        val url = getCurrentPlanDeeplinkUrlUseCase.execute()
        navigate(IxviRixAction.Deeplink(url))
        refreshState()
    }

    /**
     * Loads the fallback background, or an empty list when it is unavailable.
     */
    private suspend fun getBackgroundFallback(): List<BackgroundImage> {
        // A failed fallback lookup is treated like a missing one instead of being reported.
        val backgroundFallback = when (val result = getBackgroundFallbackUseCase()) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }
        // A found fallback becomes a one-element list; otherwise the list is empty.
        return backgroundFallback
            ?.toFallbackBackgroundImage()
            ?.let { listOf(it) }
            .orEmpty()
    }

    /**
     * The first call triggers the partner id use case; later calls reuse its value.
     */
    private fun getBillingPartnerName(): String {
        return billingPartner.value
    }

    /**
     * Chooses the template: with the TemplateA flag on, an upsell journey gets
     * `UpsellIxviRixTemplateA` and any other journey gets `IxviRixTemplateA`. With the flag off,
     * it uses `IxviRix`.
     */
    private fun buildProductsCardsParams(): GetProductsPageUseCase.Params {
        val template = if (featureFlags.isEnabled(FeatureFlag.IxviRixTemplateA)) {
            if (navArgs.configuration.isUpsellJourney) {
                ProductsPageTemplate.UpsellIxviRixTemplateA
            } else {
                ProductsPageTemplate.IxviRixTemplateA
            }
        } else {
            ProductsPageTemplate.IxviRix
        }
        val targetedSections = navArgs.configuration.requiredAccountSegments
        val coldStartSegments = navArgs.configuration.requiredContentSegments
        // The initial focus from navigation is converted to the focus state the products request
        // expects.
        val focus = navArgs.initialFocus.toInitialFocusState()

        return GetProductsPageUseCase.Params(
            productsRequestPage = template,
            requiredContentSegments = coldStartSegments,
            requiredAccountSegments = targetedSections,
            initialFocusState = focus,
        )
    }

    /**
     * Goes to sign-up only when the sign-up flow is enabled, the after-sign-up flag is on, and the
     * page is not InputEmail; the sign-up carries the card's SKU. Otherwise it opens the page
     * action with the navigation SKU and, if a card is given, intent params built from it. Both
     * paths then hide the loading overlay.
     */
    private fun navigateToPlanOrSignUp(planCard: PlanCard?, keepOnBackStack: Boolean) {
        if (isFlexFormSignUpUseCase.invoke() &&
            featureFlags.isEnabled(FeatureFlag.IxviRixAfterSignUpFlexForm) &&
            navArgs.pageName != IxviRixPageName.InputEmail
        ) {
            navigate(
                IxviRixAction.Signup(
                    pageName = navArgs.deeplinkNavigation,
                    skuValue = planCard?.toCard()?.sku,
                    keepOnBackStack = keepOnBackStack,
                ),
            )
        } else {
            navigate(
                IxviRixAction.IxviRixPage(
                    skuValue = navArgs.skuValue,
                    ixviRixIntentParams = planCard?.let { IxviRixIntentParams(it.toCard()) },
                    currentPageName = navArgs.pageName,
                    keepOnBackStack = keepOnBackStack,
                    pageName = navArgs.deeplinkNavigation,
                ),
            )
        }

        refreshState()
    }

    /**
     * Finds the clicked plan's raw card by matching its CTA behaviour SKU against `uiPlan.sku`
     * across all sections; the first match wins.
     */
    private suspend fun handlePlanCardClicked(uiPlan: IxviRixUiModel) {
        val activeCard: PlanCard? = awaitState().productsCards?.sections
            ?.flatMap { it.cards }
            ?.find { it.cta?.behaviour?.sku == uiPlan.sku }

        val activeBehaviour: PostPurchaseBehaviour? = activeCard?.cta?.behaviour

        // Clears any queued post-purchase behaviours before branching, so an earlier click's queue
        // cannot leak into this one.
        postPurchaseBehaviourManager.clear()

        // No matching card, or a card without a behaviour, shows the purchase error notification
        // and stops.
        if (activeBehaviour == null) {
            showPurchaseErrorNotification()
            return
        }

        // A Keep action closes the picker without buying anything.
        if (activeBehaviour.action == PostPurchaseBehaviour.BehaviourAction.Keep) {
            navigate(IxviRixAction.Close(AddOnPanelType.AddOnPickerPanel, PostPurchaseDestination.Close, false))
            return
        }

        // A viewing-experience upsell under TemplateA opens manage plan instead of buying.
        if (activeBehaviour.isUpsell()) {
            navigateToManagePlan(activeBehaviour.readOnly)
            return
        }

        analytics.onEvent(
            IxviRixEvent.UpsellClick(
                staticId = uiPlan.staticId,
                hasOffer = isUpsellFlow,
                partnerName = getBillingPartnerName(),
                pageFrom = navArgs.pageName.name,
                pageType = TrackedPage.IxviRix,
            ),
        )

        // Records the plan details so the later success or error event can report them.
        analyticsParams = analyticsParams?.copy(
            planSku = uiPlan.sku,
            planName = uiPlan.title,
            planBillingHeadlineInfo = uiPlan.billingHeadlineInfo,
        )

        // Queues the success behaviours: the list when present, else the single behaviour wrapped
        // in a list, else nothing.
        postPurchaseBehaviourManager.setBehaviours(
            activeBehaviour.behavioursOnSuccess
                ?: activeBehaviour.behaviourOnSuccess?.let { listOf(it) }
                ?: emptyList(),
        )

        // With a confirmation message and the interstitial flag on, the card and plan are stored
        // for `PurchaseConfirmed` and the purchase waits for confirmation. A missing price shows
        // as an empty string.
        if (activeBehaviour.shouldShowConfirmation()) {
            selectedCard = activeCard
            selectedUiPlan = uiPlan
            showConfirmationInterstitial(
                confirmationMessage = activeBehaviour.confirmationMessage ?: "",
                price = uiPlan.billingHeadlineInfo ?: "",
            )
            return
        }

        // Without a confirmation step, the plan change starts right away with the matched card.
        changeBillingPlan(
            card = activeCard,
            behaviour = activeBehaviour,
            uiPlan = uiPlan,
        )
    }

    /**
     * Shows the generic error notification in a new coroutine. The notification step also records
     * an error analytics event.
     */
    private fun reportError(exception: Throwable) {
        launch {
            showDefaultNotification()
        }
    }

    /**
     * Picks the active section, maps the cards and background, and updates the state.
     */
    private suspend fun handleProductsCards(productsCards: ProductsCards) {
        // Refreshed on every products result, so the analytics and CTA flags follow the latest
        // response.
        isUpsellFlow = productsCards.additionalInfo.hasOffer
        val displayStrikethroughFeatureFlag = featureFlags.isEnabled(FeatureFlag.DisplayStrikethroughPriceIxviRix)

        val sectionList = productsCards.sections
        // Keeping the previously shown section lets a new emission refresh data without jumping
        // back to the default section.
        val currentSection = awaitState().currentSection
        // Section choice, in order: the section currently shown, then the first section flagged
        // `hasInitialSelection`, then the last section. With no sections at all, it reports an
        // error and returns without touching state, so the loading overlay stays.
        val activeSection = currentSection?.let { shortName -> sectionList.find { it.shortName == shortName } }
            ?: sectionList.find { it.hasInitialSelection }
            ?: sectionList.lastOrNull()
            ?: run {
                reportError(Throwable("Empty cards response"))
                return
            }

        // The active section's single CTA, if any, decides `hasSectionCta` for the cards of every
        // section, including those in `allPlans`.
        val activeCta = activeSection.cards.findSingleCta()
        val cardsList = sectionList.flatMap { section ->
            section.cards.map { it.toCardModel(hasSectionCta = activeCta != null) }
        }

        // if background passed from the server is null use the fallback
        val backgroundImages: List<BackgroundImage> = productsCards.additionalInfo.backgroundImage
            ?.let { listOf(it.toBackgroundImage()) }
            ?: getBackgroundFallback()

        // With the TemplateA flag on, a server template of "B" selects TemplateB and any other
        // value, including null, selects TemplateA. With the flag off the template stays
        // Undefined.
        val template = if (featureFlags.isEnabled(FeatureFlag.IxviRixTemplateA)) {
            if (productsCards.additionalInfo.template == "B") {
                IxviRixTemplate.TemplateB
            } else {
                IxviRixTemplate.TemplateA
            }
        } else {
            IxviRixTemplate.Undefined
        }

        setState {
            buildProductsState(
                this@IxviRixViewModel,
                activeSection,
                productsCards,
                cardsList,
                displayStrikethroughFeatureFlag,
                backgroundImages,
                activeCta,
                template,
                this,
            )
        }

        // Runs after the state is set, so a section requested in the navigation arguments can
        // replace the chosen section. This happens on every products emission.
        showSectionTitle()

        // Sends the page load event after the state is built.
        trackPageLoadAnalytics()
    }

    /**
     * Builds the full state for a products result and hides the loading overlay. The view model
     * parameter is used only to reach its feature flags for the layout mapping. `uiPlans` holds
     * the active section's cards, and `allPlans` holds the cards from all sections.
     */
    private fun buildProductsState(
        viewModel: IxviRixViewModel,
        activeSection: Section,
        productsCards: ProductsCards,
        allCards: List<IxviRixUiModel>,
        displayStrikethroughFeatureFlag: Boolean,
        backgroundImages: List<BackgroundImage>,
        activeCta: Cta?,
        template: IxviRixTemplate,
        state: IxviRixUiState,
    ): IxviRixUiState {
        val layout = productsCards.toPickerContent(viewModel.featureFlags)
        val cards = activeSection.cards.map { it.toCardModel(hasSectionCta = activeCta != null) }

        return state.copy(
            loadingOverlay = false,
            uiPlans = cards,
            backgroundImages = backgroundImages,
            shouldDisplayStrikethroughPrice = displayStrikethroughFeatureFlag,
            subtitle = activeSection.subtitle,
            title = activeSection.tagline,
            productsCards = productsCards,
            currentSection = activeSection.shortName,
            allPlans = allCards,
            sectionSelector = layout,
            sectionCta = activeCta,
            selectionType = activeSection.selectionType,
            highlightedCard = activeSection.highlightedCard?.toFallbackCard(),
            templateType = template,
        )
    }

    /**
     * Handles a failed purchase: logs it, closes the picker and reports the error.
     */
    private suspend fun handlePurchaseError(errorCode: String) {
        // The order matters: it logs, drops the queued success behaviours, closes the picker,
        // hides the overlay, and notifies. The notification stores its message in
        // `analyticsParams` before the error event is tracked.
        Log.error(ErrorReport()) { "Purchase error on plan picker: $errorCode" }

        postPurchaseBehaviourManager.clear()

        navigate(IxviRixAction.Close(AddOnPanelType.AddOnPickerPanel, PostPurchaseDestination.Close, false))
        refreshState()

        showPurchaseErrorNotification()
        trackPurchaseErrorAnalytics(isHandled = true)
    }

    private fun showLoading() {
        // Called for each Loading result of the plan change flow.
        setState { copy(loadingOverlay = true) }
    }

    /**
     * Runs on the IO dispatcher and returns its job, so the plan change collector does not wait
     * for it. The user is notified first, then the success event is tracked in its own coroutine,
     * then the next queued behaviour runs.
     */
    private fun handlePurchaseSuccess(
        transactionId: String,
        title: String,
        isDummyTransaction: Boolean,
    ): Job = launch(dispatcherProvider.io()) {
        showPurchaseNotification(title, isDummyTransaction = isDummyTransaction)
        trackPurchaseSuccessAnalytics(transactionId, title)
        handleNextPostPurchaseBehaviour()
    }

    /**
     * Clears the pending purchase state and tracks the cancellation.
     */
    private fun resetAndTrackPageView() {
        // A user cancel throws away the queued success behaviours.
        postPurchaseBehaviourManager.clear()

        // Re-enables the buttons that `changeBillingPlan` disabled before starting the purchase.
        setState { copy(disableButtons = false) }

        analytics.onEvent(
            IxviRixEvent.CancelClick(
                partnerName = getBillingPartnerName(),
                pageFrom = navArgs.pageName.name,
            ),
        )
    }

    private fun hasSelectedSection(): Boolean {
        return navArgs.section != IxviRixSection.None
    }

    private fun loadAppLogo() {
        launch {
            // Requests the logo meant for the upsell page screen.
            val appLogo = getAppLogoUseCase.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.UpsellPage))
            setState { copy(appLogo = appLogo.toAppLogo()) }
        }
    }

    /**
     * Selects the section requested in the navigation arguments, if any.
     */
    private fun showSectionTitle() {
        // The section labels are used as section short names. They switch sections only if a
        // section's `shortName` equals the label text exactly; Monthly takes precedence, and with
        // no requested section nothing changes.
        if (navArgs.section == IxviRixSection.Monthly) {
            trackCardSelected(labels.getFormattedString(LabelStringIds.monthlySectionName))
            return
        }
        if (navArgs.section == IxviRixSection.Annual) {
            trackCardSelected(labels.getFormattedString(LabelStringIds.annualSectionName))
        }
    }

    /**
     * Navigates out of the page flow.
     */
    private suspend fun navigateOutOfIxviRix() {
        // Signed-in users go Home, except when the picker was opened from MyAccount, Roadblock or
        // Pdp, where it just closes. Signed-out users go to the plan-or-sign-up flow with no card.
        // In every case the loading overlay is then hidden.
        postPurchaseBehaviourManager.clear()

        if (isUserAuthenticatedUseCase.execute()) {
            if (navArgs.pageName != IxviRixPageName.MyAccount &&
                navArgs.pageName != IxviRixPageName.Roadblock &&
                navArgs.pageName != IxviRixPageName.Pdp
            ) {
                navigate(IxviRixAction.Close(AddOnPanelType.AddOnPickerPanel, PostPurchaseDestination.Home, false))
            } else {
                navigate(IxviRixAction.Close(AddOnPanelType.AddOnPickerPanel, PostPurchaseDestination.Close, false))
            }
        } else {
            navigateToPlanOrSignUp(null, false)
        }

        refreshState()
    }

    /**
     * Opens the render-instructions screen with the given CTA type and the navigation
     * configuration. Content segments default to null, and back stack and offer flags default to
     * false unless the caller passes them.
     */
    private fun showSupportingCta(
        renderCTAType: String,
        requiredContentSegments: List<String>? = null,
        keepOnBackStack: Boolean = false,
        hasOffer: Boolean = false,
    ) {
        navigate(
            IxviRixAction.RenderInstructions(
                ctaType = renderCTAType,
                deviceId = navArgs.configuration.deviceId,
                primaryEntitlements = navArgs.configuration.primaryEntitlements,
                providerType = navArgs.configuration.providerType,
                packageId = navArgs.configuration.packageId,
                partnerOpco = navArgs.configuration.partnerOpco,
                coldStartSegments = requiredContentSegments,
                packageName = navArgs.configuration.packageName,
                packageTypeSFC = navArgs.configuration.packageTypeSFC,
                originalDeeplinkUrl = navArgs.configuration.originalDeeplinkUrl,
                originLocationForOfferActive = navArgs.configuration.originLocationForOfferActive,
                originLocationForOfferPrice = navArgs.configuration.originLocationForOfferPrice,
                genres = navArgs.configuration.genreList,
                contentType = navArgs.configuration.upsellAssetContentType,
                isUpsellFlow = navArgs.configuration.isUpsellJourney,
                keepOnBackStack = keepOnBackStack,
                showStrikethroughPriceForOffers = showDiscount,
                showStickerForOffers = hasOffer,
                isOfferActive = isOfferActive,
            ),
        )
    }

    /**
     * Shows the generic error notification.
     */
    private suspend fun showDefaultNotification() {
        // Records the message as an error analytics event before showing it.
        val errorMessage = labels.getFormattedString(LabelStringIds.genericErrorMessage)
        trackErrorMessage(errorMessage)
        showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(errorMessage),
            ),
        )
    }

    /**
     * A dummy transaction uses a different label and placeholder key ("product" instead of
     * "OFFER"). In both cases the title is wrapped in bold tags.
     */
    private suspend fun showPurchaseNotification(title: String, isDummyTransaction: Boolean) {
        val message = if (isDummyTransaction) {
            labels.getFormattedString(
                LabelStringIds.dummyPurchaseSuccessMessage,
                "product" to "<b>$title</b>",
            )
        } else {
            labels.getFormattedString(
                LabelStringIds.purchaseSuccessMessage,
                "OFFER" to "<b>$title</b>",
            )
        }
        showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = InAppNotification.Label.Text(message),
            ),
        )
    }

    /**
     * The request params are built once, when collection starts; every emission of the flow goes
     * through `ProductsCardsCollector`.
     */
    private suspend fun observeProductsCards() {
        observeProductsCardsUseCase.invoke(buildProductsCardsParams())
            .collect(ProductsCardsCollector())
    }

    private fun trackBackClick() {
        analytics.onEvent(IxviRixEvent.BackClick(isUpsellFlow, TrackedPage.IxviRix))
    }

    private fun onPlanClicked(uiPlan: IxviRixUiModel) {
        // Each click runs in a coroutine under the key "planSelected".
        launch(jobPolicy = JobPolicy.Keyed("planSelected")) {
            handlePlanCardClicked(uiPlan)
        }
    }

    private fun onSupportingCtaClicked(cta: Cta) {
        // A CTA without a behaviour type cannot be routed, so it only logs an error.
        val ctaType = cta.behaviour?.type

        if (ctaType != null) {
            // Drops any queued success behaviours before leaving for the render screen.
            postPurchaseBehaviourManager.clear()

            analytics.onEvent(
                IxviRixEvent.SupportingCtaClicked(
                    isUpsellFlow,
                    ctaType,
                    navArgs.configuration.badging,
                    navArgs.configuration.channel,
                    navArgs.configuration.contentId,
                    navArgs.configuration.episodeAvailabilityStatus,
                    navArgs.configuration.genre,
                    navArgs.configuration.rail,
                    navArgs.configuration.railId,
                    navArgs.configuration.showTitle,
                    navArgs.configuration.unboundId,
                    navArgs.configuration.videoTitle,
                    navArgs.configuration.genreList,
                ),
            )

            // Supporting CTAs pass the configured content segments, keep the picker on the back
            // stack, and show an offer sticker when the upsell flag is set.
            showSupportingCta(ctaType, navArgs.configuration.requiredContentSegments, true, isUpsellFlow)
            return
        }

        Log.error(ErrorReport()) {
            "IxviRix onSupportingCtaClicked: cta type is missing and required."
        }
    }

    private fun navigateToManagePlan(readOnly: Boolean) {
        // A read-only behaviour opens the read-only variant; both variants pass the upsell journey
        // flag.
        if (readOnly) {
            navigate(IxviRixAction.ReadOnlyManagePlan(navArgs.configuration.isUpsellJourney))
        } else {
            navigate(IxviRixAction.ManagePlan(navArgs.configuration.isUpsellJourney))
        }
    }

    private fun showConfirmationInterstitial(confirmationMessage: String, price: String) {
        navigate(IxviRixAction.ConfirmationInterstitial(confirmationMessage, price))
    }

    /**
     * Runs the next behaviour queued after a successful purchase.
     */
    private suspend fun handleNextPostPurchaseBehaviour() {
        // Takes the next behaviour queued after a success. Render instructions open with default
        // flags, an add-on panel opens the editable manage plan, and None leaves the picker.
        when (val behaviour = getNextPostPurchaseBehaviourUseCase.invoke()) {
            is NextPostPurchaseBehaviour.RenderInstructions -> showSupportingCta(behaviour.ctaType)
            is NextPostPurchaseBehaviour.AddonPanel -> navigateToManagePlan(false)
            is NextPostPurchaseBehaviour.None -> navigateOutOfIxviRix()
        }
    }

    /**
     * All three conditions must hold: the TemplateA flag is on, the action is Upsell, and the type
     * is "VIEWING_EXPERIENCE".
     */
    private fun PostPurchaseBehaviour.isUpsell(): Boolean {
        return featureFlags.isEnabled(FeatureFlag.IxviRixTemplateA) &&
            action == PostPurchaseBehaviour.BehaviourAction.Upsell &&
            type == "VIEWING_EXPERIENCE"
    }

    private fun PostPurchaseBehaviour.shouldShowConfirmation(): Boolean {
        // Needs both the interstitial flag and a non-empty confirmation message.
        return featureFlags.isEnabled(FeatureFlag.NonRecurringInterstitial) && !confirmationMessage.isNullOrEmpty()
    }

    private suspend fun showPurchaseErrorNotification() {
        val errorMessage = labels.getFormattedString(LabelStringIds.purchaseErrorMessage)
        // Stores the message so a later purchase error event can carry it.
        analyticsParams = analyticsParams?.copy(notificationMessage = errorMessage)
        showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(errorMessage),
            ),
        )
    }

    /**
     * Shows the notification, after a short delay in the upsell flow.
     */
    private suspend fun showNotification(inAppNotification: InAppNotification) {
        // In the upsell journey the notification waits 200 ms before it is shown.
        if (navArgs.configuration.isUpsellJourney) {
            delay(200L)
        }

        inAppNotificationEvents.showNotification(inAppNotification)
    }

    private fun recordMetric(status: TrackingController.TrackingStatus) {
        // Ends the page event started in init with the given status.
        metricTracker.stopTracking(PageEvent.IxviRixEvent(), status)
    }

    /**
     * The landscape URL fills the first two image fields; missing values become empty strings.
     */
    private fun BackgroundFallback.toFallbackBackgroundImage(): BackgroundImage =
        BackgroundImage(landscape ?: "", landscape ?: "", description ?: "")

    private fun ProductsCards.AdditionalInfo.BackgroundImage.toBackgroundImage(): BackgroundImage =
        BackgroundImage(default ?: "", tabletLandscape ?: "", null)

    /**
     * Tracks page loaded event.
     */
    private suspend fun trackPageLoadAnalytics() {
        // The Amazon flag compares the partner id without case, so a partner id beginning with
        // "Amazon" counts as well as one beginning with "amazon".
        analytics.onEvent(
            IxviRixEvent.PageLoad(
                hasOffer = isUpsellFlow,
                isFree = isAccountFreeUseCase.execute(),
                isAmazonDevice = getBillingPartnerName().startsWith("amazon", ignoreCase = true),
                partnerName = getBillingPartnerName(),
                pageType = TrackedPage.IxviRix,
                requiredContentSegments = navArgs.configuration.requiredContentSegments,
            ),
        )
    }

    private fun trackErrorMessage(errorMessage: String) {
        // Also used for generic error notifications, not only for plan loading errors.
        analytics.onEvent(IxviRixEvent.PlansLoadError(errorMessage, TrackedPage.IxviRix))
    }

    /**
     * Guards in order: missing inputs only log; a signed-out user goes to the plan-or-sign-up flow
     * with the card kept on the back stack; a Restart action opens the subscription deeplink. Only
     * then does the purchase start.
     */
    private suspend fun changeBillingPlan(
        card: PlanCard?,
        behaviour: PostPurchaseBehaviour?,
        uiPlan: IxviRixUiModel?,
    ) {
        if (card == null || behaviour == null || uiPlan == null) {
            Log.error(ErrorReport()) {
                "ChangeBillingPlan params error"
            }
            return
        }

        if (!isUserAuthenticatedUseCase.execute()) {
            navigateToPlanOrSignUp(card, true)
            return
        }

        if (behaviour.action == PostPurchaseBehaviour.BehaviourAction.Restart) {
            deeplinkToManageSubscriptions()
            return
        }

        // The purchase type comes from the action plus whether the behaviour is a plan switch.
        val purchaseType = behaviour.action.toPurchaseType(behaviour.isPlanSwitch())
        // A missing SKU is sent as an empty string, together with the card's offer flag.
        val params = ChangePlanUseCase.Params(behaviour.sku ?: "", purchaseType, card.hasOffer)

        // Buttons stay disabled while the purchase runs; in this class only a user cancel
        // re-enables them.
        setState { copy(disableButtons = true) }
        // Maps each result of the purchase flow: Failure goes to error handling, Loading shows the
        // overlay, Success hands over the token and plan title, and UserCancel resets and tracks
        // the cancel.
        changeBillingPlanUseCase.invoke(params).collect { result: ChangePlanUseCase.Result ->
            when (result) {
                is ChangePlanUseCase.Result.Failure -> handlePurchaseError(result.error.errorCode)
                is ChangePlanUseCase.Result.Loading -> showLoading()
                is ChangePlanUseCase.Result.Success -> handlePurchaseSuccess(
                    result.purchaseToken,
                    uiPlan.title,
                    result.isDummyTransaction,
                )

                is ChangePlanUseCase.Result.UserCancel -> resetAndTrackPageView()
            }
        }
    }

    /**
     * Runs on the IO dispatcher. `handlePurchaseError` passes no error code, so the event then
     * carries null. If `analyticsParams` is already null, no event is sent.
     */
    private fun trackPurchaseErrorAnalytics(isHandled: Boolean, errorCode: Int? = null) {
        launch(dispatcherProvider.io()) {
            analyticsParams?.copy(
                partnerName = getBillingPartnerName(),
                isFree = isAccountFreeUseCase.execute(),
                isAmazonDevice = getBillingPartnerName().startsWith("amazon", ignoreCase = true),
                hasOffer = isUpsellFlow,
            )?.also { params ->
                analytics.onEvent(
                    IxviRixEvent.PurchaseResult.Error(
                        params,
                        errorCode,
                        isHandled,
                        navArgs.pageName.name,
                    ),
                )
            }
            // Cleared even when no event was sent, so purchase details never carry over to the
            // next result.
            analyticsParams = null
        }
    }

    private fun trackPurchaseSuccessAnalytics(transactionId: String, title: String) {
        launch(dispatcherProvider.io()) {
            // Uses the same label as the success notification but without the bold markup around
            // the title.
            val interruptionMessage = labels.getFormattedString(LabelStringIds.purchaseSuccessMessage, "OFFER" to "$title")
            analyticsParams?.copy(
                purchaseToken = transactionId,
                partnerName = getBillingPartnerName(),
                isFree = isAccountFreeUseCase.execute(),
                notificationMessage = interruptionMessage,
                isAmazonDevice = getBillingPartnerName().startsWith("amazon", ignoreCase = true),
                hasOffer = isUpsellFlow,
            )?.also { params ->
                analytics.onEvent(
                    IxviRixEvent.PurchaseResult.Successful(
                        params,
                        navArgs.pageName.name,
                    ),
                )
            }
            analyticsParams = null
        }
    }

    /**
     * Public check that acts only when the EntitlementValidation flag is on and the page is
     * Roadblock. If the no-access segment check returns false, the user is sent out of the picker.
     */
    fun checkNoAccessSegment(): Job = launch(dispatcherProvider.io()) {
        if (!featureFlags.isEnabled(FeatureFlag.EntitlementValidation) ||
            navArgs.pageName != IxviRixPageName.Roadblock
        ) {
            return@launch
        }

        if (!checkFreshAccountSegmentNoAccessUseCase.execute()) {
            navigateOutOfIxviRix()
        }
    }

    fun refreshState() {
        // Hides the loading overlay and leaves the rest of the state as it is.
        setState { copy(loadingOverlay = false) }
    }

    companion object

    /**
     * Logs at info level with the exception, sends the user out of the picker first, and then
     * shows the generic error notification.
     */
    private fun handleProductError(exception: Throwable) {
        viewModelScope.launch {
            Log2.info(
                ErrorReport(),
                exception,
                message = { "Error retrieving billing plans." }
            )
            navigateOutOfIxviRix()
            showDefaultNotification()
        }
    }

    /**
     * Collects the products cards results.
     * Emissions are ignored while in a soft loading state.
     */
    internal inner class ProductsCardsCollector : FlowCollector<Result<ProductsCards, Throwable>> {

        /**
         * Each flow emission is handled in full before `emit` returns.
         */
        override suspend fun emit(value: Result<ProductsCards, Throwable>) {
            handleResult(value)
        }

        private suspend fun handleResult(result: Result<ProductsCards, Throwable>) {
            // While `softLoading` is set, the emission is dropped entirely: no state change and no
            // metric.
            val currentState = awaitState()

            if (currentState.softLoading) {
                return
            }

            when (result) {
                is Result.Success -> {
                    val productsCards = result.value
                    // The first card whose behaviour asks to render a section
                    val renderCard = productsCards.ctas.firstOrNull {
                        it.behaviour?.action == ProductsCards.Cta.Behaviour.BehaviourAction.Render
                    }
                    val type = renderCard?.behaviour?.type
                    val segments = renderCard?.behaviour?.requiredContentSegments

                    if (type != null && segments != null) {

                        // Drops queued success behaviours before redirecting.
                        postPurchaseBehaviourManager.clear()
                        showSupportingCta(type, segments)
                    } else {
                        handleProductsCards(productsCards)
                    }

                    // The page metric is marked Finished after either path, and again for each
                    // later successful emission.
                    recordMetric(TrackingController.TrackingStatus.Finished)
                }

                is Result.Failure -> {
                    // Failures send the user out of the picker, and the metric is marked Failed.
                    handleProductError(result.error)
                    recordMetric(TrackingController.TrackingStatus.Failed)
                }
            }
        }
    }
}
