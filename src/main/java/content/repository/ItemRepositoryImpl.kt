/*
 * Exposes two Store5 stores keyed by the same GetBingeInput through ItemStore: one streams a
 * single LinkedEpisodesMarker, the other a list of them.
 */
package content.repository

import app.binge3.GetBingeInput
import app.catalog2.LinkedEpisodesMarker
import common.result.Result
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import data.store.ItemStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

class ItemRepositoryImpl(
    private val dataStore: Store<GetBingeInput, LinkedEpisodesMarker>,
    private val itemsDataStore: Store<GetBingeInput, List<LinkedEpisodesMarker>>,
) : ItemStore {

    /**
     * The request goes straight to Store.stream, and consecutive equal results are dropped after
     * filterLoading and toResult.
     */
    override fun fetchItem(
        request: StoreReadRequest<GetBingeInput>,
    ): Flow<Result<LinkedEpisodesMarker, Throwable>> = dataStore.stream(request)
        .filterLoading()
        .toResult()
        .distinctUntilChanged()

    /**
     * Reads from itemsDataStore, so a list read and a single-item read for one input use different
     * stores.
     */
    override fun fetchItemList(
        request: StoreReadRequest<GetBingeInput>,
    ): Flow<Result<List<LinkedEpisodesMarker>, Throwable>> = itemsDataStore.stream(request)
        .filterLoading()
        .toResult()
        .distinctUntilChanged()
}
