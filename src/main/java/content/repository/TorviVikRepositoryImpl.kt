/*
 * Serves ContentMarker lists for a GetTorviVikInput through ContentListStore by handing the read
 * request to torviVikStore and chaining filterLoading, toResult and x on the returned flow.
 */
package content.repository

import app.binge3.GetTorviVikInput
import app.catalog2.ContentMarker
import common.result.Result
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import data.store.ContentListStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.x
import org.mobilenativefoundation.store.store5.j_2
import org.mobilenativefoundation.store.store5.StoreReadRequest

class TorviVikRepositoryImpl(
    private val torviVikStore: j_2<GetTorviVikInput, List<ContentMarker>>,
) : ContentListStore {

    /**
     * The request passes unchanged to torviVikStore.a, and filterLoading and toResult run on its
     * flow before x.
     */
    override fun fetchItems(
        request: StoreReadRequest<GetTorviVikInput>,
    ): Flow<Result<List<ContentMarker>, Throwable>> = torviVikStore.a(request)
        .filterLoading()
        .toResult()
        .x()
}
