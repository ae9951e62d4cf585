/*
 * Thin pass-through that forwards the URL to DrareLiaApi and returns its Result unchanged, with no
 * mapping or error handling of its own.
 */
package app.browse

import browse.dto.BrowseErrorsResponse
import browse.dto.DrareLia
import app.apiresult.Result
import java.util.Optional

class DrareLiaRepository(private val drareLiaApi: DrareLiaApi) {

    suspend fun getDrareLia(
        url: String,
    ): Result<Optional<DrareLia>, BrowseErrorsResponse> {
        return drareLiaApi.getDrareLia(url = url)
    }
}
