/*
 * Declares a Store5-backed source of linked-episode markers, read either as a list or as one item
 * from the same input type.
 */
package data.store

import app.binge3.GetBingeInput
import app.catalog2.LinkedEpisodesMarker
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

interface ItemStore {
    fun fetchItemList(request: StoreReadRequest<GetBingeInput>): Flow<Result<List<LinkedEpisodesMarker>, Throwable>>
    fun fetchItem(request: StoreReadRequest<GetBingeInput>): Flow<Result<LinkedEpisodesMarker, Throwable>>
}
