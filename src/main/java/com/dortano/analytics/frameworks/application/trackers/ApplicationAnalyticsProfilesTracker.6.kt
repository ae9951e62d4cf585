package com.dortano.analytics.frameworks.application.trackers

import app.analytics.event.ProfileEvent
import analytics2.ActionSender
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

@Instrumented
internal class ApplicationAnalyticsProfilesTracker(
    private val attributesProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider
) : TypedEventHandler<ProfileEvent> {

    /**
     * Lowercases each segment and joins with ":", so ["Kids", "Family"] gives "kids:family"; an
     * empty list gives "".
     */
    private fun List<String>.joinLowercase(): String = this.filterNotNull().joinToString(separator = ":") { it.lowercase() }

    override suspend fun handle(event: ProfileEvent) {
        // Only these three profile events are reported; any other ProfileEvent is ignored and
        // nothing is sent.
        when (event) {
            is ProfileEvent.ProfileCreated -> handleProfileCreated(event)
            is ProfileEvent.ProfileSaved -> handleProfileSaved(event)
            is ProfileEvent.ProfileSelected -> handleProfileSelected(event)
            else -> Unit
        }
    }

    private suspend fun handleProfileCreated(event: ProfileEvent.ProfileCreated) {
        val data = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:profile")
            // Pipe-separated link details with the third field left empty; only the fourth field
            // differs between the three handlers.
            put(AnalyticsField.LinkDetails, "profile|profile||profile-created|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, event.personaSegments.joinLowercase())
        }

        // Unlike selection, creation and saving are sent under their own action names.
        eventSender.sendAction("profileCreated", data)
    }

    private suspend fun handleProfileSaved(event: ProfileEvent.ProfileSaved) {
        val data = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-saved|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, event.personaSegments.joinLowercase())
        }

        eventSender.sendAction("profileSaved", data)
    }

    private suspend fun handleProfileSelected(event: ProfileEvent.ProfileSelected) {
        val data = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||choose-profile|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            // Only the selection event carries the persona id and the kid flags.
            put(AnalyticsField.PersonaId, event.obfuscatedPersonaId)
            put(AnalyticsField.CoppaFlag, event.isKid)
            // Kid profiles always report "N" here and every other profile reports "Y", so this
            // value always mirrors CoppaFlag.
            put(AnalyticsField.OptDmp, if (event.isKid) "N" else "Y")
            put(AnalyticsField.PersonaSegment, event.personaSegments.joinLowercase())
        }

        // Selection is sent as a generic button click; the "choose-profile" link details are what
        // set it apart from other clicks.
        eventSender.sendAction("buttonClick", data)
    }
}
