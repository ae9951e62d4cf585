/*
 * Turns template analytics events into reports for two sinks: a user-tracking recorder that takes
 * a mobile-tracking event, and a framework action sender that takes named events or actions with
 * context data. handle dispatches on the event kind. Page loads and plain load failures go to both
 * sinks, sign-in navigation goes only to user tracking, and every other kind goes only to the
 * action sender. Most reports start their context data from the global values provider and then
 * add fixed fields, values from the widget tracker and the page identifier from
 * analyticsInfoProvider.
 */
package com.dortano.feature.template.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.AnalyticsTracker as TypedAnalyticsTracker
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent.CarouselSwiped
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent.CtaClicked
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent.HboConsentNotificationShown
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent.NavigateToSignIn
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent.PageLoad
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent.PageLoadFailed
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent.PageLoadFailedWithError

/**
 * Handles template analytics events, reporting them to user tracking and to the application framework trackers.
 */
internal class ApplicationAnalyticsBraviLorTracker(
    private val userTracking: AnalyticsTracker,
    private val applicationFrameworkTrackers: ActionSender,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
    private val widgetAnalyticsProvider: TypedAnalyticsTracker,
    private val isInAppPurchaseEnabledUseCase: IsBillingPartnerConfiguredUseCase,
) : TypedEventHandler<TemplateAnalyticsEvent> {
    /**
     * Each branch passes only the fields its report needs, so a new event subtype needs a new
     * branch and usually a new private report method.
     */
    override suspend fun handle(event: TemplateAnalyticsEvent) {
        when (event) {
            is PageLoad -> reportEntryEvent(
                event.pageFrom,
                event.state,
                event.data,
            )

            is PageLoadFailed -> {
                reportInternalErrorEvent(
                    event.pageFrom,
                )
            }

            is PageLoadFailedWithError -> {
                handlePageLoadFailedWithErrorAnalyticsEvent(
                    event.pageFrom,
                    event.error,
                )
            }

            is NavigateToSignIn -> {
                reportSignInEvent(event.pageFrom)
            }

            is CtaClicked -> {
                reportCtaClickedAnalyticsEvent(event.action, event.data)
            }

            is CarouselSwiped -> {
                reportCarouselSwipedAnalyticsEvent(event)
            }

            is HboConsentNotificationShown -> {
                reportHboConsentNotificationShownAnalyticsEvent(event.isOptIn)
            }
        }
    }

    /**
     * The user-tracking "Entry" event is recorded before the page-load event is sent, so both
     * sinks see every page load.
     */
    private suspend fun reportEntryEvent(
        pageType: RenderMode,
        state: String,
        analyticsData: Map<String, String>,
    ) {
        sendMobileTrackingEvent(pageType, "Entry")
        reportPageLoadAnalyticsEvent(pageType, state, analyticsData)
    }

    /**
     * Mirrors reportEntryEvent for failures: an "InternalError" mobile event, then the framework
     * page-load-failed event.
     */
    private suspend fun reportInternalErrorEvent(pageType: RenderMode) {
        sendMobileTrackingEvent(pageType, "InternalError")
        reportPageLoadFailedAnalyticsEvent(pageType)
    }

    /**
     * Not suspend because it only records to user tracking and never builds context data.
     */
    private fun reportSignInEvent(pageType: RenderMode) {
        sendMobileTrackingEvent(pageType, "SignIn")
    }

    /**
     * Both VeldeTro variants share one builder that differs only by the skippable flag. Every
     * other render mode sends the global values plus the error string.
     */
    private suspend fun handlePageLoadFailedWithErrorAnalyticsEvent(pageType: RenderMode, error: String) {
        val contextData = when (pageType) {
            RenderMode.VeldeTro -> getVeldeTroPageLoadFailedContextData(error = error, skippable = true)
            RenderMode.VeldeTroNonSkippable -> getVeldeTroPageLoadFailedContextData(error = error, skippable = false)
            else -> buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.Error, error)
            }
        }

        // The action name follows the same three-way split as the context data above, so the two
        // when blocks must be kept in step.
        val actionName = when (pageType) {
            RenderMode.VeldeTro -> "paid-sharing-roadblock:skippable-error"
            RenderMode.VeldeTroNonSkippable -> "paid-sharing-roadblock:non-skippable-error"
            else -> "error"
        }

        // Sent as a named event through sendEvent rather than as an action through sendAction.
        applicationFrameworkTrackers.sendEvent(
            name = actionName,
            data = contextData,
        )
    }

    /**
     * The action string comes from the event itself rather than from a fixed name.
     */
    private suspend fun reportCarouselSwipedAnalyticsEvent(event: CarouselSwiped) {
        val actionType = event.action

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            addData(widgetAnalyticsProvider.track(event.data))

            // Fills the category placeholder with the event title: "a|<category-name>|b" with
            // title "Drama" becomes "a|Drama|b". A missing LinkDetails key gives "".
            put(
                AnalyticsField.LinkDetails,
                event.data[AnalyticsField.LinkDetails.key]?.replace(
                    oldValue = "<category-name>",
                    newValue = event.title,
                ) ?: "",
            )
        }

        // Sent as an action through sendAction, like CTA clicks and the consent notification.
        applicationFrameworkTrackers.sendAction(actionType, contextData)
    }

    /**
     * Same shape as the carousel report, but it fills a different placeholder with a constant
     * instead of a value from the event.
     */
    private suspend fun reportCtaClickedAnalyticsEvent(action: String, data: Map<String, String>) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            addData(widgetAnalyticsProvider.track(data))

            // For example "cta|<checkout-type>" becomes "cta|iap". A missing key gives "".
            put(
                AnalyticsField.LinkDetails,
                data[AnalyticsField.LinkDetails.key]?.replace(
                    oldValue = "<checkout-type>",
                    newValue = "iap",
                ) ?: "",
            )
        }

        applicationFrameworkTrackers.sendAction(action, contextData)
    }

    /**
     * Builds the whole checkout payload from constants plus the page identifier. Only isOptIn
     * varies between calls.
     */
    private suspend fun reportHboConsentNotificationShownAnalyticsEvent(isOptIn: Boolean) {
        val action = "notification"
        val name = "checkout:confirm-marketing"
        val pageType = "checkout"
        val channel = "checkout"
        // The empty slot between "checkout" and the result stays as "||". With isOptIn true this
        // gives "iap|checkout||hbo-opt-in-success|notification".
        val linkDetails = "iap|" +
            "$pageType||" +
            "${if (isOptIn) "hbo-opt-in-success" else "hbo-opt-out-success"}|" +
            "notification"
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // The page name is the identifier followed by ":checkout:confirm-marketing".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$name")
            put(AnalyticsField.SiteSection, channel)
            put(AnalyticsField.SubSection0, channel)
            put(AnalyticsField.SubSection1, "confirm-marketing")
            put(AnalyticsField.PageType, pageType)
            put(AnalyticsField.LinkDetails, linkDetails)
        }

        applicationFrameworkTrackers.sendAction(
            action = action,
            data = contextData,
        )
    }

    /**
     * Called by the entry, internal-error and sign-in paths, each with its own eventName.
     */
    private fun sendMobileTrackingEvent(pageType: RenderMode, eventName: String) {
        // Only RenderMode.Immersive picks the experiment name. Any other mode takes the else
        // branch.
        val experiment = if (pageType == RenderMode.Immersive) {
            "ImmersiveTelemetry2.0"
        } else {
            ""
        }

        // The single attribute maps the chosen experiment string to true.
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = eventName,
            attributes = mapOf(
                experiment to true,
            ),
        )
    }

    /**
     * Roadblock pages get a fully described payload. Any other mode sends only the global values.
     */
    private suspend fun reportPageLoadFailedAnalyticsEvent(pageType: RenderMode) {
        val contextData = when (pageType) {
            is RenderMode.Roadblock -> getRoadblockPageLoadFailedContextData()
            else -> buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            }
        }

        // This event name is the same for every render mode, including non-Roadblock ones.
        val name = "${analyticsInfoProvider.getIdentifier()}:premium-interstitial"
        applicationFrameworkTrackers.sendEvent(
            name = name,
            data = contextData,
        )
    }

    /**
     * The event name is the page state passed in with the PageLoad event, not a constant.
     */
    private suspend fun reportPageLoadAnalyticsEvent(
        pageType: RenderMode,
        pageState: String,
        analyticsData: Map<String, String>,
    ) {
        // RenderInstructions carries page metadata and gets the enriched payload. Any other mode
        // sends only what the widget tracker returns for the raw data, with no global values added
        // here.
        val contextData = when (pageType) {
            is RenderMode.RenderInstructions -> getRenderInstructionsLoadContextData(
                parsedAnalyticsData = analyticsData,
                pageType = pageType,
            )

            else -> widgetAnalyticsProvider.track(analyticsData)
        }

        applicationFrameworkTrackers.sendEvent(pageState, contextData)
    }

    /**
     * The fixed fields are put before the global values. The other builders in this class add the
     * global values first.
     */
    private suspend fun getRoadblockPageLoadFailedContextData(): ContextData {
        return buildContextData {
            put(AnalyticsField.LinkDetails, "upsell|premium-interstitial||page-load|error")
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:premium-interstitial")
            put(AnalyticsField.PageVersion, "device-eligible|user-eligible||")
            put(AnalyticsField.SiteSection, "premium-interstitial")
            put(AnalyticsField.SubSection0, "premium-interstitial")
            put(AnalyticsField.PageType, "premium-interstitial:iap-offer")

            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
        }
    }

    /**
     * Builds the payload in layers: global values, then lowercased page metadata with empty-string
     * fallbacks, then the widget tracker output, and finally an optional offer suffix on the page
     * type.
     */
    private suspend fun getRenderInstructionsLoadContextData(
        parsedAnalyticsData: Map<String, String>,
        pageType: RenderMode.RenderInstructions,
    ): ContextData {
        val templateSpecificDataContextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            // Text fields are lowercased, while IDs such as contentId, railId and unboundId keep
            // their case.
            put(AnalyticsField.Badging, pageType.badging?.lowercase() ?: "")
            put(AnalyticsField.Channel, pageType.channel?.lowercase() ?: "")
            put(AnalyticsField.ContentId, pageType.contentId ?: "")
            put(AnalyticsField.EpisodeAvailability, pageType.episodeAvailabilityStatus?.lowercase() ?: "")
            // Genres are lowercased, deduplicated and comma-joined: ["Drama","drama","Comedy"]
            // becomes "drama,comedy". Unlike the other fields there is no "" fallback, so a null
            // genreList yields null.
            put(AnalyticsField.Genre, pageType.genreList?.map { it.lowercase() }?.distinct()?.joinToString(separator = ","))
            put(AnalyticsField.ProgramType, pageType.genre?.lowercase() ?: "")
            put(AnalyticsField.Rail, pageType.rail?.lowercase() ?: "")
            put(AnalyticsField.RailId, pageType.railId ?: "")
            put(AnalyticsField.ShowTitle, pageType.showTitle?.lowercase() ?: "")
            put(AnalyticsField.UnboundId, pageType.unboundId ?: "")
            put(AnalyticsField.VideoTitle, pageType.videoTitle?.lowercase() ?: "")
            // See buildPageVersion for the format of this string.
            put(AnalyticsField.PageVersion, buildPageVersion(pageType))

            addData(widgetAnalyticsProvider.track(parsedAnalyticsData))
        }

        // PageType is never put in this builder, so the suffix applies to whatever value the
        // global values or the widget tracker supplied.
        return addPageTypeOffer(templateSpecificDataContextData, pageType.hasOffer)
    }

    /**
     * Builds four pipe-separated flags, then ":" and the playout segments. With IAP enabled,
     * upgradable plans, no lapsing plans and segments ["a","b"], the result is
     * "device-eligible|user-eligible|not-lapsing|upgrade:a,b".
     */
    private fun buildPageVersion(pageType: RenderMode.RenderInstructions): String {
        val segments = pageType.playoutContentSegments.orEmpty()
        return buildString {
            // The device flag comes from the billing-partner use case, invoked afresh on each
            // call.
            append(if (isInAppPurchaseEnabledUseCase()) "device-eligible" else "device-ineligible")
            append("|")
            append(if (pageType.hasUpgradablePlans) "user-eligible" else "user-ineligible")
            append("|")
            append(if (pageType.hasLapsingPlans) "lapsing" else "not-lapsing")
            append("|")
            // Reuses hasUpgradablePlans, so the second and fourth flags always agree.
            append(if (pageType.hasUpgradablePlans) "upgrade" else "no-upgrade")
            append(":")
            // Null or empty segments both yield "none".
            append(if (segments.isEmpty()) "none" else segments.joinToString(separator = ","))
        }
    }

    /**
     * The skippable flag changes both the page name suffix and SubSection1. The other fields are
     * the same for both variants.
     */
    private suspend fun getVeldeTroPageLoadFailedContextData(error: String, skippable: Boolean): ContextData {
        return buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            put(
                AnalyticsField.PageName,
                "${analyticsInfoProvider.getIdentifier()}:paid-sharing-roadblock:${if (skippable) "skippable" else "non-skippable"}",
            )
            put(AnalyticsField.SiteSection, "paid-sharing-roadblock")
            put(AnalyticsField.SubSection0, "paid-sharing-roadblock")
            put(AnalyticsField.SubSection1, if (skippable) "skippable" else "non-skippable")
            put(AnalyticsField.PageType, "roadblock")
            put(AnalyticsField.LinkDetails, "interstitial||paid-sharing-roadblock-page-load|error")
            put(AnalyticsField.Error, error)
        }
    }

    /**
     * Returns the input unchanged when there is no offer, and otherwise returns a copy with the
     * page type suffixed.
     */
    private suspend fun addPageTypeOffer(
        contextData: ContextData,
        hasOffer: Boolean,
    ): ContextData {
        if (!hasOffer) {
            return contextData
        }
        // A missing PageType becomes "", so the result is then just ":iap-offer". For example
        // "show" becomes "show:iap-offer".
        val currentPageType = contextData.data[AnalyticsField.PageType]?.toString().orEmpty()
        return buildContextData {
            addData(contextData)
            put(AnalyticsField.PageType, "$currentPageType:iap-offer")
        }
    }

    companion object
}
