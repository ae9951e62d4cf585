/*
 * Exposes two Store5 stores through RelatedStore: one streams a single LinkedEpisodesMarker for an
 * up-next input, the other a list for a carousel input.
 */
package content.repository

import app.binge3.GetBingeCarouselInput
import app.binge3.GetBingeUpNextInput
import app.catalog2.LinkedEpisodesMarker
import common.result.Result
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import data.store.RelatedStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

class CarouselRepositoryImpl(
    private val dataStore: Store<GetBingeUpNextInput, LinkedEpisodesMarker>,
    private val carouselItemsDataStore: Store<GetBingeCarouselInput, List<LinkedEpisodesMarker>>,
) : RelatedStore {

    /**
     * Each emission from stream goes through filterLoading and toResult, then distinctUntilChanged
     * drops any result equal to the one just emitted, so collectors see no consecutive repeats.
     */
    override fun fetchRelated(
        request: StoreReadRequest<GetBingeUpNextInput>,
    ): Flow<Result<LinkedEpisodesMarker, Throwable>> = dataStore.stream(request)
        .filterLoading()
        .toResult()
        .distinctUntilChanged()

    /**
     * Same chain over the carousel store; lists compare by element, so an equal rebuilt list is
     * dropped too.
     */
    override fun fetchRelatedList(
        request: StoreReadRequest<GetBingeCarouselInput>,
    ): Flow<Result<List<LinkedEpisodesMarker>, Throwable>> = carouselItemsDataStore.stream(request)
        .filterLoading()
        .toResult()
        .distinctUntilChanged()
}
