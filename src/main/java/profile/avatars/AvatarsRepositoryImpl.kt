/*
 * Serves avatars from a Store5 store keyed by the URL. The fetch mode is turned into a store
 * request for that key. The resulting response stream is passed through filterLoading and then
 * toResult before it is returned.
 */
package profile.avatars

import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toStoreRequest
import avatars.Avatar
import com.dortano.feature.profiles.avatars.store.AvatarsStoreKey
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.Store

class AvatarsRepositoryImpl(
    private val getAvatarsStore: Store<AvatarsStoreKey, List<Avatar>>
) : AvatarsRepository {

    override suspend fun fetchAvatars(url: String, storeReadStrategy: FetchMode): Flow<Result<List<Avatar>, Throwable>> {
        val key = AvatarsStoreKey(url)
        return getAvatarsStore.stream(storeReadStrategy.toStoreRequest(key))
            .filterLoading()
            .toResult()
    }

}
