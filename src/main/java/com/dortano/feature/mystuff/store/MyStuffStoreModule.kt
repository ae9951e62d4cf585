/*
 * Builds the stores behind the My Stuff repositories: one widget store for the empty-state widget,
 * and two Store5 stores with caching disabled that run in a caller-supplied scope. Their fetchers
 * call the watchlist service for an asset id and then mirror a success into the local database.
 * Only the add fetcher maps failures to AssetError values.
 */
package com.dortano.feature.mystuff.store

import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import dto.BingeIndexSetter
import app.apiresult.onSuccess
import app.errors3.AssetError as AddToMyStuffError
import app.errors3.MyStuffEmptyWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.serializer
import mapper.toWidgetModel
import network.hasStatusCode
import mystuff.data.MyStuffRepository as MyStuffDatabaseDataSource
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import watchlist.WatchlistRepository

public class MyStuffStoreModule {

    public fun provideMyStuffEmptyWidgetStore(
        widgetStoreFactory: WidgetStoreFactory2,
    ): WidgetStore2<BingeIndexSetter, MyStuffEmptyWidget> {
        return widgetStoreFactory.create(
            serializer<BingeIndexSetter>(),
            { it.toWidgetModel() },
            false,
        )
    }

    /**
     * The upsert runs only after the service accepts the add, so a failed request leaves the local
     * database untouched.
     */
    public fun provideAddToMyStuffStore(
        watchlistNetworkDataSource: WatchlistRepository,
        myStuffDatabaseDataSource: MyStuffDatabaseDataSource,
        scope: CoroutineScope,
    ): Store<String, Unit> = StoreBuilder.from(
        Fetcher.ofResult { key: String ->
            watchlistNetworkDataSource
                .addAsset(key)
                .onSuccess { myStuffDatabaseDataSource.upsert(key) }
                .toStoreResponse { errorType, error ->
                    when {
                        // Example: a 409 reply yields AssetAlreadyAdded wrapping the error, while
                        // a 500 or any other failure yields UnknownError.
                        errorType.hasStatusCode(409) -> AddToMyStuffError.AssetAlreadyAdded(error)
                        else -> AddToMyStuffError.UnknownError(error)
                    }
                }
        },
    )
        .disableCache()
        .scope(scope)
        .build()

    /**
     * Deletes the local row by the same key used for the service call, and again only after the
     * call succeeds.
     */
    public fun provideRemoveFromMyStuffStore(
        watchlistNetworkDataSource: WatchlistRepository,
        myStuffDatabaseDataSource: MyStuffDatabaseDataSource,
        scope: CoroutineScope,
    ): Store<String, Unit> = StoreBuilder.from(
        Fetcher.ofResult { key: String ->
            watchlistNetworkDataSource
                .removeAsset(key)
                .onSuccess { myStuffDatabaseDataSource.deleteByUuid(key) }
                .toStoreResponse()
        },
    )
        .disableCache()
        .scope(scope)
        .build()
}
