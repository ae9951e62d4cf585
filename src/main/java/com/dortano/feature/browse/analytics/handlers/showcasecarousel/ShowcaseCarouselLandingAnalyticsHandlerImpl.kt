/*
 * Reports a showcase carousel rail analytics action. It merges the global context values with page
 * fields taken from the section name and the optional page version. It then hands the resulting
 * data to the action sender in a single call.
 */
package com.dortano.feature.browse.analytics.handlers.showcasecarousel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import analytics2.ActionSender

@Instrumented
internal class ShowcaseCarouselLandingAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider
) : ShowcaseCarouselItemChangeAnalyticsHandler {
    override suspend fun invoke(
        pageId: String,
        sectionName: String,
        pageVersion: String?
    ) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // The page name is built by sectionAnalyticsKey from the app identifier and the
            // section name.
            put(
                field = AnalyticsField.PageName,
                value = sectionAnalyticsKey(analyticsAppName = analyticsInfoProvider.getIdentifier(), sectionName = sectionName)
            )
            // The same section name fills both the site section field and the first subsection
            // field.
            put(field = AnalyticsField.SiteSection, value = sectionName)
            put(field = AnalyticsField.SubSection0, value = sectionName)
            put(field = AnalyticsField.PageType, value = "home")
            put(field = AnalyticsField.LayoutFeature, value = "showcase-carousel-rail")
            // The page version is added only when pageVersion is non-null, so a null version
            // leaves no version entry in the data.
            pageVersion?.run { put(field = AnalyticsField.PageVersion, value = pageVersion) }
        }
        // Exactly one action is sent per invoke, and only after every field has been built.
        applicationFrameworkTrackers.sendAction(action = "showcaseCarouselRail", data = contextData)
    }
}
