/*
 * Turns a store read request keyed by GetSamInput into a flow of AdPayload-or-Throwable results.
 */
package app.data.fetch

import ads2.AdPayload
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import ui.GetSamInput

internal interface ContentFetcher {
    fun fetch(request: StoreReadRequest<GetSamInput>): Flow<Result<AdPayload, Throwable>>
}
