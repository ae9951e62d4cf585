package com.galratec.feature.immersive.impl.store

import com.galratec.backend.immersive.ImmersiveInput
import com.galratec.backend.immersive.ImmersiveNetworkDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import app.browse.mapper.DtoMapper
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map
import sections.ImmersiveSections

internal class ImmersiveStoreModule {

    private suspend fun fetchImmersiveSections(
        immersiveNetworkDataSource: ImmersiveNetworkDataSource,
        input: ImmersiveInput,
    ) = immersiveNetworkDataSource.getWidget(input)

    /**
     * Provides a store for fetching immersive sections.
     *
     * @param scope The coroutine scope for the store.
     * @param immersiveNetworkDataSource The data source for fetching immersive sections from network.
     * @param dorriLorMapper The mapper for mapping network responses to domain models.
     * @return A store for fetching immersive sections.
     */
    fun provideImmersiveStore(
        scope: CoroutineScope,
        immersiveNetworkDataSource: ImmersiveNetworkDataSource,
        dorriLorMapper: DtoMapper,
    ): Store<ImmersiveInput, ImmersiveSections> {
        // No source of truth is set, so fetched sections are never written to disk by this Store.
        // Fetches are launched in the given scope, so cancelling it also stops fetches still
        // running.
        return StoreBuilder.from(
            // accepts a fetcher function, we fetch from the network
            Fetcher.ofResult { immersiveInput: ImmersiveInput ->
                val result = fetchImmersiveSections(immersiveNetworkDataSource, immersiveInput)

                // The mapper runs inside map and is given only the success value. Other results go
                // through toStoreResponse without being mapped.
                result.map { dto ->
                    ImmersiveSections(dorriLorMapper.map(dto))
                }.toStoreResponse()
            },
        )
            .scope(scope)
            .build()
    }
}
