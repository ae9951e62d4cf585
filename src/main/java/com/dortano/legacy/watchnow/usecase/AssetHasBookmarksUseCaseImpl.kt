/*
 * Decides whether an asset counts as having a bookmark. invoke first fetches the fresh bookmark
 * position and rejects positions under one whole second. If the continue watching state was
 * updated, that flag then decides. Otherwise determineThroughBookmarks fetches the position again,
 * takes duration and start of credits from the concrete asset type, and lets the eligibility use
 * case judge the bookmark against them.
 */
package com.dortano.legacy.watchnow.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.bookmarks.usecase.BookmarkEligibilityUseCase
import com.dortano.feature.bookmarks.usecase.GetFreshBookmarkUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import myTv.MyTvItem
import pdp.series.Programme
import pdp.series.SingleLiveEvent
import playback3.ProgramStatus
import kotlin.time.Duration
import kotlinx.coroutines.flow.firstOrNull
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class AssetHasBookmarksUseCaseImpl(
    private val getFreshBookmarkUseCase: GetFreshBookmarkUseCase,
    private val hasValidBookmarkUseCase: BookmarkEligibilityUseCase,
) : AssetHasBookmarksUseCase {

    /**
     * A missing bookmark, an unsupported asset type, and a single live event that is not in REPLAY
     * or has no programme all give false.
     */
    private suspend fun ItemBasicDetails.determineThroughBookmarks(): Boolean {
        val bookmarksPosition = fetchBookmarkDuration() ?: return false

        val (durationInSeconds, startOfCreditsInSeconds) = when (this) {
            is CollectionAssetUiModel -> {
                // durationInMilliseconds is read as milliseconds but startOfCredits as seconds.
                // Either may be null and is passed on as null.
                durationInMilliseconds?.milliseconds to startOfCredits?.seconds
            }

            is SingleLiveEvent -> {
                if (itemEventStage != ProgramStatus.REPLAY) return false
                programme?.let { it.durationSeconds.seconds to it.startOfCredits.seconds } ?: return false
            }

            is Programme -> durationSeconds.seconds to startOfCredits.seconds

            is MyTvItem -> eventDurationTimeInSeconds?.seconds to startOfCredits.seconds

            else -> return false
        }

        return bookmarksPosition.hasValidBookmark(durationInSeconds, startOfCreditsInSeconds)
    }

    private suspend fun ItemBasicDetails.fetchBookmarkDuration(): Duration? {
        return itemProviderVariantId?.let {
            // The fresh bookmark's first value (the built use case streams the store, which does
            // not complete); a missing provider variant id gives null.
            getFreshBookmarkUseCase(GetFreshBookmarkUseCase.Params(it)).firstOrNull()
        } ?: return null
    }

    private fun Duration.hasValidBookmark(duration: Duration?, startOfCredits: Duration?): Boolean {
        return hasValidBookmarkUseCase(
            BookmarkEligibilityUseCase.Params(
                bookmark = this,
                assetDuration = duration,
                startOfCredits = startOfCredits,
                validateStart = false,
            ),
        )
    }

    override suspend operator fun invoke(
        params: AssetHasBookmarksUseCase.Params,
    ): Boolean {
        // A bookmark of 800 ms has inWholeSeconds 0 and gives false even when the continue
        // watching flag says true. A missing bookmark skips this check.
        params.asset.fetchBookmarkDuration()?.let {
            if (it.inWholeSeconds <= 0L) return false
        }

        return if (params.isContinueWatchingUpdated) params.isContinueWatching else params.asset.determineThroughBookmarks()
    }
}
