/*
 * Records landing-page analytics for each emitted triple, using the id as the page id and the
 * third element as the showcase-carousel flag; the first element is not read.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.catalog.model.ContentItem
import com.dortano.feature.browse.analytics.browse.BrowseAnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

private class LandingPageAnalyticsCollector(
    private val viewModel: BrowseViewModel
) : FlowCollector<Triple<Boolean, ContentItem.Id, Boolean>> {
    override suspend fun emit(value: Triple<Boolean, ContentItem.Id, Boolean>) {
        val pageId = value.second.unwrap()
        val isShowcaseCarousel = value.third
        viewModel.analytics.track(BrowseAnalyticsEvent.LandingPage(pageId))
        // The tracker is reset on every landing, before the carousel event is tracked, whether or
        // not the page is a showcase carousel.
        viewModel.numberedCollectionTracker.reset()
        if (isShowcaseCarousel) {
            viewModel.analytics.track(BrowseAnalyticsEvent.ShowcaseCarouselLanding(pageId))
        }
    }
}
