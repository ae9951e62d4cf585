/*
 * Builds and sends a "Section Page Load" analytics action for a landing page section. Each handler
 * starts from the global context values and then sets page name, site section, sub section and
 * page type. It adds the page version only when one is given. The group handler also adds a layout
 * feature when one is derived from the page. handleMyStuffSection ignores its page argument.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

import app.catalog.model.ContentItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.analytics.heroRailState
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import analytics2.ActionSender

@Instrumented
internal class LandingPageAnalyticsHandlerDelegateImpl(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender
) : LandingPageAnalyticsHandlerDelegate {
    override suspend fun handleMyStuffSection(
        page: ContentItem?,
        menuAlias: String?,
        pageVersion: String?
    ) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            // The page name combines the analytics app identifier with the alias, and a null alias
            // is passed to it as an empty string.
            put(
                AnalyticsField.PageName,
                sectionAnalyticsKey(
                    analyticsAppName = analyticsInfoProvider.getIdentifier(),
                    sectionName = menuAlias.orEmpty()
                )
            )

            // Unlike the page name, site section and sub section receive the alias as is, even
            // when it is null.
            put(field = AnalyticsField.SiteSection, value = menuAlias)
            put(field = AnalyticsField.SubSection0, value = menuAlias)
            put(field = AnalyticsField.PageType, value = "home")
            pageVersion?.let { put(field = AnalyticsField.PageVersion, value = it) }
        }
        applicationFrameworkTrackers.sendAction(
            action = "Section Page Load",
            data = data
        )
    }

    override suspend fun handleGroup(page: ContentItem?, menuAlias: String?, pageVersion: String?) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                sectionAnalyticsKey(
                    analyticsAppName = analyticsInfoProvider.getIdentifier(),
                    sectionName = menuAlias.orEmpty()
                )
            )

            put(field = AnalyticsField.SiteSection, value = menuAlias)
            put(field = AnalyticsField.SubSection0, value = menuAlias)
            put(field = AnalyticsField.PageType, value = "home")

            // The layout feature is put only when heroRailState returns a value for this page, and
            // the page passed in may itself be null.
            heroRailState(page)
                ?.let { put(AnalyticsField.LayoutFeature, it) }

            // The version is optional, and without it the field is left out of the data.
            pageVersion?.let { put(field = AnalyticsField.PageVersion, value = it) }
        }
        applicationFrameworkTrackers.sendAction(
            action = "Section Page Load",
            data = data
        )
    }
}
