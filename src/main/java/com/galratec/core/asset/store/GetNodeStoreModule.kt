/*
 * Builds a Store that fetches a catalog node by id and content segments over the network and
 * converts the payload with toAssetAtom. No source of truth is attached and Store's memory cache
 * is disabled, so fetched nodes are not kept by this store.
 */
package com.galratec.core.asset.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import mq.NetworkDataSource
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.asset.GetNodeInput
import app.apiresult.map
import app.mapper5.toAssetAtom
import app.catalog2.MenuItem2

@Instrumented
class GetNodeStoreModule {
    /** provides store for getting nodes */
    fun provideGetNodeStore(
        scope: CoroutineScope,
        atomNetworkDataSource: NetworkDataSource
    ): Store<GetNodeInput, MenuItem2> {
        // toStoreResponse is called here without an error mapper, unlike in the asset store.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: GetNodeInput ->
                atomNetworkDataSource
                    .getNode(input.id, contentSegments = input.contentSegments)
                    .map { assetDto -> assetDto.toAssetAtom() }
                    .toStoreResponse()
            }
        ).scope(scope).disableCache().build()
    }
}
