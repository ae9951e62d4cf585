package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.repository.PageRepository
import common.result.Result
import kotlinx.coroutines.flow.K
import org.mobilenativefoundation.store.store5.StoreReadRequest

public class GetCachedPageUseCaseImpl(
    private val repository: PageRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getOngoingPersonaActivities: GetOngoingPersonaActivities,
) : GetCachedPageUseCase {

    /**
     * The three segment lookups and the ongoing persona activities are all resolved before the
     * page request is built, in that order, on every invocation.
     */
    override suspend operator fun invoke(
        params: GetCachedPageUseCase.GetCachedPageParams,
    ): Result<ContentItem, Throwable> = GetPageInput(
        id = params.id,
        discoverySegments = getAccountDiscoveryContentSegmentsUseCase(),
        playOutSegments = getPlayOutContentSegmentsUseCase(),
        accountSegments = getAccountSegmentsUseCase(),
        personaActivities = getOngoingPersonaActivities(),
    )
        .let { repository.observePage(StoreReadRequest.a(it, false)).K() }
}
