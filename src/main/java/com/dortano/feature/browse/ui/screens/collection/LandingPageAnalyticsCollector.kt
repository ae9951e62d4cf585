/*
 * Reports each landing page content id it receives as a LandingPage analytics event on the view
 * model, pairing it with the pageId from the view model's args.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition
import com.dortano.feature.browse.analytics.collection.CollectionDetailEvent
import kotlinx.coroutines.flow.FlowCollector

internal fun LandingPageAnalyticsCollector(viewModel: CollectionDetailViewModel) =
    FlowCollector<RailDefinition.ContentId> { landingPage ->
        viewModel.analytics.onEvent(
            CollectionDetailEvent.LandingPage(
                pageId = viewModel.args.pageId,
                landingPage = landingPage,
            ),
        )
    }
