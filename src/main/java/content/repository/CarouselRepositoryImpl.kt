package content.repository

import app.binge3.GetBingeCarouselInput
import app.binge3.GetBingeUpNextInput
import app.catalog2.LinkedEpisodesMarker
import common.result.Result
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import data.store.RelatedStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.x
import org.mobilenativefoundation.store.store5.j_2
import org.mobilenativefoundation.store.store5.m_2

/**
 * Up-next and carousel data come from separate stores with different input types, so each method
 * takes its own request type.
 */
class CarouselRepositoryImpl(
    private val dataStore: j_2<GetBingeUpNextInput, LinkedEpisodesMarker>,
    private val carouselItemsDataStore: j_2<GetBingeCarouselInput, List<LinkedEpisodesMarker>>,
) : RelatedStore {

    /**
     * Loading emissions are dropped before mapping to Result, leaving only data or error for
     * collectors.
     */
    override fun fetchRelated(
        request: m_2<GetBingeUpNextInput>,
    ): Flow<Result<LinkedEpisodesMarker, Throwable>> = dataStore.a(request)
        .filterLoading()
        .toResult()
        .x()

    /**
     * Same pipeline as fetchRelated, applied to the carousel list store.
     */
    override fun fetchRelatedList(
        request: m_2<GetBingeCarouselInput>,
    ): Flow<Result<List<LinkedEpisodesMarker>, Throwable>> = carouselItemsDataStore.a(request)
        .filterLoading()
        .toResult()
        .x()
}
