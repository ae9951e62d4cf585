package watchnextrepository

import app.watchnext2.WatchNext
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import watchnext3.WatchNextInput

/**
 * The watch-next store of a series: read through a store request, and emptied as a whole.
 */
interface WatchNextRepository {
    fun observeWatchNext(request: StoreReadRequest<WatchNextInput>): Flow<WatchNext?>

    suspend fun deleteCache()
}
