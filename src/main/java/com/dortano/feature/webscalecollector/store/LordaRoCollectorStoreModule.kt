/*
 * Builds a store whose fetcher sends impression tracking over the network: it maps the Input's
 * tracking data to its domain form, calls trackImpressions with the authorization, and converts
 * the result into a store response.
 */
package com.dortano.feature.webscalecollector.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import mapping.toDomain
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.lordaro.BrameVanApi

@Instrumented
class LordaRoCollectorStoreModule {

    fun providesLordaRoCollectorStore(
        scope: CoroutineScope,
        lordaRoCollectorNetworkDataSource: BrameVanApi,
    ): Store<Input, Unit> {
        // The in-memory cache is disabled, so no fetched result is kept, and fetches run in the
        // given scope.
        return StoreBuilder.from(
            Fetcher.ofResult<Input, Unit> { input ->
                lordaRoCollectorNetworkDataSource
                    .trackImpressions(
                        input.authorization,
                        input.impressionsTracking.toDomain(),
                    ).toStoreResponse()
            },
        )
            .disableCache()
            .scope(scope)
            .build()
    }
}
