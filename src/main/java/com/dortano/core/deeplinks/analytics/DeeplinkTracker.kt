/*
 * Turns deep-link analytics events into "appLaunches" actions, each carrying context data about
 * the app-startup page. The overriding handle method picks one private handler per event type.
 * Each handler first adds the provider's global context values, then puts fixed startup fields and
 * a Deeplink field shaped as "<id>|<kind>|<data>", and finally sends the action. All handlers
 * build that id part through deeplinkIdOf.
 */
package com.dortano.core.deeplinks.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

/**
 * A tracker for analytics related to deep links.
 *
 * Listens for [DeeplinkAnalyticsEvent] and sends the matching app launch actions.
 */
class DeeplinkTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsAppInfo: IdentifierProvider,
) : TypedEventHandler<DeeplinkAnalyticsEvent> {

    /**
     * Reports an add-to-my-stuff deep link whose content is unavailable, so it uses the error
     * variant of the link details and also sets the Error field.
     */
    private suspend fun handleAddToMyStuffAssetNoLongerAvailable(event: AddToMyStuffAssetNoLongerAvailable) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${analyticsAppInfo.getIdentifier()}:appstartup:launch",
            )
            // The Deeplink field's key starts this pipe-separated value, and the empty slot
            // between "app-launch" and the error tag is kept as two adjacent pipes.
            put(AnalyticsField.LinkDetails, "${AnalyticsField.Deeplink.key}|app-launch||app-deeplink-error-unavailable|error")
            put(AnalyticsField.SiteSection, "appstartup")
            put(AnalyticsField.SubSection0, "appstartup")
            put(AnalyticsField.PageType, "appstartup")
            put(AnalyticsField.Error, "error|${AnalyticsField.Deeplink.key}|content-unavailable")
            // For example, with an id of "abc", a subtype of "PROMO" and data of "x1", the value
            // is "abc:promo|add-to-my-stuff-unavailable|x1".
            put(AnalyticsField.Deeplink, "${deeplinkIdOf(event.deeplink)}|add-to-my-stuff-unavailable|${event.deeplink.data}")
        }
        applicationFrameworkTrackers.sendAction("appLaunches", data)
    }

    /**
     * Covers the successful add-to-my-stuff case. It is the same as the error handlers except that
     * the link details end in "click" and no Error field is set.
     */
    private suspend fun handleAddToMyStuffPdp(event: AddToMyStuffPdp) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${analyticsAppInfo.getIdentifier()}:appstartup:launch",
            )
            put(AnalyticsField.LinkDetails, "${AnalyticsField.Deeplink.key}|app-launch||app-deeplink|click")
            put(AnalyticsField.SiteSection, "appstartup")
            put(AnalyticsField.SubSection0, "appstartup")
            put(AnalyticsField.PageType, "appstartup")
            put(AnalyticsField.Deeplink, "${deeplinkIdOf(event.deeplink)}|add-to-my-stuff|${event.deeplink.data}")
        }
        applicationFrameworkTrackers.sendAction("appLaunches", data)
    }

    /**
     * Reports a restricted add-to-my-stuff deep link. Only the link details, the Error value and
     * the Deeplink kind differ from the unavailable case.
     */
    private suspend fun handleAddToMyStuffProfileRestricted(event: AddToMyStuffProfileRestricted) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${analyticsAppInfo.getIdentifier()}:appstartup:launch",
            )
            put(AnalyticsField.LinkDetails, "${AnalyticsField.Deeplink.key}|app-launch||app-deeplink-error-restricted|error")
            put(AnalyticsField.SiteSection, "appstartup")
            put(AnalyticsField.SubSection0, "appstartup")
            put(AnalyticsField.PageType, "appstartup")
            put(AnalyticsField.Error, "error|${AnalyticsField.Deeplink.key}|restricted-content")
            put(AnalyticsField.Deeplink, "${deeplinkIdOf(event.deeplink)}|add-to-my-stuff-restricted|${event.deeplink.data}")
        }
        applicationFrameworkTrackers.sendAction("appLaunches", data)
    }

    /**
     * Reports a generic deep-link launch. Unlike the add-to-my-stuff handlers, it spells its page
     * name and sections "app-startup" with a hyphen and also sets SubSection1 and Url.
     */
    private suspend fun handleDeeplinkReceived(event: DeeplinkAnalyticsEvent.DeeplinkReceived) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${analyticsAppInfo.getIdentifier()}:app-startup:launch",
            )
            put(AnalyticsField.LinkDetails, "launch|app-launch||app-launch|click")
            put(AnalyticsField.SiteSection, "app-startup")
            put(AnalyticsField.SubSection0, "app-startup")
            put(AnalyticsField.SubSection1, "launch")
            put(AnalyticsField.PageType, "appstartup")
            put(AnalyticsField.Url, event.urlType)
            // Here the link type, lowercased, fills the kind slot instead of a fixed tag.
            put(AnalyticsField.Deeplink, "${deeplinkIdOf(event.deeplink)}|${event.deeplink.linkType.lowercase()}|${event.deeplink.data}")
        }
        applicationFrameworkTrackers.sendAction("appLaunches", data)
    }

    /**
     * The when has no else branch, so every listed event type reaches exactly one handler. Each
     * handler suspends while it collects context values and sends the action.
     */
    override suspend fun handle(event: DeeplinkAnalyticsEvent) {
        when (event) {
            is DeeplinkAnalyticsEvent.DeeplinkReceived -> handleDeeplinkReceived(event)
            is AddToMyStuffPdp -> handleAddToMyStuffPdp(event)
            is AddToMyStuffProfileRestricted -> handleAddToMyStuffProfileRestricted(event)
            is AddToMyStuffAssetNoLongerAvailable -> handleAddToMyStuffAssetNoLongerAvailable(event)
        }
    }

    /**
     * Returns "id:subtype" when either the id or the subtype is non-blank. For example, "abc" with
     * "SEASON_PASS" gives "abc:season-pass". When both are blank, it returns an empty string, so
     * the Deeplink value starts with "|".
     */
    private fun deeplinkIdOf(deeplink: Deeplink): String =
        if (!deeplink.deeplinkId.isNullOrBlank() || deeplink.deeplinkIdSubtype.isNotBlank()) {
            "${deeplink.deeplinkId}:${deeplink.deeplinkIdSubtype.toKebabCase()}"
        } else {
            ""
        }

    /**
     * Only lowercases the string and replaces underscores, so spaces and camelCase boundaries stay
     * as they are.
     */
    private fun String.toKebabCase(): String =
        lowercase()
            .replace("_", "-")
}
