/*
 * Turns settings-screen navigation events into analytics calls: page loads are sent as events
 * named after the page, and clicks and toggles are sent as actions. handle routes each event to
 * one private builder. Every builder follows the same steps: fetch the identifier, compose a
 * colon-separated page name, fill a context map that starts with the global values and then adds
 * the page fields, and send it through the ActionSender. No state is kept between calls, and the
 * identifier is looked up again on each event.
 */
package com.dortano.feature.settings.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.toUrlSlug
import analytics2.ActionSender
import app.analytics.auth.AuthEventName

/**
 * Holds three injected collaborators and no mutable state of its own, so one event's output never
 * depends on earlier events.
 */
@Instrumented
class SettingsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<SettingsNavigationEvent> {
    /**
     * Each branch passes on only the fields its builder uses; SignOut carries none, and Wifi
     * forwards only the toggle flag.
     */
    override suspend fun handle(event: SettingsNavigationEvent) {
        when (event) {
            is SettingsNavigationEvent.SettingsPageLoad -> {
                handleSettingsPageLoadEvent(pageTypeFrom = event.pageTypeFrom)
            }
            is SettingsNavigationEvent.SignOut -> {
                handleSignOutEvent()
            }
            is SettingsNavigationEvent.PrivacyLinkClicked -> {
                handlePrivacyLinkClicked(
                    alias = event.alias,
                    pageTypeFrom = event.pageTypeFrom
                )
            }
            is SettingsNavigationEvent.PrivacyWebPageLoad -> {
                handlePrivacyWebPageLoad(
                    alias = event.alias,
                    pageTypeFrom = event.pageTypeFrom
                )
            }
            is SettingsNavigationEvent.HelpPageLoad -> {
                handleHelpPageLoad(event.alias)
            }
            is SettingsNavigationEvent.Wifi -> {
                handleWifiClicked(
                    isSelected = event.isSelected
                )
            }
            is SettingsNavigationEvent.GenericLinkClicked -> {
                handleGenericLinkClick(
                    alias = event.alias
                )
            }
        }
    }

    /**
     * Compares the underlying values rather than the objects, so any PageType with the same value
     * as MyAccount also gets "my-account-settings", and every other type gets "privacy".
     */
    private fun getLinkPageName(pageTypeFrom: PageType): String {
        return if (pageTypeFrom.value == PageType.MyAccount.value) "my-account-settings" else "privacy"
    }

    /**
     * Unlike getSettingsSubSection, any type other than MyAccount or Immersive falls through to
     * its own raw value instead of "privacy-settings".
     */
    private fun mapSettingsSection(pageTypeFrom: PageType): String {
        return when (pageTypeFrom) {
            PageType.MyAccount -> "settings"
            PageType.Immersive -> "privacy-settings"
            else -> pageTypeFrom.value
        }
    }

    /**
     * Two-way split: MyAccount gives "settings", and every other page type gives
     * "privacy-settings".
     */
    private fun getSettingsSubSection(pageTypeFrom: PageType): String =
        if (pageTypeFrom.value == PageType.MyAccount.value) "settings" else "privacy-settings"

    /**
     * Fixes the page type to MyAccount, so the helpers always return "settings" and
     * "my-account-settings". SubSection1 is written as the same literal rather than taken from the
     * helper.
     */
    private suspend fun handleGenericLinkClick(alias: String) {
        val pageType = PageType.MyAccount
        val subSection = getSettingsSubSection(pageType)
        val pageName = getLinkPageName(pageType)
        val pageNameWithIdentifier =
            "${analyticsInfoProvider.getIdentifier()}:${pageType.value}:$subSection"
        // Six pipe-separated slots with an empty fourth slot, for example
        // "my-account-settings|<MyAccount value>||settings-<slug of alias>|<LinkClick3 value>".
        // The same event name is also used as the action name below.
        val linkDetails =
            "$pageName|${pageType.value}||settings-${alias.toUrlSlug()}|${AuthEventName.LinkClick3.value}"

        val data = buildContextData {
            this.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageNameWithIdentifier)
            put(AnalyticsField.SiteSection, pageType.value)
            put(AnalyticsField.SubSection0, pageType.value)
            put(AnalyticsField.SubSection1, "settings")
            put(AnalyticsField.PageType, pageType.value)
            put(AnalyticsField.LinkDetails, linkDetails)
        }

        applicationFrameworkTrackers.sendAction(AuthEventName.LinkClick3.value, data)
    }

    /**
     * The slugged alias becomes the last page-name segment, and SubSection2 is always "help"
     * whatever the alias. The page name doubles as the event name.
     */
    private suspend fun handleHelpPageLoad(alias: String) {
        val pageType = PageType.MyAccount
        val pageName = "${analyticsInfoProvider.getIdentifier()}:${pageType.value}:settings:${alias.toUrlSlug()}"

        val data = buildContextData {
            this.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, pageType.value)
            put(AnalyticsField.SubSection0, pageType.value)
            put(AnalyticsField.SubSection1, "settings")
            put(AnalyticsField.SubSection2, "help")
            put(AnalyticsField.PageType, pageType.value)
        }

        applicationFrameworkTrackers.sendEvent(name = pageName, data = data)
    }

    /**
     * Unlike the generic link, it uses the caller's page type and a literal "click" as the last
     * link-details slot, and it is sent under the "linkClick" action name.
     */
    private suspend fun handlePrivacyLinkClicked(alias: String, pageTypeFrom: PageType) {
        val subSection = getSettingsSubSection(pageTypeFrom)
        val pageName = getLinkPageName(pageTypeFrom)
        val pageNameWithIdentifier =
            "${analyticsInfoProvider.getIdentifier()}:${pageTypeFrom.value}:$subSection"
        val linkDetails = "$pageName|${pageTypeFrom.value}||${alias.toUrlSlug()}|click"

        val data = buildContextData {
            this.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageNameWithIdentifier)
            put(AnalyticsField.SiteSection, pageTypeFrom.value)
            put(AnalyticsField.SubSection0, pageTypeFrom.value)
            // This can differ from the subsection in the page name: for a page type other than
            // MyAccount or Immersive, the page name ends in "privacy-settings" while SubSection1
            // holds the raw type value.
            put(AnalyticsField.SubSection1, mapSettingsSection(pageTypeFrom))
            put(AnalyticsField.PageType, pageTypeFrom.value)
            put(AnalyticsField.LinkDetails, linkDetails)
        }

        applicationFrameworkTrackers.sendAction("linkClick", data)
    }

    /**
     * Pages opened from my account are nested under the settings section.
     */
    private suspend fun handlePrivacyWebPageLoad(alias: String, pageTypeFrom: PageType) {
        // For MyAccount the page name is "<id>:<value>:settings:<slug>". For any other type, the
        // "settings" segment is dropped, giving "<id>:<value>:<slug>", and the slug moves up into
        // SubSection1.
        val pageTitle = alias.toUrlSlug()
        val pageName = if (pageTypeFrom == PageType.MyAccount) {
            "${analyticsInfoProvider.getIdentifier()}:${pageTypeFrom.value}:settings:$pageTitle"
        } else {
            "${analyticsInfoProvider.getIdentifier()}:${pageTypeFrom.value}:$pageTitle"
        }
        val subSection1 =
            if (pageTypeFrom == PageType.MyAccount) "settings" else pageTitle

        val data = buildContextData {
            this.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, pageTypeFrom.value)
            put(AnalyticsField.SubSection0, pageTypeFrom.value)
            put(AnalyticsField.SubSection1, subSection1)
            // SubSection2 is only present for MyAccount; other types send no SubSection2 key at
            // all.
            if (pageTypeFrom == PageType.MyAccount) {
                put(AnalyticsField.SubSection2, pageTitle)
            }
            put(AnalyticsField.PageType, pageTypeFrom.value)
        }

        applicationFrameworkTrackers.sendEvent(name = pageName, data = data)
    }

    /**
     * Page name and SubSection1 come from the same helper, so they always agree: MyAccount gives
     * "<id>:<value>:settings", and any other type gives "<id>:<value>:privacy-settings".
     */
    private suspend fun handleSettingsPageLoadEvent(pageTypeFrom: PageType) {
        val subSection = getSettingsSubSection(pageTypeFrom)
        val pageName = "${analyticsInfoProvider.getIdentifier()}:${pageTypeFrom.value}:$subSection"
        val data = buildContextData {
            this.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, pageTypeFrom.value)
            put(AnalyticsField.SubSection0, pageTypeFrom.value)
            put(AnalyticsField.SubSection1, subSection)
            put(AnalyticsField.PageType, pageTypeFrom.value)
        }

        applicationFrameworkTrackers.sendEvent(name = pageName, data = data)
    }

    /**
     * Every field here is a literal rather than derived from PageType, and the link-details string
     * is fixed, so the output does not depend on the event.
     */
    private suspend fun handleSignOutEvent() {
        val pageName =
            "${analyticsInfoProvider.getIdentifier()}:my-account:settings"
        // Unlike the other builders, the site section carries the identifier prefix, and
        // getIdentifier is called a second time to build it.
        val siteSection =
            "${analyticsInfoProvider.getIdentifier()}:my-account"
        val data = buildContextData {
            this.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, siteSection)
            put(AnalyticsField.SubSection0, "my-account")
            put(AnalyticsField.SubSection1, "settings")
            put(AnalyticsField.PageType, "my-account")
            put(
                AnalyticsField.LinkDetails,
                "my-account-settings|my-account||settings-sign-out-confirm|click"
            )
        }

        applicationFrameworkTrackers.sendAction("linkClick", data)
    }

    /**
     * The page fields are the same as in the generic link click; only the link details and the
     * action name differ.
     */
    private suspend fun handleWifiClicked(isSelected: Boolean) {
        val pageType = PageType.MyAccount
        val subSection = getSettingsSubSection(pageType)
        val pageName = getLinkPageName(pageType)
        val pageNameWithIdentifier =
            "${analyticsInfoProvider.getIdentifier()}:${pageType.value}:$subSection"
        val state = when {
            isSelected -> "on"
            else -> "off"
        }
        // With isSelected true this yields "my-account-settings|<MyAccount
        // value>||settings-wifi-on|toggle", and with false it ends in "settings-wifi-off|toggle".
        val linkDetails = "$pageName|${pageType.value}||settings-wifi-$state|toggle"

        val data = buildContextData {
            this.addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageNameWithIdentifier)
            put(AnalyticsField.SiteSection, pageType.value)
            put(AnalyticsField.SubSection0, pageType.value)
            put(AnalyticsField.SubSection1, "settings")
            put(AnalyticsField.PageType, pageType.value)
            put(AnalyticsField.LinkDetails, linkDetails)
        }

        // Sent under LinkClick rather than LinkClick3, which the generic link click uses.
        applicationFrameworkTrackers.sendAction(AuthEventName.LinkClick.value, data)
    }
}
