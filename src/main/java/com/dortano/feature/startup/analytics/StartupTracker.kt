/*
 * Turns a StartupEvent into an mParticle open-tracking call: handle dispatches on the event, and
 * the launch path merges the global context values with page fields before sending them under the
 * label "Launch".
 */
package com.dortano.feature.startup.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.framework.mparticle.provider.MParticleTracker

class StartupTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val mParticleProvider: MParticleTracker,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<StartupEvent> {
    override suspend fun handle(event: StartupEvent) {
        when (event) {
            // The when covers every subtype of the sealed class, so adding a StartupEvent subtype
            // fails compilation until it is handled here.
            StartupEvent.Launch -> handleLaunchEvent()
        }
    }

    private suspend fun handleLaunchEvent() {
        // The page name is the identifier plus ":appstartup", e.g. identifier "x" gives
        // "x:appstartup", and it is used for both the site section and the page name.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:appstartup"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageType, "initial")
            put(AnalyticsField.SiteSection, pageName)
            put(AnalyticsField.PageName, pageName)
        }

        mParticleProvider.trackOpen(data, "Launch")
    }
}
