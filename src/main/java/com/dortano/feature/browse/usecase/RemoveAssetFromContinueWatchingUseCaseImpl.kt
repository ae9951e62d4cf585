/*
 * Removes an asset from continue watching. The bookmark import call on the asset's path must
 * succeed before the tile is dropped from its rail and, when flagged, view history is refreshed.
 */
package com.dortano.feature.browse.usecase

import com.galratec.feature.viewhistory.usecase.RefreshViewHistoryUseCase
import com.dortano.feature.bookmarks.repository.BookmarkRepository
import app.features.FeatureFlag2
import app.features.FeatureFlags
import common.result.Result

public class RemoveAssetFromContinueWatchingUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val removeTileFromRailUseCase: TileRailUseCase,
    private val refreshViewHistoryUseCase: RefreshViewHistoryUseCase,
    private val featureFlags: FeatureFlags
) : GetRailUseCase {
    override suspend operator fun invoke(params: GetRailUseCase.Params): Result<Unit, Throwable> {
        // The path doubles as the asset id; one leading slash is stripped, so "/a1" becomes "a1".
        val assetId = params.path

        return bookmarkRepository
            .importBookmarks(path = assetId.removePrefix("/"))
            .also {
                // The also block returns the repository result unchanged, so a failure skips both
                // follow-ups and is returned as is.
                if (it is Result.Success) {
                    removeTileFromRailUseCase.execute(
                        params = TileRailUseCase.Params(params.tileId, params.railId)
                    )

                    if (featureFlags.isEnabled(FeatureFlag2.ViewHistoryOverrides)) {
                        refreshViewHistoryUseCase.execute()
                    }
                }
            }
    }
}
