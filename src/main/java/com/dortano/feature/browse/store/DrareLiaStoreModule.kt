package com.dortano.feature.browse.store

import app.browse.DrareLiaRepository
import com.dortano.feature.browse.GetTileInput
import com.dortano.feature.browse.RefreshDrareLiaInput
import com.dortano.feature.browse.db.datasource.DrareLiaDataSource
import com.dortano.feature.browse.repository.BrowseApiHandler
import browse.dto.DrareLiaDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import app.drarelia.DrareLiaDtoHandler
import app.mapper4.toTileEntity
import app.mapper4.toTileModel
import app.catalog.model.Content
import app.catalog.model.DrareLia
import org.mobilenativefoundation.store.cache5.Cache
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

internal class DrareLiaStoreModule {

    /**
     * Builds a Store keyed by RefreshDrareLiaInput: the fetcher loads live details over the
     * network, the writer stores them as a tile entity, and readers observe the database by
     * tileId.
     */
    fun provideRefreshDrareLiaStore(
        browseApiHandler: BrowseApiHandler,
        networkDataSource: DrareLiaRepository,
        databaseDataSource: DrareLiaDataSource,
        scope: CoroutineScope,
        tileMemoryCache: Cache<GetTileInput, List<Content>>,
        drareLiaReport: DrareLiaDtoHandler
    ): Store<RefreshDrareLiaInput, DrareLia> = StoreBuilder
        .from(
            fetcher = Fetcher.ofResult { input: RefreshDrareLiaInput ->
                val result = networkDataSource.getDrareLia(input.url)
                // The value this call returns becomes the fetcher result, and that result is what
                // the source-of-truth writer receives as DrareLiaDto.
                browseApiHandler.refreshDrareLia(input.tileId, result)
            },
            sourceOfTruth = SourceOfTruth.of(
                reader = { input: RefreshDrareLiaInput -> databaseFlow(databaseDataSource, input) },
                writer = { input: RefreshDrareLiaInput, drareLia: DrareLiaDto ->
                    //Clear any cache of Tiles here to force data to be fetched.
                    val tileInput = GetTileInput(
                        ids = listOf(input.tileId),
                        discoveryContentSegments = input.discoveryContentSegments,
                        playOutContentSegments = input.playOutContentSegments,
                        accountSegments = input.accountSegments
                    )
                    tileMemoryCache.invalidate(tileInput)
                    val tileEntity = drareLia.toTileEntity(input.tileId.value)

                    // Report DrareLiaDto to dtoHandlers
                    drareLiaReport.reportDto(drareLia, input.tileId.value)

                    databaseDataSource.updateDrareLia(tileEntity)
                }
            ))
        .scope(scope)
        .disableCache()
        .build()

    /**
     * Turns database rows for the tile into DrareLia models; a null row is passed on as null,
     * so readers see the data as absent instead of getting an error.
     */
    private fun databaseFlow(databaseDataSource: DrareLiaDataSource, input: RefreshDrareLiaInput) = flow {
        databaseDataSource
            .get(input.tileId.value)
            .collect {
                // Mapping happens for every emission, so each database update on this tile reaches
                // collectors as a fresh model.
                val drareLia: DrareLia? = it?.toTileModel()
                this.emit(drareLia)
            }
    }
}
