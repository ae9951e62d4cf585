/*
 * Builds a Store that fetches one season by its UUID and content segments over the network and
 * converts the payload into a Season with toSeason. No source of truth is attached and Store's
 * memory cache is disabled, so this store keeps no copy of fetched seasons.
 */
package com.galratec.core.asset.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import mq.NetworkDataSource
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.asset.GetSeasonInput
import app.apiresult.map
import app.mapper5.toSeason
import app.catalog2.Season

@Instrumented
class GetSeasonStoreModule {
    /** provides store for getting a season with its episodes */
    fun provideSeasonWithEpisodesStore(
        scope: CoroutineScope,
        atomNetworkDataSource: NetworkDataSource
    ): Store<GetSeasonInput, Season> {
        // The builder calls run in a different order from the node store, with disableCache before
        // scope, but both end up with the same settings.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: GetSeasonInput ->
                atomNetworkDataSource
                    .getSeason(
                        input.seasonUuid,
                        contentSegments = input.contentSegments
                    )
                    .map { v ->
                        v.toSeason()
                    }
                    .toStoreResponse()
            }
        ).disableCache().scope(scope).build()
    }
}
