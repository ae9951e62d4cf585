/*
 * Builds a Store5 store that fetches a lightweight portfolio by profile id and saves a status
 * model mapped from it into a local status store. Reads return UserSubscription values mapped back
 * from that saved status. The fetcher maps Outcome to FetcherResult: Success becomes Data and
 * Failure becomes Error.Exception. The memory cache is disabled, so reads go to the source of
 * truth.
 */
package com.dortano.feature.account.store

import app.profile2.UserSubscription
import graphql.PortfolioSource
import kotlinx.coroutines.CoroutineScope
import mapper.toAccessState
import mapper.toStatusModel
import outcome.Outcome
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import sas.dto.PortfolioLightweightResponseDto

/**
 * Holds no state, so each call to the provider builds a separate store.
 */
class UserSubscriptionStatusStoreModule {
    /**
     * The reader and writer ignore the key, so all profile ids share one saved status. A null read
     * means no status is stored, and deleteAll runs reset.
     */
    fun providePartnerStatusStore(
        scope: CoroutineScope,
        lightweightPortfolioNetworkDataSource: PortfolioSource,
        partnerStatusDataStore: UserSubscriptionStatusStore,
    ): Store<String, UserSubscription> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult { profileId: String ->
                when (val outcome = lightweightPortfolioNetworkDataSource.fetchPortfolio(profileId)) {
                    is Outcome.Success -> FetcherResult.Data(outcome.value)
                    is Outcome.Failure -> FetcherResult.Error.Exception(outcome.error)
                }
            },
            sourceOfTruth =
                SourceOfTruth.of(
                    nonFlowReader = { profileId ->
                        partnerStatusDataStore.getSubscriptionStatus()?.let { status ->
                            status.toAccessState()
                        }
                    },
                    writer = { _, partnerStatusResponse: PortfolioLightweightResponseDto ->
                        partnerStatusDataStore.setSubscriptionStatus(partnerStatusResponse.toStatusModel())
                    },
                    deleteAll = partnerStatusDataStore::reset,
                ),
        ).disableCache()
            .scope(scope)
            .build()
}
