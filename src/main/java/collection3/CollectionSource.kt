/*
 * Declares fetching by identifier, emitted as a flow of results that carry either lazy collection
 * lists or errors.
 */
package collection3

import com.dortano.core.lazyload.LazyItemList
import common.result.Result
import kotlinx.coroutines.flow.Flow

interface CollectionSource {
    fun fetchCollection(
        id: CollectionId,
    ): Flow<Result<LazyItemList<VerticalCollection>, Throwable>>
}
