/*
 * Records landing-page analytics for each received triple, taking its second element as the page
 * type and its third as the showcase-carousel flag.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.catalog.model.ContentItem
import com.dortano.feature.browse.analytics.browse.BrowseAnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

private class LandingPageAnalyticsCollector(
    private val viewModel: KidsBrowseViewModel,
) : FlowCollector<Triple<Boolean, ContentItem.Id, Boolean>> {

    override suspend fun emit(value: Triple<Boolean, ContentItem.Id, Boolean>) {
        trackLandingPage(value)
    }

    private fun trackLandingPage(value: Triple<Boolean, ContentItem.Id, Boolean>) {
        val pageType = value.second
        val hasShowcaseCarousel = value.third

        viewModel.analytics.track(
            BrowseAnalyticsEvent.LandingPage(
                pageType = pageType,
            ),
        )

        // The reset sits between the two tracking calls, so it happens whether or not a showcase
        // carousel event follows.
        viewModel.numberedCollectionTracker.reset()

        // For example, a triple whose third element is false yields only the LandingPage event.
        if (hasShowcaseCarousel) {
            viewModel.analytics.track(
                BrowseAnalyticsEvent.ShowcaseCarouselLanding(
                    pageType = pageType,
                ),
            )
        }
    }
}
