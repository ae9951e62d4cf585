/*
 * Runs a template screen: on creation it starts a page metric for the template, then loads the
 * widget content or goes straight to the failure path for Template.None. Loading first asks the
 * TemplateCommand mapped to the template and falls back to GetAlriVanUseCase. Success stops the
 * metrics, sends page-load analytics, resolves a membership label and writes the widget and
 * background images into state with loading cleared. Failure logs, records a failed status,
 * navigates back and shows an error notification. Action clicks and close events become
 * FallbackRoute values, which handleTemplateAction maps to navigation events, some only after an
 * async lookup.
 */
package com.dortano.feature.template.ui.legacy

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PageEvent
import com.dortano.core.common.extensions.snakeToCamel
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCase
import com.dortano.feature.billing.usecase.GetBillingPartnerIdUseCase
import com.dortano.feature.billing.usecase.GetCurrentPlanDeeplinkUrlUseCase
import com.dortano.feature.billing.usecase.SetSignInFlowUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.template.analytics.TemplateUiAnalyticsEvent
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.FixSubscriptionDeeplink
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateBack
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToDownloads
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToFreeTierRoadblock
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToInputUserIdentifier
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToLearnMore
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToMyAccount
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToNewIxviRix
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToRoadblock
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToServiceUnavailable
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToSignIn
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToSignUp
import com.dortano.feature.template.ui.legacy.TemplateNavigationEvent.NavigateToWebPurchase
import com.dortano.feature.template.ui.legacy.commands.TemplateCommand
import com.dortano.feature.template.ui.models.Template
import com.dortano.feature.template.usecase.ConfigValueLookup
import com.dortano.feature.template.usecase.GetAlriVanUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.core.compose.elements.BackgroundImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.analytics.AnalyticsEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import notificationevents.InAppNotificationEvents
import provider.FeatureFlagProvider
import logging.Log2
import app.report.ErrorReport
import tracking2.TrackingController
import app.navigation.route.FallbackRoute
import app.navigation.route.LegacyAlriVan
import app.navigation.route.LegacyAlriVan.CTA.CTAClickAnalytics as CtaClickAnalytics
import app.navigation.route.LegacyAlriVan.PageLoadAnalytics

/**
 * The initial state already has loading set and carries the template from the args, so the screen
 * shows loading before init runs.
 */
internal class LegacyTemplateViewModel(
    private val getAlriVanUseCase: GetAlriVanUseCase,
    private val getCurrentPlanDeeplinkUrlUseCase: GetCurrentPlanDeeplinkUrlUseCase,
    private val getPurchaseCategoryForContentSegmentUseCase: ConfigValueLookup,
    private val labels: Labels,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val analytics: AnalyticsListener,
    private val metricTracker: TrackingController,
    private val mapTemplateToCommand: Map<Template, FeatureFlagProvider<TemplateCommand>>,
    private val resolveWebPurchaseUrlUseCase: GetBillingPartnerIdUseCase,
    private val legacyTemplateArgs: LegacyTemplateState,
    private val featureFlags: FeatureFlags,
    private val setIsUserOnSignInFlowUseCase: SetSignInFlowUseCase,
    private val isFlexFormSignUpUseCase: IsSignUpFlowEnabledUseCase
) : BaseViewModel<LegacyTemplateState2, TemplateEvent, TemplateNavigationEvent>(LegacyTemplateState2(loading = true, template = legacyTemplateArgs.template)) {

    /**
     * Read once from the args; command lookup, analytics type choice and the membership
     * replacement all use this value, not the template held in state.
     */
    private val template: Template = legacyTemplateArgs.template

    init {
        // Runs before the fetch, so the page metric is started ahead of the stop call in the
        // success path; templates with no analytics type start nothing.
        trackTemplateView()

        if (template != Template.None) {
            // The title from the args is passed on as the widget slug.
            fetchAlriVan(legacyTemplateArgs.title)
        } else {
            // Passing null means the failure log prints "null" as the slug.
            showWidgetFetchFailed(null)
        }
    }

    private fun LegacyTemplateState2.setLoadingState() = copy(loading = true)

    private fun fetchAlriVan(widgetSlug: String) {
        // Mark as fetching templates
        setState { setLoadingState() }

        launch {
            // If a command is mapped for our template, use it to load the widget
            val templateCommand = mapTemplateToCommand[template]?.get()
            // A non-null widget from the command wins and the use case is never called; a null
            // command or a null widget falls through to the use case.
            templateCommand?.loadWidget(template, legacyTemplateArgs.labels)?.run {
                onWidgetFetchedSuccessfully(this)
                return@launch
            }

            // The second parameter is true for every template except Sample.
            getAlriVanUseCase.execute(
                params = GetAlriVanUseCase.Params(widgetSlug, template != Template.Sample)
            )?.run {
                onWidgetFetchedSuccessfully(this)
            } ?: run {
                showWidgetFetchFailed(widgetSlug)
                return@launch
            }
        }
    }

    /**
     * CTA analytics are sent before the action is parsed, so a click is still tracked when its
     * path maps to no route.
     */
    private fun onTemplateAction(action: String?, analytics: CtaClickAnalytics?) {
        analytics?.let { trackTemplateAnalytics(it) }

        val fallbackRoute = FallbackRoute.fromPath(action)
        handleTemplateAction(fallbackRoute)
    }

    @Suppress("CyclomaticComplexMethod")
    private fun handleTemplateAction(action: FallbackRoute?) {
        // Null and any route not listed fall into the else branch and do nothing.
        when (action) {
            FallbackRoute.Signup -> navigateAfterSignIn(template, legacyTemplateArgs.deeplinkNavigation)
            FallbackRoute.Signin -> startSignInFlow()
            FallbackRoute.PickAPlan, FallbackRoute.NewIxviRix -> navigateToIxviRix()
            FallbackRoute.Back -> navigate(NavigateBack)
            FallbackRoute.MyAccount -> navigate(NavigateToMyAccount)
            FallbackRoute.Downloads -> navigate(NavigateToDownloads)
            FallbackRoute.Roadblock -> navigate(NavigateToRoadblock(legacyTemplateArgs.deeplinkNavigation))
            FallbackRoute.LearnMore -> navigate(NavigateToLearnMore(legacyTemplateArgs.deeplinkNavigation))
            FallbackRoute.FreeTierRoadblock -> navigate(NavigateToFreeTierRoadblock(legacyTemplateArgs.deeplinkNavigation))
            FallbackRoute.ServiceUnavailable -> navigate(NavigateToServiceUnavailable(legacyTemplateArgs.deeplinkNavigation))
            // Navigation waits inside the coroutine until the deeplink URL has been resolved.
            FallbackRoute.Fix -> launch {
                val fixSubscriptionDeeplinkUrl = getCurrentPlanDeeplinkUrlUseCase.execute()
                navigate(FixSubscriptionDeeplink(fixSubscriptionDeeplinkUrl))
            }
            else -> Unit
        }
    }

    private fun navigateToIxviRix() {
        launch {
            // A non-null URL sends the user to web purchase; a null one opens the in-app flow with
            // the deeplink and template.
            val webPurchaseUrl = resolveWebPurchaseUrlUseCase()
            if (webPurchaseUrl != null) {
                navigate(NavigateToWebPurchase(webPurchaseUrl))
            } else {
                navigate(NavigateToNewIxviRix(legacyTemplateArgs.deeplinkNavigation, template))
            }
        }
    }

    private fun startSignInFlow() {
        // The sign-in flag is set to true before the sign-in navigation is emitted;
        // navigateAfterSignIn sets it back to false.
        setIsUserOnSignInFlowUseCase.invoke(
            SetSignInFlowUseCase.Params(
                isUserOnSignInFlow = true
            )
        )
        navigate(NavigateToSignIn(legacyTemplateArgs.deeplinkNavigation))
    }

    private fun showWidgetFetchFailed(widgetSlug: String?) {
        Log2.d(ErrorReport()) { "Failed to fetch template widget: $widgetSlug" }
        // Closes the startup Launch metric with Failed; the success path closes the same metric
        // with Finished.
        trackFetchStatus(TrackingController.TrackingStatus.Failed)
        // Reuses the Back route, so a failed fetch emits NavigateBack as well as showing the error
        // below.
        handleTemplateAction(FallbackRoute.Back)
        // Display an error notification
        inAppNotificationEvents.emit(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(label = LabelStringIds.genericError)
            )
        )
    }

    private fun onWidgetFetchedSuccessfully(widget: LegacyAlriVan) {
        // Both metrics are stopped before the state update, so timing excludes the label lookup
        // below.
        trackFetchStatus(TrackingController.TrackingStatus.Finished)
        trackFetchFinished()
        // Page-load analytics are sent only when the widget carries them; the mapped command's
        // params are added as extra fields.
        widget.pageLoadAnalytics?.let {
            trackWidgetAnalytics(
                it,
                mapTemplateToCommand[template]?.get()?.getParams()
            )
        }

        // The state update runs inside this coroutine after the label lookup, so loading stays
        // true until the membership text is known.
        launch {
            // Only the first label is used; null or empty labels give a null category and then a
            // null membership text.
            val purchaseCategory = legacyTemplateArgs.labels
                ?.firstOrNull()
                ?.let { getPurchaseCategoryForContentSegmentUseCase(it) }

            // The label key is "upsell.membership." followed by the category after snakeToCamel.
            val membershipText = purchaseCategory?.let { labels.getLabelByKey("upsell.membership.${it.snakeToCamel()}") }

            setState {
                copy(
                    loading = false,
                    widget = widget.applyMembership(membershipText),
                    backgroundImages = widget.backgroundImages.map { it.toUiElement() }
                )
            }
        }
    }

    /**
     * Only the Paywall template is changed: "%{membership}" in the title label is replaced, with a
     * null membership becoming an empty string, so "Join %{membership}" turns into "Join ". A null
     * title stays null; a title with a null label gets an empty label.
     */
    private fun LegacyAlriVan.applyMembership(membership: String?): LegacyAlriVan = when (template) {
        Template.Paywall -> copy(title = title?.copy(label = title?.label?.replace("%{membership}", membership.orEmpty()).orEmpty()))
        else -> this
    }

    private fun navigateAfterSignIn(template: Template, deeplinkNavigation: DeeplinkNavigation) {
        // Clears the sign-in flag that startSignInFlow sets before choosing where sign-up goes.
        setIsUserOnSignInFlowUseCase.invoke(
            SetSignInFlowUseCase.Params(
                isUserOnSignInFlow = false
            )
        )

        // Order matters: flex-form sign-up with the feature flag on goes to the plan flow,
        // flex-form alone goes to identifier input, and anything else goes to the classic sign-up.
        if (isFlexFormSignUpUseCase() && featureFlags.isEnabled(FeatureFlag.IxviRixAfterSignUpFlexForm)) {
            navigateToIxviRix()
        } else if (isFlexFormSignUpUseCase()) {
            navigate(NavigateToInputUserIdentifier)
        } else {
            navigate(NavigateToSignUp(deeplinkNavigation, template))
        }
    }

    private fun trackTemplateView() {
        analyticsTypeFor(template)?.let { metricTracker.startTracking(it) }
    }

    private fun trackFetchStatus(status: TrackingController.TrackingStatus) {
        // Always the startup Launch event with the Template landing page, whatever the template.
        metricTracker.stopTracking(AnalyticsEvent.StartupEvent.Launch(AnalyticsEvent.StartupEvent.Launch.LandingPage.Template), status)
    }

    private fun trackFetchFinished() {
        // Stops the same page metric that trackTemplateView started; it does nothing when
        // analyticsTypeFor returns null.
        analyticsTypeFor(template)?.let { metricTracker.stopTracking(it, TrackingController.TrackingStatus.Finished) }
    }

    /**
     * The portrait image supplies both of the first two arguments, and landscape the third.
     */
    private fun LegacyAlriVan.Image.toUiElement() = BackgroundImage(portrait, portrait, landscape)

    /**
     * The when has no else, so any new Template value has to get a case here; LearnMore,
     * ServiceUnavailable and None get no page metric.
     */
    private fun analyticsTypeFor(template: Template): PageEvent? = when (template) {
        Template.Paywall -> PageEvent.PaywallEvent()
        Template.FreeTierRoadblock -> PageEvent.FreeTierRoadblockEvent()
        Template.NoAccessRoadblock -> PageEvent.NoAccessRoadblockEvent()
        Template.Sample -> PageEvent.SampleEvent()
        Template.FixBilling -> PageEvent.FixBillingPageEvent()
        Template.VeldeTroRoadblock -> PageEvent.VeldeTroRoadblockEvent()
        Template.LearnMore, Template.ServiceUnavailable, Template.None -> null
    }

    private fun trackTemplateAnalytics(templateAnalytics: CtaClickAnalytics) {
        // Works on a mutable copy, and putAll overwrites keys, so command params win over CTA data
        // on a clash: data {a=1} with params {a=2} gives {a=2}.
        val moreData = templateAnalytics.data.toMutableMap()
        moreData.putAll(mapTemplateToCommand[template]?.get()?.getParams().orEmpty())

        analytics.onEvent(
            TemplateUiAnalyticsEvent.CtaClick(
                action = templateAnalytics.action,
                map = moreData
            )
        )
    }

    private fun trackWidgetAnalytics(
        templateAnalytics: PageLoadAnalytics,
        extraAnalyticsFields: Map<String, String>?
    ) {
        // Same merge as for CTA clicks: extra fields overwrite page-load data with the same key,
        // and a null map adds nothing.
        val moreData = templateAnalytics.data.toMutableMap()
        moreData.putAll(extraAnalyticsFields.orEmpty())

        analytics.onEvent(
            TemplateUiAnalyticsEvent.PageLoad(
                state = templateAnalytics.state,
                map = moreData
            )
        )
    }

    /**
     * ActionClick goes through analytics and path parsing, while Close goes straight to the Back
     * route and sends no analytics.
     */
    override fun handleEvent(event: TemplateEvent, currentState: LegacyTemplateState2) {
        when (event) {
            is TemplateEvent.ActionClick -> onTemplateAction(
                action = event.action,
                analytics = event.analytics
            )
            TemplateEvent.Close -> handleTemplateAction(action = FallbackRoute.Back)
        }
    }
}
