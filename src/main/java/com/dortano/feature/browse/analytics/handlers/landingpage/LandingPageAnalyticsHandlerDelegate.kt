/*
 * Declares two section page-load tracking calls, one for the My Stuff section and one for other
 * groups, each taking a nullable page, alias and version.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

import app.catalog.model.ContentItem
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface LandingPageAnalyticsHandlerDelegate {
    public suspend fun handleMyStuffSection(page: ContentItem?, menuAlias: String?, pageVersion: String?)

    public suspend fun handleGroup(page: ContentItem?, menuAlias: String?, pageVersion: String?)
}
