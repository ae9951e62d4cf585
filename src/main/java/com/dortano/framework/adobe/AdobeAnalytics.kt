package com.dortano.framework.adobe

import analytics2.EventSender
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.MobileCore
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import config.ConfigProvider
import features.FeatureFlag
import app.features.FeatureFlags

/**
 * Sends analytics either through the Adobe Edge API or the legacy MobileCore calls, chosen per
 * call by a feature flag.
 */
@Instrumented
internal class AdobeAnalytics(
    private val configs: ConfigProvider,
    private val featureFlags: FeatureFlags,
    private val getAdobeExperienceCloudId: GetAdobeExperienceCloudId,
    private val adobeEdgeApi: ExperienceEventSender,
) : EventSender {

    /**
     * The flag is read on every call, so switching it changes the path without recreating this
     * sender.
     */
    override suspend fun sendEvent(name: String, data: ContextData) {
        if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
            trackAdobeEdgeState(name, data)
        } else {
            trackLegacyState(name, data)
        }
    }

    override suspend fun sendAction(action: String, data: ContextData) {
        if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
            trackAdobeEdgeAction(action, data)
        } else {
            trackLegacyAction(action, data)
        }
    }

    private fun trackLegacyAction(action: String, data: ContextData) {
        // Legacy calls take string values only, so each value is stringified and keys use their
        // raw key name.
        MobileCore.trackAction(action, data.data.map { it.key.key to it.value.toString() }.toMap())
    }

    private fun trackLegacyState(name: String, data: ContextData) {
        MobileCore.trackState(name, data.data.map { it.key.key to it.value.toString() }.toMap())
    }

    private suspend fun trackAdobeEdgeAction(action: String, data: ContextData) {
        // A link click is counted once and marked as not being a page view.
        val additionalData = mapOf(
            "web.webInteraction.linkClicks.value" to 1,
            "web.webInteraction.name" to action,
            "web.webInteraction.type" to "other",
            "web.webPageDetails.pageView.value" to 0,
        )
        val event = buildExperienceEvent(
            eventType = "web.webinteraction.linkClicks",
            pageName = null,
            eventData = data,
            extraData = additionalData,
        )
        adobeEdgeApi.sendEvent(event)
    }

    private suspend fun trackAdobeEdgeState(name: String, data: ContextData) {
        // A state is counted as exactly one page view.
        val additionalData = mapOf("web.webPageDetails.pageView.value" to 1)
        val event = buildExperienceEvent(
            eventType = "web.webPageDetails.pageViews",
            pageName = name,
            eventData = data,
            extraData = additionalData,
        )
        adobeEdgeApi.sendEvent(event)
    }

    /**
     * Builds a canonical [ExperienceEvent] ready to be sent over Adobe Edge Network.
     *
     * @param eventType Adobe Edge event `xdm:eventType` to send.
     * @param pageName Page name to be send
     * @param eventData Custom parameters to attach to the event, namespaced with the configured namespace.
     * @param extraData Additional xdm entries to be merged with the custom parameters.
     * */
    private suspend fun buildExperienceEvent(
        eventType: String,
        pageName: String?,
        eventData: ContextData,
        extraData: Map<String, Any>,
    ): ExperienceEvent {
        // The namespace also prefixes the pagename key below, so both must come from the same
        // config read.
        val namespace = configs.get().adobe.namespace

        val namespacedContextData = eventData.data.toNamespacedMap(namespace)

        // Identity map entry for the Experience Cloud ID.
        val adobeExperienceCloudId = getAdobeExperienceCloudId()
        // When no cloud ID is available the entry still carries authenticationState and primary,
        // just without an id.
        val ecid = buildMap {
            if (adobeExperienceCloudId != null) {
                put("id", adobeExperienceCloudId)
            }
            put("authenticationState", "ambiguous")
            put("primary", true)
        }

        val initialData = mapOf(
            "eventType" to eventType,
            "identityMap.ECID" to listOf(ecid),
        ).toMutableMap()

        // Order matters: extra entries overwrite the initial ones, and context data overwrites
        // both on a key clash.
        initialData
            .putAll(extraData)

        initialData
            .putAll(namespacedContextData)

        // Sets the siteSection value in the `web.webPageDetails.siteSection` field (from the [AnalyticsField.SiteSection] parameter, if present).
        val siteSection = eventData.data[AnalyticsField.SiteSection]

        // Written after the context data, so a siteSection entry already present in it is
        // replaced.
        if (siteSection != null) {
            initialData["web.webPageDetails.siteSection"] = siteSection
        }

        // Sets the page name value in the `web.webPageDetails.name` field (from [pageName] parameter, if not null - otherwise, it's value is taken from [AnalyticsField.PageName] parameter, if present)
        val name = pageName ?: eventData.data[AnalyticsField.PageName]

        // Given pageName wins over the PageName field; e.g. a state named "home" sets both name
        // keys to "home" even if context data holds another page name.
        if (name != null) {
            initialData["$namespace.global.pagename"] = name
            initialData["web.webPageDetails.name"] = name
        }

        // Dotted keys such as "web.webPageDetails.name" become nested maps, as the XDM schema
        // expects.
        val xdmSchema = initialData.expandDottedKeys()

        return ExperienceEvent.Builder()
            .setXdmSchema(xdmSchema)
            .build()
    }
}
