/*
 * Builds two Store5 stores on BingeNetworkDataSource that turn an AssetDto response into
 * LinkedEpisodesMarker values through toCampaignAtom. Each fetcher passes the input id and
 * contentSegments to its network call and hands the Result to a private mapper. The mapper sends a
 * Failure through toStoreResponse. A Success that yields nothing becomes a not-found exception
 * holding the whole AssetDto. The up-next store uses one child, while the carousel store uses all
 * of them.
 */
package com.dortano.feature.binge.impl.store

import app.apiresult.Result
import dto.AssetDto
import app.mapper5.toCampaignAtom
import app.binge3.GetBingeCarouselInput
import app.binge3.GetBingeUpNextInput
import bingenetwork.BingeNetworkDataSource
import app.catalog2.LinkedEpisodesMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import browse.binge.errors.BingeCarouselNotFoundException
import browse.binge.errors.BingeUpNextNotFoundException
import kotlinx.coroutines.CoroutineScope
import app.mapper2.collectChildren
import app.mapper2.findFirstChild
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Instrumented
class BingeUpNextStoreModule {

    /**
     * Only the child that findFirstChild returns is converted. If toCampaignAtom gives null for
     * it, the fetch fails with BingeUpNextNotFoundException, even when later children could have
     * converted.
     */
    fun provideGetBingeUpNextStore(
        scope: CoroutineScope,
        networkDataSource: BingeNetworkDataSource
    ): Store<GetBingeUpNextInput, LinkedEpisodesMarker> = StoreBuilder
        .from(
            Fetcher.ofResult { input: GetBingeUpNextInput ->
                singleResultFrom(
                    networkDataSource
                        .getBingeUpNext(input.id, input.contentSegments)
                )
            }
        )
        .scope(scope)
        .build()

    /**
     * Every child from collectChildren is converted with no count limit, and those that
     * toCampaignAtom rejects are dropped. For three children where one fails, two markers come
     * back. Only zero converted children gives BingeCarouselNotFoundException.
     */
    fun provideGetBingeCarouselItemsStore(
        scope: CoroutineScope,
        networkDataSource: BingeNetworkDataSource
    ): Store<GetBingeCarouselInput, List<LinkedEpisodesMarker>> = StoreBuilder
        .from(
            Fetcher.ofResult { input: GetBingeCarouselInput ->
                itemsResultFrom(
                    networkDataSource
                        .getBingeCarouselItems(input.id, input.contentSegments)
                )
            }
        )
        .scope(scope)
        .build()

    /**
     * Maps the children of the result to a list of [ContentMarker].
     * If none of them can be mapped, it responds with [BingeCarouselNotFoundException]
     */
    private fun itemsResultFrom(
        result: Result<AssetDto, out Throwable>
    ): FetcherResult<List<LinkedEpisodesMarker>> = when (result) {
        is Result.Failure -> result.toStoreResponse()
        is Result.Success -> collectChildren(result.value)
            .mapNotNull { it.toCampaignAtom() }
            .takeIf { it.isNotEmpty() }
            ?.let { FetcherResult.Data(it) }
            ?: FetcherResult.Error.Exception(BingeCarouselNotFoundException(result.value))
    }

    /**
     * Searches the result for the first child item and maps it to a single [ContentMarker].
     * If the first item is not found in the result, it responds with [BingeUpNextNotFoundException]
     */
    private fun singleResultFrom(
        result: Result<AssetDto, out Throwable>
    ): FetcherResult<LinkedEpisodesMarker> = when (result) {
        is Result.Failure -> result.toStoreResponse()
        is Result.Success -> findFirstChild(result.value)
            ?.let { it.toCampaignAtom() }
            ?.let { FetcherResult.Data(it) }
            ?: FetcherResult.Error.Exception(BingeUpNextNotFoundException(result.value))
    }
}
