/*
 * Declares a Store5-backed source that answers a read request with a stream of results for a
 * content-marker list.
 */
package data.store

import app.binge3.GetTorviVikInput
import app.catalog2.ContentMarker
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

interface ContentListStore {

    fun fetchItems(
        request: StoreReadRequest<GetTorviVikInput>
    ): Flow<Result<List<ContentMarker>, Throwable>>
}
