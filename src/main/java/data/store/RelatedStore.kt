/*
 * Declares a Store5-backed source of related linked-episode markers: a single up-next item and a
 * carousel list, each keyed by its own input type.
 */
package data.store

import app.binge3.GetBingeCarouselInput
import app.binge3.GetBingeUpNextInput
import app.catalog2.LinkedEpisodesMarker
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

interface RelatedStore {
    fun fetchRelated(request: StoreReadRequest<GetBingeUpNextInput>): Flow<Result<LinkedEpisodesMarker, Throwable>>
    fun fetchRelatedList(request: StoreReadRequest<GetBingeCarouselInput>): Flow<Result<List<LinkedEpisodesMarker>, Throwable>>
}
