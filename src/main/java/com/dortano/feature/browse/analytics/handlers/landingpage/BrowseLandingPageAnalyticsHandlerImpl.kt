/*
 * Looks up the cached page for the given id and passes it to the delegate, which handles either
 * the "My Stuff" case or a generic group. A null result or a failed fetch ends the call with
 * nothing reported, and a failure is also logged under the "Browse" tag. Through Kotlin
 * delegation, the class also exposes the delegate's own methods.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

import app.catalog.model.ContentItem
import app.catalog.model.Group
import app.catalog.model.LinkType
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetTileUseCase2 as GetCachedPageUseCase
import logging.Log
import app.report.ErrorReport
import common.result.Result

internal class BrowseLandingPageAnalyticsHandlerImpl(
    private val getCachedPageUseCase: GetCachedPageUseCase,
    private val delegate: LandingPageAnalyticsHandlerDelegate,
) : BrowseLandingPageAnalyticsHandler, LandingPageAnalyticsHandlerDelegate by delegate {
    override suspend fun invoke(pageId: String, sectionName: String, pageVersion: String) {
        // A null result returns at once, without logging and without calling the delegate.
        val result = getCachedPageUseCase.execute(
            GetCachedPageUseCase.Params(ContentItem.Id(pageId)),
        ) ?: return

        val page = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> {
                Log
                    .error(ErrorReport(), BrowseException(result.error), "Browse") { "Couldn't fetch cached page" }
                null
            }
        } ?: return

        // A page that is not a Group, or a Group with no rails, gives a null first rail, so it
        // takes the handleGroup branch.
        val group = page as? Group
        val firstRail = group?.rails?.firstOrNull()

        // A watchlist as the first rail marks the "My Stuff" page
        if (firstRail?.linkId == LinkType.Watchlist) {
            delegate.handleMyStuffSection(page, sectionName, pageVersion)
        } else {
            delegate.handleGroup(page, sectionName, pageVersion)
        }
    }
}
