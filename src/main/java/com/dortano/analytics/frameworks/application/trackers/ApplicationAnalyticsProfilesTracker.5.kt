package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.ProfileEvent
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

// Tracks profile events for application analytics.
public class ApplicationAnalyticsProfilesTracker(
    private val attributesProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
) : TypedEventHandler<ProfileEvent> {
    override suspend fun invoke(event: ProfileEvent) {
        // Any other ProfileEvent is dropped without sending anything.
        when (event) {
            is ProfileEvent.GeneralError -> handleGeneralError(event)
            ProfileEvent.InvalidBirthYear -> handleInvalidBirthYear()
            ProfileEvent.NameEntered -> handleNameEntered()
            ProfileEvent.NewProfileClick -> handleNewProfileClick()
            else -> Unit
        }
    }

    private suspend fun handleGeneralError(event: ProfileEvent.GeneralError) {
        val contextData = buildContextData {
            // Shared attributes go in first so the page-specific puts below overwrite any matching
            // key from the provider.
            putAll(attributesProvider.getContextData())
            // Page name is the provider's identifier plus ":profile", e.g. "home" becomes
            // "home:profile".
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:$PAGE_SECTION")
            // Link details is pipe-separated with an empty fourth slot; the last slot ("error" or
            // "click") matches the action sent.
            put(AnalyticsField.LinkDetails, "$PAGE_ID|$PAGE_SECTION||general-error|error")
            put(AnalyticsField.SiteSection, PAGE_SECTION)
            put(AnalyticsField.SubSection0, PAGE_SECTION)
            put(AnalyticsField.PageType, PAGE_SECTION)
            // Only the general error carries an Error field, built from the event's label, e.g.
            // "profile:general-error:<label>".
            put(AnalyticsField.Error, "$PAGE_ID:general-error:${event.errorLabelName}")
        }
        // Error events go out as "error" actions; the two click handlers below send "buttonClick"
        // instead.
        eventSender.sendAction("error", contextData)
    }

    private suspend fun handleInvalidBirthYear() {
        val contextData = buildContextData {
            putAll(attributesProvider.getContextData())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:$PAGE_SECTION")
            put(AnalyticsField.LinkDetails, "$PAGE_ID|$PAGE_SECTION||profile-birth-year-error|error")
            put(AnalyticsField.SiteSection, PAGE_SECTION)
            put(AnalyticsField.SubSection0, PAGE_SECTION)
            put(AnalyticsField.PageType, PAGE_SECTION)
        }
        eventSender.sendAction("error", contextData)
    }

    private suspend fun handleNameEntered() {
        val contextData = buildContextData {
            putAll(attributesProvider.getContextData())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:$PAGE_SECTION")
            put(AnalyticsField.LinkDetails, "$PAGE_ID|$PAGE_SECTION||profile-name-entered|click")
            put(AnalyticsField.SiteSection, PAGE_SECTION)
            put(AnalyticsField.SubSection0, PAGE_SECTION)
            put(AnalyticsField.PageType, PAGE_SECTION)
        }
        eventSender.sendAction("buttonClick", contextData)
    }

    private suspend fun handleNewProfileClick() {
        val contextData = buildContextData {
            putAll(attributesProvider.getContextData())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:$PAGE_SECTION")
            put(AnalyticsField.LinkDetails, "$PAGE_ID|$PAGE_SECTION||profile-new-cta|click")
            put(AnalyticsField.SiteSection, PAGE_SECTION)
            put(AnalyticsField.SubSection0, PAGE_SECTION)
            put(AnalyticsField.PageType, PAGE_SECTION)
        }
        eventSender.sendAction("buttonClick", contextData)
    }

    /**
     * PAGE_SECTION and PAGE_ID hold the same text but fill different slots, so changing one leaves
     * the other as it is.
     */
    private companion object {
        const val PAGE_SECTION = "profile"
        const val PAGE_ID = "profile"
    }
}
