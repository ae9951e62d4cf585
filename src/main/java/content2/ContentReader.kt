/*
 * Declares read access to content, schedule and channel data, each as a Flow driven by a Store
 * read request and carrying ActionError on failure.
 */
package content2

import app.asset.AssetSelector
import app.asset.GetNodeInput
import app.asset.GetSeasonInput
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.MenuItem2
import app.catalog2.Season
import datastore.DataResult
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import result.Result

interface ContentReader {
    /**
     * The out-projected request accepts any AssetSelector subtype, and this reader alone emits
     * DataResult where the other two emit Result.
     */
    fun readContent(readRequest: StoreReadRequest<out AssetSelector>): Flow<DataResult<LinkedEpisodesMarker, ActionError>>
    fun readSchedule(readRequest: StoreReadRequest<GetNodeInput>): Flow<Result<MenuItem2, ActionError>>
    fun readChannel(readRequest: StoreReadRequest<GetSeasonInput>): Flow<Result<Season, ActionError>>
}
