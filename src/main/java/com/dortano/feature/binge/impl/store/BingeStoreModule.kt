/*
 * Builds two Store5 stores that fetch the same binge response from BingeRepository. One store
 * turns the response into a single ContentMarker and the other into a short list of them. Both
 * fetchers pass the same six GetBingeInput fields to getBinge and hand the Result to a private
 * mapper. The mapper sends a Failure through toStoreResponse, unwraps a Success from its Optional,
 * converts items with ContentFactory.toContentItem, and reports BingeItemNotFoundException when
 * nothing converts.
 */
package com.dortano.feature.binge.impl.store

import app.apiresult.Result
import bingeapi.BingeResponse
import app.binge3.GetBingeInput
import app.binge2.BingeRepository
import app.catalog2.ContentMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import configs.ConfigsProvider
import browse.binge.errors.BingeItemNotFoundException
import kotlinx.coroutines.CoroutineScope
import app.mapper2.ContentFactory
import optional.valueOrNull
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import java.util.Optional

@Instrumented
class BingeStoreModule {

    fun provideGetBingeStore(
        scope: CoroutineScope,
        networkDataSource: BingeRepository
    ): Store<GetBingeInput, ContentMarker> = StoreBuilder.from(
        Fetcher.ofResult { input: GetBingeInput ->
            singleResultFrom(
                networkDataSource.getBinge(
                    input.uuid,
                    input.discoveryContentSegments,
                    input.playoutContentSegments,
                    input.assetType,
                    input.personaType,
                    input.retryAfterDeadline
                )
            )
        }
    ).scope(scope).build()

    /**
     * maxItems is read from configs inside the fetcher, so every fetch uses the value current at
     * that moment rather than one captured when the store is built.
     */
    fun provideGetBingeItemsStore(
        scope: CoroutineScope,
        configs: ConfigsProvider,
        networkDataSource: BingeRepository
    ): Store<GetBingeInput, List<ContentMarker>> = StoreBuilder.from(
        Fetcher.ofResult { input: GetBingeInput ->
            val itemsToDisplay = configs.get().binge.items.maxItems

            itemsResultFrom(
                networkDataSource
                    .getBinge(
                        input.uuid,
                        input.discoveryContentSegments,
                        input.playoutContentSegments,
                        input.assetType,
                        input.personaType,
                        input.retryAfterDeadline
                    ),
                itemsToDisplay
            )
        }
    ).scope(scope).build()

    /**
     * Maps the Binge API result to the first item that can be converted to a [ContentMarker].
     * If no such item is found in the result, it responds with [BingeItemNotFoundException]
     */
    private fun singleResultFrom(
        result: Result<Optional<BingeResponse>, out Throwable>
    ): FetcherResult<ContentMarker> = when (result) {
        is Result.Failure -> result.toStoreResponse()
        is Result.Success -> {
            // A missing Optional value, data, binge or items list all collapse to an empty list,
            // which then leads to the not-found error below.
            val assets = result.value.valueOrNull()?.data?.binge?.items ?: emptyList()
            // Items that toContentItem rejects are skipped, so for items [x, y] where x fails, y
            // is returned.
            val asset = assets.firstNotNullOfOrNull { ContentFactory.toContentItem(it) }

            // The exception carries the whole unfiltered item list, which may be empty.
            asset?.let { FetcherResult.Data(it) } ?: FetcherResult.Error.Exception(BingeItemNotFoundException(assets))
        }
    }

    /**
     * Maps up to [itemsToTake] items of the Binge API result to a list of [ContentMarker].
     * If no items are found in the result, it responds with [BingeItemNotFoundException]
     */
    private fun itemsResultFrom(
        result: Result<Optional<BingeResponse>, out Throwable>,
        itemsToTake: Int
    ): FetcherResult<List<ContentMarker>> = when (result) {
        is Result.Failure -> result.toStoreResponse()
        is Result.Success -> {
            val assets = result.value.valueOrNull()?.data?.binge?.items ?: emptyList()
            // The list is cut to itemsToTake before conversion, so items that fail are not
            // replaced by later ones. With a limit of 3 and items [a, b, c, d] where b fails, the
            // result is [a, c]. A limit of 0 leaves nothing and yields the error, and a negative
            // limit makes take throw.
            assets
                .take(itemsToTake)
                .mapNotNull { ContentFactory.toContentItem(it) }
                .takeIf { it.isNotEmpty() }
                ?.let { FetcherResult.Data(it) }
                ?: FetcherResult.Error.Exception(BingeItemNotFoundException(assets))
        }
    }
}
