/*
 * combine returns the content id it receives, unchanged, as its result.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.ContentItem

@Instrumented
internal class LandingPageAnalyticsMapper {
    suspend fun combine(isExperimentalCarouselTile: Boolean, id: ContentItem.Id) = id
}
