/*
 * Turns zip-code popup and dialog analytics events into tracking calls. The handle method
 * dispatches each event subtype to one private builder. Each builder starts from the shared
 * context values and adds fixed my-account/plans/rsn page fields plus a page name prefixed by the
 * identifier provider. It then sends the result through ActionSender. Click-style events go out
 * with sendAction under a constant action name, and the popup-shown event goes out with sendEvent
 * under its page name. No state is kept between calls, since every builder reads its providers
 * again and builds a new data map.
 */
package com.dortano.feature.rsn.analytics.zipcode

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

class RSNZipCodeTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ZipCodeAnalyticsEvent> {
    // region override methods

    override suspend fun handle(event: ZipCodeAnalyticsEvent) {
        // Subtypes map to builders by position, not by name: PopupShown goes to handlePageLoad,
        // DialogShown to handleSearchClick, PopupClosed to handleDoneClick and DialogClosed to
        // handleBackClick. Only the two dialog click events carry data (zipCode) that is passed
        // on.
        when (event) {
            is ZipCodeAnalyticsEvent.PopupShown -> handlePageLoad()
            is ZipCodeAnalyticsEvent.DialogShown -> handleSearchClick()
            is ZipCodeAnalyticsEvent.DialogChangeZipClick -> handleDialogChangeZipClick(event)
            is ZipCodeAnalyticsEvent.DialogBackToMyAccountClick -> handleDialogBackToMyAccountClick(event)
            is ZipCodeAnalyticsEvent.PopupClosed -> handleDoneClick()
            is ZipCodeAnalyticsEvent.DialogClosed -> handleBackClick()
        }
    }

    // endregion

    // region private methods

    private suspend fun handleBackClick() {
        // Produces the same fields as handleDoneClick, including the LinkDetails value, so the two
        // events differ only in action name ("backClick" vs "doneClick").
        val action = ACTION_NAME_BACK_CLICK
        val data = buildContextData {
            // The collected context values go in first, so the fixed page fields below are written
            // on top of that base.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // Page name is the identifier followed by a fixed path; for an identifier "app" it
            // becomes "app:my-account:plans:rsn:zip-code-results".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:my-account:plans:rsn:zip-code-results")
            put(AnalyticsField.SiteSection, "my-account")
            put(AnalyticsField.SubSection0, "my-account")
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.SubSection2, "rsn")
            put(AnalyticsField.PageType, "my-account")
            put(AnalyticsField.LinkDetails, "rsn|my-account||back|click")
        }
        applicationFrameworkTrackers.sendAction(action, data)
    }

    /**
     * Reports the "back to my account" dialog click as a zip-code search. The entered zip code
     * becomes the search term.
     */
    private suspend fun handleDialogBackToMyAccountClick(event: ZipCodeAnalyticsEvent.DialogBackToMyAccountClick) {
        val action = ACTION_NAME_ACCOUNT_CLICK
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:my-account:plans:rsn:zip-code-results")
            put(AnalyticsField.SiteSection, "my-account")
            put(AnalyticsField.SubSection0, "my-account")
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.SubSection2, "rsn")
            put(AnalyticsField.PageType, "my-account")
            put(AnalyticsField.SearchType, "rsn_zipcode")
            put(AnalyticsField.SearchTerm, event.zipCode)
            // The result count is always the string "0"; it does not come from the event.
            put(AnalyticsField.SearchResults, "0")
            put(AnalyticsField.LinkDetails, "rsn|my-account||rsn-account|click")
            // The same fixed eligibility string is used by every builder that sets PageVersion.
            put(AnalyticsField.PageVersion, "device-eligible|user-eligible||")
        }
        applicationFrameworkTrackers.sendAction(action, data)
    }

    /**
     * Builds the same fields as handleDialogBackToMyAccountClick. Only the action name and the
     * LinkDetails value differ.
     */
    private suspend fun handleDialogChangeZipClick(event: ZipCodeAnalyticsEvent.DialogChangeZipClick) {
        val action = ACTION_NAME_CHANGE_ZIP_CLICK
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:my-account:plans:rsn:zip-code-results")
            put(AnalyticsField.SiteSection, "my-account")
            put(AnalyticsField.SubSection0, "my-account")
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.SubSection2, "rsn")
            put(AnalyticsField.PageType, "my-account")
            put(AnalyticsField.SearchType, "rsn_zipcode")
            put(AnalyticsField.SearchTerm, event.zipCode)
            put(AnalyticsField.SearchResults, "0")
            put(AnalyticsField.LinkDetails, "rsn|my-account||rsn-change-zip-code|click")
            put(AnalyticsField.PageVersion, "device-eligible|user-eligible||")
        }
        applicationFrameworkTrackers.sendAction(action, data)
    }

    /**
     * Reached on PopupClosed. It sends the results-page name with the same "back" LinkDetails that
     * handleBackClick uses.
     */
    private suspend fun handleDoneClick() {
        val action = ACTION_NAME_DONE_CLICK
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:my-account:plans:rsn:zip-code-results")
            put(AnalyticsField.SiteSection, "my-account")
            put(AnalyticsField.SubSection0, "my-account")
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.SubSection2, "rsn")
            put(AnalyticsField.PageType, "my-account")
            put(AnalyticsField.LinkDetails, "rsn|my-account||back|click")
        }
        applicationFrameworkTrackers.sendAction(action, data)
    }

    private suspend fun handlePageLoad() {
        // Computed once because the same string is both the PageName field and the event name
        // passed to sendEvent.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:my-account:plans:rsn:enter-zip-code"
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "my-account")
            put(AnalyticsField.SubSection0, "my-account")
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.SubSection2, "rsn")
            put(AnalyticsField.PageType, "my-account")
            // Sets no LinkDetails, unlike the click builders, since this reports a page view
            // rather than a link.
            put(AnalyticsField.PageVersion, "device-eligible|user-eligible||")
        }
        // The only call in this class that uses sendEvent instead of sendAction.
        applicationFrameworkTrackers.sendEvent(pageName, data)
    }

    /**
     * Reached on DialogShown. It reports the enter-zip-code page with the zip-code-search
     * LinkDetails under action name "buttonClick".
     */
    private suspend fun handleSearchClick() {
        val action = ACTION_NAME_ENTER_ZIP_CLICK
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:my-account:plans:rsn:enter-zip-code")
            put(AnalyticsField.SiteSection, "my-account")
            put(AnalyticsField.SubSection0, "my-account")
            put(AnalyticsField.SubSection1, "plans")
            put(AnalyticsField.SubSection2, "rsn")
            put(AnalyticsField.PageType, "my-account")
            put(AnalyticsField.LinkDetails, "rsn|my-account||rsn-zip-code-search|click")
            put(AnalyticsField.PageVersion, "device-eligible|user-eligible||")
        }
        applicationFrameworkTrackers.sendAction(action, data)
    }

    /**
     * Action names handed to sendAction. The page-load event takes no constant because its name is
     * the page name built at call time.
     */
    private companion object {
        const val ACTION_NAME_CHANGE_ZIP_CLICK = "changeZipClick"
        const val ACTION_NAME_ACCOUNT_CLICK = "accountClick"
        const val ACTION_NAME_ENTER_ZIP_CLICK = "buttonClick"
        const val ACTION_NAME_BACK_CLICK = "backClick"
        const val ACTION_NAME_DONE_CLICK = "doneClick"
    }

    // endregion
}
