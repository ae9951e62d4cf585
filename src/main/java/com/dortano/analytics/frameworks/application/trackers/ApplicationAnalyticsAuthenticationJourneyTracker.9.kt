package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker

/**
 * Each tracker below sends one action whose context is the shared provider values plus fixed
 * flex-form or mobile page fields.
 */
public class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val userTracker: AnalyticsTracker,
    private val journeyState: ApplicationEventTracker,
) : TypedEventHandler<AuthEvent> {

    private suspend fun trackFlexFormNoPasswordBack() {
        val context = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            // The page name is the provider's identifier followed by the same segments as
            // SiteSection and SubSection0 to SubSection2. For example, identifier "app" gives
            // "app:immersive:flex-form:set-a-password".
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:flex-form:set-a-password")
            // LinkDetails has five pipe-separated segments with the third left empty. Keep that
            // shape so all link values stay aligned.
            put(AnalyticsField.LinkDetails, "flex-form|flex-form||flex-form-set-password-back|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "flex-form")
            put(AnalyticsField.SubSection2, "set-a-password")
            put(AnalyticsField.PageType, "flex-form")
        }

        eventSender.sendAction(
            action = "backClick",
            contextData = context,
        )
    }

    private suspend fun trackFlexFormNoPasswordClick() {
        val context = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:flex-form:set-a-password")
            // The link is "resend-it", but the action sent is "forgotPassword". Renaming either
            // one changes what reports see for this click.
            put(AnalyticsField.LinkDetails, "flex-form|flex-form||flex-form-resend-it|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "flex-form")
            put(AnalyticsField.SubSection2, "set-a-password")
            put(AnalyticsField.PageType, "flex-form")
        }

        eventSender.sendAction(
            action = "forgotPassword",
            contextData = context,
        )
    }

    private suspend fun trackFlexFormNoPasswordScreen() {
        val context = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            // This screen reports under login:set-password with PageType "immersive". The click
            // trackers for the same flow use flex-form:set-a-password, so changing either one
            // splits or merges those reports.
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:login:set-password")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "set-password")
            put(AnalyticsField.PageType, "immersive")
        }

        eventSender.sendAction(
            action = "",
            contextData = context,
        )
    }

    private suspend fun trackFlexFormInputMobileSuccess() {
        val context = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            // The page name has only two segments after the identifier, which is why SubSection2
            // is not set here.
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:mobile")
            put(AnalyticsField.LinkDetails, "immersive|immersive||continue|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "mobile")
            put(AnalyticsField.PageType, "immersive")
        }

        eventSender.sendAction(
            action = "buttonClick",
            contextData = context,
        )
    }

}
