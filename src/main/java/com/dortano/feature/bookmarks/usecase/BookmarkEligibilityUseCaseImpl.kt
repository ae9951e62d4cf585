/*
 * Accepts a bookmark only if present, positive when validateStart is set, and no later than the
 * credits or end-of-asset cutoff.
 */
package com.dortano.feature.bookmarks.usecase

public class BookmarkEligibilityUseCaseImpl : BookmarkEligibilityUseCase {

    override fun invoke(params: BookmarkEligibilityUseCase.Params): Boolean {
        return with(params) {
            if (bookmark == null) return false
            if (validateStart && !bookmark.isPositive()) return false
            // Credits start if known, else 7 seconds before the end of the asset
            val endOfAsset = startOfCredits
                ?.inWholeMilliseconds
                ?.takeIf { it > 0 }
                ?: ((assetDuration?.inWholeMilliseconds ?: 0) - 7000)
            // With credits at 0 and a 60 s asset, the cutoff is 53000 ms, so 53 s passes.
            return bookmark.inWholeMilliseconds <= endOfAsset
        }
    }
}
