package com.dortano.legacy.watchnow.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import core.usecase.SuspendUseCaseWithParams

/**
 * Inspects whether there is a valid bookmark for the given asset.
 * When the continue watching state has been updated, that state is used instead of inspecting the bookmarks.
 * @return a [Boolean] indication whether there are bookmarks for this asset or not
 */
interface AssetHasBookmarksUseCase : SuspendUseCaseWithParams<Boolean, AssetHasBookmarksUseCase.Params> {
    /**
     * isContinueWatching is only read when isContinueWatchingUpdated is true; otherwise the
     * bookmarks decide.
     */
    data class Params(val asset: ItemBasicDetails, val isContinueWatchingUpdated: Boolean, val isContinueWatching: Boolean)
}
