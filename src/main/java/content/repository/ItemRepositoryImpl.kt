package content.repository

import app.binge3.GetBingeInput
import app.catalog2.LinkedEpisodesMarker
import common.result.Result
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import data.store.ItemStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.x
import org.mobilenativefoundation.store.store5.j_2
import org.mobilenativefoundation.store.store5.m_2

/**
 * Reads single linked-episode markers and lists of them from two separate stores keyed by the same
 * input type.
 */
class ItemRepositoryImpl(
    private val dataStore: j_2<GetBingeInput, LinkedEpisodesMarker>,
    private val itemsDataStore: j_2<GetBingeInput, List<LinkedEpisodesMarker>>,
) : ItemStore {

    /**
     * Loading emissions are filtered out first, so the flow yields only a data or error result.
     */
    override fun fetchItem(
        request: m_2<GetBingeInput>,
    ): Flow<Result<LinkedEpisodesMarker, Throwable>> = dataStore.a(request)
        .filterLoading()
        .toResult()
        .x()

    /**
     * Same pipeline as fetchItem but backed by the list store, so the two are cached separately.
     */
    override fun fetchItemList(
        request: m_2<GetBingeInput>,
    ): Flow<Result<List<LinkedEpisodesMarker>, Throwable>> = itemsDataStore.a(request)
        .filterLoading()
        .toResult()
        .x()
}
