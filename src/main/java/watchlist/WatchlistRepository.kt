/*
 * Lets callers pass only an asset id, which each method wraps in a one-entry map keyed
 * "{assetId}", and returns the API's Result as it is.
 */
package watchlist

import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap

class WatchlistRepository(private val watchlistApi: WatchlistApi) {
    suspend fun addAsset(assetId: String) =
        watchlistApi.updateWatchlist(
            ReadOnlyParameterMap("{assetId}" to assetId)
        )

    suspend fun removeAsset(assetId: String) =
        watchlistApi.removeFromWatchlist(
            ReadOnlyParameterMap("{assetId}" to assetId)
        )
}
