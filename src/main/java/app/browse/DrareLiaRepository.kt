package app.browse

import browse.dto.BrowseErrorsResponse
import browse.dto.DrareLia
import km0.d_2
import java.util.Optional

/**
 * Passes through to the API with no caching or mapping of its own.
 */
class DrareLiaRepository(private val drareLiaApi: DrareLiaApi) {

    suspend fun getDrareLia(
        url: String,
    ): d_2<Optional<DrareLia>, BrowseErrorsResponse> {
        return drareLiaApi.getDrareLia(url = url)
    }
}
