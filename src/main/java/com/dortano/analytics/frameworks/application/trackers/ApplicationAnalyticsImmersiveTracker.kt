/*
 * Turns page-navigation sign-up and sign-in events into analytics actions for the immersive
 * screen. handle passes only PageNavigationEvent on to handleClick. handleClick builds a page name
 * from the identifier provider, picks an action and event text for each subtype, and chooses a
 * page type. It then merges the global context values with fixed immersive section fields and
 * sends them through ActionSender.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.PageNavigation
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

public class ApplicationAnalyticsImmersiveTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<PageNavigation> {
    /**
     * Any PageNavigation that is not a PageNavigationEvent returns Unit and sends nothing.
     */
    override suspend fun handle(event: PageNavigation) = when (event) {
        is PageNavigation.PageNavigationEvent -> handleClick(event)
        else -> Unit
    }

    private suspend fun handleClick(event: PageNavigation.PageNavigationEvent) {
        // Example: identifier "abc" and page name "offers" give "abc:immersive:offers", while an
        // empty page name gives just "abc:immersive".
        val pageName = if (event.pageName.pageName.isNotEmpty()) {
            "${analyticsInfoProvider.getIdentifier()}$PAGE_NAME_PREFIX:${event.pageName.pageName}"
        } else {
            "${analyticsInfoProvider.getIdentifier()}$PAGE_NAME_PREFIX"
        }

        val action: String
        val eventText: String
        // Both vals are assigned only inside these branches, so a new PageNavigationEvent subtype
        // needs its own branch here.
        when (event) {
            is PageNavigation.PageNavigationEvent.SignUp -> {
                action = "signUpStart"
                eventText = "sign-up-to-start-watching"
            }
            is PageNavigation.PageNavigationEvent.SignIn -> {
                action = "buttonClick"
                eventText = "sign-in"
            }
        }

        // The upsell paywall reports its own page name as the page type.
        val pageType = when {
            event.pageName.pageName == PageNavigation.PageName.UpsellPaywall.pageName -> event.pageName.pageName
            // This check runs after the paywall case, so a paywall sign-up from immersive offers
            // still reports the paywall name.
            event is PageNavigation.PageNavigationEvent.SignUp &&
                event.isFromImmersiveOffers -> "$SUB_SECTION_0:iap-offer"
            else -> SUB_SECTION_0
        }

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            // For SignUp this yields "immersive|immersive||sign-up-to-start-watching|click".
            put(AnalyticsField.LinkDetails, "$SITE_SECTION|$SITE_SECTION||$eventText|click")
            put(AnalyticsField.SiteSection, SITE_SECTION)
            put(AnalyticsField.SubSection0, SUB_SECTION_0)
            put(AnalyticsField.PageType, pageType)
        }

        // The action is "signUpStart" for SignUp and "buttonClick" for SignIn.
        applicationFrameworkTrackers.sendAction(action, contextData)
    }

    private companion object {
        private const val SUB_SECTION_0 = "immersive"
        private const val SITE_SECTION = "immersive"
        private const val PAGE_NAME_PREFIX = ":immersive"
    }
}
