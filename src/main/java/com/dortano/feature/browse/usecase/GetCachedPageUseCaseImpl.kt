/*
 * Builds a page lookup key from the requested id and the account's current discovery segments,
 * play-out segments, account segments and ongoing persona activities. It then reads that page from
 * the page repository as a single cached read. All four lookups run on every call, before the
 * repository is touched.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.repository.PageRepository
import catalog.Page
import common.result.Result
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest

public class GetCachedPageUseCaseImpl(
    private val repository: PageRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getOngoingPersonaActivities: GetOngoingPersonaActivities,
) : GetTileUseCase2 {

    /**
     * The whole input object, not just the id, is the Store key. Passing false to cached asks for
     * no network refresh alongside the cached read. first() suspends until the flow emits once,
     * then stops collecting.
     */
    override suspend operator fun invoke(
        params: GetTileUseCase2.Params,
    ): Result<ContentItem, Throwable> = GetPageInput(
        id = Page.Id(params.id.value),
        discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase(),
        playOutContentSegments = getPlayOutContentSegmentsUseCase(),
        accountSegments = getAccountSegmentsUseCase(),
        ongoingPersonaActivities = getOngoingPersonaActivities.getActivities(),
    )
        .let { repository.observePage(StoreReadRequest.cached(it, false)).first() }
}
