/*
 * Loads binge asset images by passing its arguments straight to BingeApi.fetchBinge. Its only work
 * is turning the nullable segment lists into StringListWrapper values.
 */
package app.binge2

import dto.AssetImageEntity
import result.Result
import app.values.StringListWrapper
import java.util.Optional

/**
 * The repository that handles the fetching of binge asset images
 */
class BingeRepository(private val bingeApi: BingeApi) {

    suspend fun load(
        uuid: String?,
        discoveryContentSegments: List<String>?,
        playOutContentSegments: List<String>?,
        assetType: String?,
        personaType: String?,
        retryAfterDeadline: Long?
    ): Result<Optional<AssetImageEntity>, Throwable> {
        // A null segment list becomes an empty wrapper, so the API never gets a null list. The
        // Result comes back unchanged.
        return bingeApi.fetchBinge(
            uuid,
            StringListWrapper(discoveryContentSegments ?: emptyList()),
            StringListWrapper(playOutContentSegments ?: emptyList()),
            assetType,
            personaType,
            retryAfterDeadline
        )
    }
}
