package app.asset3

import app.asset2.PlaybackAssetExperience
import common.result.Result
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import playback4.AssetIdType

/**
 * Defines the contract for a class that can load asset data.
 */
@Instrumented
interface AssetLoader {
    /**
     * Fetches a single asset by its ID.
     *
     * @param assetId The unique identifier for the asset.
     * @param idType The type of the asset ID.
     * @param refresh Whether to refresh the data.
     * @return A Flow that emits a Result containing the PlaybackAssetExperience or an error.
     */
    operator fun invoke(
        assetId: String,
        idType: AssetIdType,
        refresh: Boolean = false

    ): Flow<Result<PlaybackAssetExperience, Throwable>>

}
