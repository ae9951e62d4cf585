package data.asset

import app.asset2.PlaybackAssetExperience
import playback4.AssetIdType
import common.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * A repository for accessing asset metadata.
 */
internal interface AssetRepository {

    /**
     * Observe metadata for the provided asset id.
     *
     * @param assetId The requested asset id.
     * @param idType The type of id.
     * @param refresh Whether the asset should be refreshed.
     *
     * @return The requested asset metadata if available, otherwise an error.
     */
    fun observeAsset(
        assetId: String,
        idType: AssetIdType,
        refresh: Boolean,
    ): Flow<Result<PlaybackAssetExperience, Throwable>>
}
