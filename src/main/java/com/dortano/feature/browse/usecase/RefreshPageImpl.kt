/*
 * Refreshes a browse page by building a refresh request from the page's refresh URL and the
 * account's current segments and ongoing persona activities, then asking the page repository for a
 * fresh store read. BrowseRefreshFailed is published on the event hub in two cases: when the page
 * has no usable refresh URL, and when the repository returns a failure.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import app.events.BrowseRefreshFailed
import app.report.ErrorReport
import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.RefreshPageInput
import com.dortano.feature.browse.repository.PageRepository
import catalog.Page
import common.result.Result
import logging.Log2
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
internal class RefreshPageImpl(
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val pageRepository: PageRepository,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getOngoingPersonaActivities: GetOngoingPersonaActivities,
    private val eventHub: EventHub,
) : PageLoader {

    override suspend fun invoke(page: ContentItem): Result<ContentItem, Throwable>? {
        val refreshUrl = page.metadata.actions?.refresh
        // A null or blank refresh URL ends the call here: the page id is logged, the failure event
        // is published and null is returned, so the caller gets no Result at all.
        if (refreshUrl.isNullOrBlank()) {
            Log2.info(ErrorReport(), tag = "Browse") { "Page ${page.atomId} with missing refresh url" }
            eventHub.publish(BrowseRefreshFailed)
            return null
        }
        val pageId = page.atomId
        // Every segment source and the activity source are queried in turn on each refresh, so the
        // input reflects account state at call time.
        val input = RefreshPageInput(
            id = Page.Id(pageId.value),
            discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
            playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
            accountSegments = getAccountSegmentsUseCase.execute(),
            ongoingPersonaActivities = getOngoingPersonaActivities.getActivities(),
            url = refreshUrl,
        )
        // A fresh Store5 read request bypasses cached data; the result is returned unchanged, with
        // the failure event published first if it is a Failure.
        return pageRepository.refreshPage(StoreReadRequest.fresh(input))
            .also { result ->
                if (result is Result.Failure) eventHub.publish(BrowseRefreshFailed)
            }
    }
}
