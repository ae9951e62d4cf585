/*
 * Looks up a cached page by id and sends one section page-load analytics event for it, choosing
 * between the My Stuff handler and the group handler. Both handlers come from the delegate through
 * Kotlin interface delegation, so this class adds only the lookup, the failure logging and the
 * routing.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.catalog.model.LinkType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetTileUseCase2 as GetCachedPageUseCase
import logging.Log
import app.report.ErrorReport
import common.result.Result

@Instrumented
internal class GroupLandingPageAnalyticsHandlerImpl(
    private val getCachedPageUseCase: GetCachedPageUseCase,
    private val delegate: LandingPageAnalyticsHandlerDelegate
) : GroupLandingPageAnalyticsHandler, LandingPageAnalyticsHandlerDelegate by delegate {
    override suspend fun invoke(pageId: String, sectionName: String, pageVersion: String?) {
        // The page id is wrapped as a content item id. A null result from the use case, or a
        // failed one, ends the call with no event sent.
        getCachedPageUseCase.execute(GetCachedPageUseCase.Params(ContentItem.Id(pageId)))
            ?.let { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        // A failure is logged with its error wrapped in a browse exception instead
                        // of being rethrown.
                        Log.error(
                            ErrorReport(),
                            throwable = BrowseException(result.error),
                            tag = "Browse",
                            message = { "Couldn't fetch cached page" }
                        )

                        null
                    }
                }
            }
            ?.let {
                // A group whose first rail links to the watchlist is tracked as the My Stuff section
                if ((it as? Group)?.rails?.firstOrNull()?.linkId == LinkType.Watchlist) {
                    handleMyStuffSection(
                        page = it,
                        menuAlias = sectionName,
                        pageVersion = pageVersion
                    )
                } else {
                    // Any page that is not a group, or whose first rail is missing or links
                    // elsewhere, is tracked here.
                    handleGroup(
                        page = it,
                        menuAlias = sectionName,
                        pageVersion = pageVersion
                    )
                }
            }
    }
}
