/*
 * Contract for streaming avatar lists fetched from a URL with a chosen store read strategy.
 */
package profile.avatars

import avatars.Avatar
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow

interface AvatarsRepository {
    suspend fun fetchAvatars(url: String, storeReadStrategy: FetchMode): Flow<Result<List<Avatar>, Throwable>>
}
