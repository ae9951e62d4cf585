/*
 * Loads a page by id with a fresh Store read, bypassing cached copies. Before the read, it gathers
 * the account's discovery, play-out and account segments and its ongoing persona activities. These
 * values, together with the id, form the GetPageInput request key. The first result the
 * repository's flow yields is returned as the page.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.repository.PageRepository
import app.catalog.model.ContentItem
import catalog.Page
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

@Instrumented
class GetFreshPageImpl(
    private val repository: PageRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getOngoingPersonaActivities: GetOngoingPersonaActivities
) : GetPageUseCase {
    override suspend fun getPage(id: String): Result<ContentItem, Throwable> {
        // The four lookups run one after another in argument order, each finishing before the next
        // starts.
        return GetPageInput(
            id = Page.Id(id),
            discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
            playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
            accountSegments = getAccountSegmentsUseCase.execute(),
            ongoingPersonaActivities = getOngoingPersonaActivities.getActivities()
        ).let { input ->
            repository.observePage(StoreReadRequest.fresh(input, true)).first()
        }
    }
}
