/*
 * Collects content ids and, for each one, reports page-landing analytics from inside the view
 * model's state subscription. The page landing event is tracked and the numbered collection
 * tracker is reset before any check. The showcase carousel landing event is tracked only when the
 * page starts with a special rail that is a showcase carousel whose first tile has loaded.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.browse.analytics.group.BrowseAnalyticsEvent
import app.collections.ui.ShowcaseCarouselCollection
import app.catalog.model.ContentItem
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class LandingPageStateCollector(
    private val viewModel: GroupDetailViewModel,
) : FlowCollector<ContentItem.Id> {
    override suspend fun emit(value: ContentItem.Id) {
        updateState(value)
    }

    suspend fun updateState(titleId: ContentItem.Id) {
        viewModel.subscribe {
            val parentPageId = viewModel.getArgs().parentPageId
            viewModel.analytics.track(
                BrowseAnalyticsEvent.PageLanding(titleId, parentPageId, null),
            )
            val uiModel = it.group.value?.uiModel
            val startsWithSpecialRail = uiModel?.startsWithSpecialRail() ?: false

            viewModel.getNumberedCollectionTracker().reset()

            // Returns early if any condition fails. The cast below runs only after the previous
            // check proved that rail 0 is a ShowcaseCarouselCollection, and uiModel is non-null
            // there because startsWithSpecialRail was true.
            if (
                !startsWithSpecialRail ||
                // Special rail is not the first rail
                uiModel?.rails?.getOrNull(0) !is ShowcaseCarouselCollection ||
                // The first tile of the special rail is still a placeholder
                (uiModel.rails?.getOrNull(0) as ShowcaseCarouselCollection).tiles.getOrNull(0) !is LazyItem.Loaded
            ) {
                return@subscribe
            }

            viewModel.analytics.track(
                BrowseAnalyticsEvent.ShowcaseCarouselLanding(
                    landingTileId = titleId,
                    parentPageId = parentPageId,
                    null,
                ),
            )
        }
    }
}
