/*
 * Loads a call-to-action widget for the CTA type in its navigation arguments, then routes the user
 * onward based on the post-purchase panel state. Loading starts at construction. On success the
 * widget goes into state and a page-load analytics event is sent. On failure a generic error is
 * shown, except in the consent management flow, and control falls through to the same routing used
 * when the user goes back. Back presses and the consent-agree action both end in
 * handleConsentResult, which asks the post-purchase use case which panel comes next, and any
 * consent notification is either shown here or handed to the next destination.
 */
package com.galratec.feature.renderinstructions.ui

import app.billing4.PanelState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.billing.BillingSessionStore
import com.dortano.feature.billing.usecase.GetPostPurchaseBehaviourUseCase
import com.dortano.feature.billing.usecase.PartnerConsentUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.template.analytics.RenderMode
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent
import com.dortano.ui.arch.launch
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import cta.CtaUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Log2
import inappnotifications.NotificationController
import app.report.ErrorReport
import result.Result
import bravilor.BraviLorState
import bravilor.TemplateEvent
import bravilor.TemplateViewModel
import app.navigation.route.Route

@Instrumented
internal class RenderInstructionsViewModel(
    private val getRenderInstructionsWidgetUseCase: CtaUseCase,
    private val navArgs: RenderInstructionsWidget,
    private val inAppNotificationEvents: NotificationController,
    private val userTracking: AnalyticsTracker,
    private val labels: Labels,
    private val setPartnerMarketingConsentUseCase: PartnerConsentUseCase,
    private val getNextPostPurchaseBehaviourUseCase: GetPostPurchaseBehaviourUseCase,
    private val postPurchaseBehaviourManager: BillingSessionStore,
    private val applicationScope: CoroutineScope,
    analytics: AnalyticsListener,
) : TemplateViewModel<RenderInstructionsDestination>(analytics) {
    /**
     * Loading starts on construction, so every instance begins fetching before any UI event
     * arrives.
     */
    init {
        loadRenderInstructionsWidget()
    }

    private fun showNotificationFor() {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.Text(
                    labels.getFormattedString(LabelStringIds.genericErrorMessage),
                ),
            ),
        )
    }

    private fun loadRenderInstructionsWidget() {
        launch {
            // The loading flag is set inside the launched coroutine before execute suspends, so
            // state reports loading while the use case runs.
            reduce { copy(loadingIndicator = true) }
            val result = getRenderInstructionsWidgetUseCase.execute(
                CtaUseCase.Params(
                    ctaType = navArgs.releaseYear,
                    segments = navArgs.segments,
                ),
            )

            // A null result is treated as failure and takes the else branch.
            if (result != null) {
                // We have a render instructions widget to display
                reduce { copy(dorriLor = result) }
                // The page-load event echoes the navigation arguments as the initial values of
                // RenderInstructions mode. When the result has no pageLoadAnalytics, load time and
                // accessibility fall back to empty values.
                analytics.onEvent(
                    TemplateAnalyticsEvent.PageLoadEvent(
                        mode = RenderMode.RenderInstructions(
                            initialSlug = navArgs.slug,
                            initialChannel = navArgs.channel,
                            initialTitle = navArgs.title,
                            initialDuration = navArgs.duration,
                            initialCategory = navArgs.category,
                            initialActionLabel = navArgs.actionLabel,
                            initialSubtitle = navArgs.subtitle,
                            initialDescription = navArgs.description,
                            initialImageUrl = navArgs.imageUrl,
                            initialRating = navArgs.rating,
                            initialGenreList = navArgs.genreList,
                            initialContentType = navArgs.contentType,
                            segments = navArgs.segments,
                            isFree = navArgs.isFree,
                            isLive = navArgs.isLive,
                            isSubscribed = navArgs.isSubscribed,
                        ),
                        pageLoadTime = result.pageLoadAnalytics?.state ?: "",
                        accessibility = result.pageLoadAnalytics?.accessibility ?: emptyMap(),
                    ),
                )
                trackClipRenderInstructions(
                    navArgs.releaseYear,
                    isError = false,
                )
            } else {
                // In the consent management flow the error notification is suppressed, but the
                // error is still tracked and handleConsentResult still moves the user on.
                if (navArgs.releaseYear != "CONSENT_MANAGEMENT") {
                    showNotificationFor()
                }
                trackClipRenderInstructions(
                    navArgs.releaseYear,
                    isError = true,
                )
                // Called with no notification, so whichever branch runs navigates without showing
                // a consent message.
                handleConsentResult()
            }
        }
    }

    private fun showConsentEnabledNotification() {
        // The consent request runs on applicationScope and is not awaited. Routing on the next
        // line proceeds immediately, and the request may complete after this view model is gone.
        sendMarketingConsentFireAndForget()
        handleConsentResult(buildConsentNotification(true))
    }

    private fun handleBackPressed() {
        // Going back from the consent management flow counts as declining: the not-enabled
        // notification is built, and its analytics event sent, before routing. Other flows route
        // with no notification.
        if (navArgs.releaseYear == "CONSENT_MANAGEMENT") {
            showConsentDisabledNotification()
        } else {
            handleConsentResult()
        }
    }

    override fun onBackPressed(
        event: TemplateEvent.BackPressed,
        currentState: BraviLorState,
    ) {
        handleBackPressed()
    }

    override fun applyAction(
        action: Route?,
        currentState: BraviLorState,
    ) {
        // Only these two routes are acted on; any other route, including null, is ignored.
        when (action) {
            Route.Back -> handleBackPressed()

            Route.AgreePartnerMarketingConsent -> showConsentEnabledNotification()

            else -> {
                // no-op
            }
        }
    }

    private fun showConsentDisabledNotification() {
        handleConsentResult(buildConsentNotification(false))
    }

    /**
     * Attributes are merged with Map.plus, so an "outcome" key in additionalAttributes would
     * replace the outcome argument.
     */
    private fun trackEvent(eventName: String, outcome: String, additionalAttributes: Map<String, String> = emptyMap()) {
        userTracking.recordEvent(
            "MobileTracking",
            eventName,
            mapOf("outcome" to outcome) + additionalAttributes,
        )
    }

    /**
     * Example: a CTA type "X" with isError true records event "ClipRenderInstructions" with
     * attributes outcome=ERROR and CtaType=X.
     */
    private fun trackClipRenderInstructions(ctaType: String, isError: Boolean) {
        trackEvent(
            "ClipRenderInstructions",
            if (isError) "ERROR" else "OK",
            mapOf("CtaType" to ctaType),
        )
    }

    private fun emitCloseAction() {
        navigate(RenderInstructionsDestination.Back)
    }

    /**
     * Forwards the current navigation arguments unchanged except for the CTA type, which comes
     * from the panel state. Notification is null because handleConsentResult posts any
     * notification itself before calling this.
     */
    private fun emitRenderInstructionsNavigation(renderCTAType: String) {
        val r = navArgs
        navigate(
            RenderInstructionsDestination.NavigateToAnotherRenderInstructions(
                renderCTAType = renderCTAType,
                slug = r.slug,
                channel = r.channel,
                title = r.title,
                duration = r.duration,
                category = r.category,
                genreList = r.genreList,
                isLive = r.isLive,
                notification = null,
                actionLabel = r.actionLabel,
                subtitle = r.subtitle,
                description = r.description,
                imageUrl = r.imageUrl,
                rating = r.rating,
                contentType = r.contentType,
                isRestricted = r.isRestricted,
                postPurchaseDestination = r.postPurchaseDestination,
            ),
        )
    }

    private fun buildConsentNotification(
        isConsentEnabled: Boolean,
    ): InAppNotification {
        // Enabled selects the enabled label with a Success icon; disabled selects the not-enabled
        // label with a Hidden icon.
        val labelKey = if (isConsentEnabled) {
            "landingPage.hboConsent.enabled.notification"
        } else {
            "landingPage.hboConsent.notEnabled.notification"
        }

        val icon = if (isConsentEnabled) {
            InAppNotification.Icon.Success
        } else {
            InAppNotification.Icon.Hidden
        }

        // Building the notification also records the shown event. Each call therefore counts one
        // display, even when the notification is handed to the add-on panel instead of being shown
        // here.
        analytics.onEvent(
            TemplateAnalyticsEvent.HboConsentNotificationShownEvent(isConsentEnabled),
        )

        return InAppNotification(
            icon = icon,
            message = InAppNotification.Label.Text(
                labels.getLabelByKey(
                    labelKey,
                ),
            ),
        )
    }

    private fun handleConsentResult(notification: InAppNotification? = null) {
        // The use case is called on every invocation, so each back press, consent action or failed
        // load re-evaluates which panel comes next.
        when (val panelState = getNextPostPurchaseBehaviourUseCase()) {
            is PanelState.RenderInstructions -> {
                // No delay here, because the user stays within render-instructions screens.
                showNotificationThenNavigate(notification, navigatingAway = false)
                emitRenderInstructionsNavigation(panelState.ctaType)
            }

            is PanelState.AddonPanel -> {
                // The add-on panel receives the notification as a navigation argument; this view
                // model does not show it.
                navigate(
                    RenderInstructionsDestination.NavigateToAddOnPanel(
                        isRestricted = navArgs.isRestricted,
                        postPurchaseDestination = navArgs.postPurchaseDestination,
                        notification = notification,
                    ),
                )
            }

            is PanelState.NonePanel -> {
                // Closing uses the delayed path: the notification is posted 200 ms after the
                // coroutine starts, while emitCloseAction runs right away because launching does
                // not block.
                showNotificationThenNavigate(notification, navigatingAway = true)
                emitCloseAction()
            }
        }
    }

    private fun sendMarketingConsentFireAndForget() {
        applicationScope.launch {
            // A null order id is converted with orEmpty and the request is still sent.
            val consentOrderId = postPurchaseBehaviourManager.getState().orderId.orEmpty()
            // Success and failure differ only in the analytics outcome and a log line; nothing is
            // retried or surfaced to the UI.
            when (val result = setPartnerMarketingConsentUseCase.execute(PartnerConsentUseCase.Params(orderId = consentOrderId))) {
                is Result.Success -> trackEvent("UpdatePartnerMarketingConsent", "OK")
                is Result.Failure -> {
                    Log2.info(ErrorReport(), result.error) { "RenderInstructionsViewModel: Failed to post partner marketing consent" }
                    trackEvent("UpdatePartnerMarketingConsent", "ERROR")
                }
            }
        }
    }

    /**
     * Does nothing when notification is null. Returns as soon as the coroutine is launched, so
     * callers navigate without waiting. With navigatingAway set, posting is held back 200 ms.
     */
    private fun showNotificationThenNavigate(notification: InAppNotification?, navigatingAway: Boolean) {
        notification?.let {
            launch {
                if (navigatingAway) {
                    delay(200)
                }
                inAppNotificationEvents.showNotification(it)
            }
        }
    }

    private companion object
}
