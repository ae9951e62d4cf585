/*
 * Builds analytics context data for the back-to-browse tap on the my-stuff grid and sends it as a
 * button-click action. Shared global context values go in first, followed by the fixed my-stuff
 * page fields.
 */
package com.dortano.feature.browse.analytics.handlers.mystuff

import com.newrelic.agent.android.instrumentation.Instrumented
import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData

@Instrumented
internal class MyStuffAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider
) : MyStuffAnalyticsHandler {

    override suspend fun invoke() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // The page name is the identifier with ":my-stuff" appended, so an identifier of "app"
            // gives "app:my-stuff".
            val pageName = "${analyticsInfoProvider.getIdentifier()}:my-stuff"
            put(AnalyticsField.PageName, pageName)
            // The link details are pipe-separated, with one empty slot between "grid" and the
            // action name.
            put(AnalyticsField.LinkDetails, "my-stuff|grid||my-stuff-back-to-browse|click")
            put(AnalyticsField.SiteSection, "my-stuff")
            put(AnalyticsField.SubSection0, "my-stuff")
            put(AnalyticsField.PageType, "grid")
        }
        // The action is sent only after the whole context map has been built.
        applicationFrameworkTrackers.sendAction(
            action = "buttonClick",
            data = contextData
        )
    }
}
