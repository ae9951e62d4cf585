/*
 * Rebuilds a page's load input from the account's current segments and ongoing persona activities.
 * It then forces a fresh read of that page from the repository. The four lookups run one after
 * another before the input is assembled, and invoke returns only after the fresh read's first
 * emission, whose value it discards.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.GetPageInput
import com.dortano.feature.browse.repository.PageRepository
import catalog.Page
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest

class RetryPageUseCaseImpl(
    private val repository: PageRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getOngoingPersonaActivities: GetOngoingPersonaActivities,
) : ClearPageCacheUseCase {

    /**
     * The params id's string value becomes the Page.Id; nothing is returned, so callers can only
     * rely on the fresh read having emitted once.
     */
    override suspend fun invoke(params: ClearPageCacheUseCase.Params) {
        // Each lookup is awaited in turn, so a lookup that throws stops the retry before any read
        // is issued.
        val discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute()
        val accountContentSegments = getPlayOutContentSegmentsUseCase.execute()
        val accountSegments = getAccountSegmentsUseCase.execute()
        val ongoingPersonaActivities = getOngoingPersonaActivities.getActivities()

        // Bundles the page id with the four fetched values, and this bundle is the key passed to
        // the fresh store read.
        val newInput = GetPageInput(
            id = Page.Id(params.id.value),
            discoveryContentSegments = discoveryContentSegments,
            playOutContentSegments = accountContentSegments,
            accountSegments = accountSegments,
            ongoingPersonaActivities = ongoingPersonaActivities,
        )

        // A fresh request skips cached data; first() waits for the fetch to finish.
        repository.observePage(
            StoreReadRequest.fresh(
                key = newInput,
            ),
        ).first()
    }
}
