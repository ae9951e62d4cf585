/*
 * Computes a playback start position for a session item and puts it into the session options.
 * invoke forwards to addBookmarkToStartPosition, which runs on the main dispatcher and gets its
 * value from getStartPosition. That value comes, in order, from a start-time override, from the
 * skip rules in shouldSkipBookmark, or from a local bookmark checked against getResumePosition.
 */
package com.dortano.player.legacy.usecase.bookmark

import app.player3.SessionOptions
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.bookmarks.usecase.GetBookmarkUseCase
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.session.PlaybackOrigin
import player.legacysession.StartPlaybackSessionItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class AddBookmarkToCoreSessionItemStartPositionUseCaseImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val getBookmarkUseCase: GetBookmarkUseCase
) : AddBookmarkToCoreSessionItemStartPositionUseCase {

    override suspend fun invoke(params: AddBookmarkToCoreSessionItemStartPositionUseCase.Params): SessionOptions =
        addBookmarkToStartPosition(
            sessionOptions = params.sessionOptions,
            startPlaybackSessionItem = params.startPlaybackSessionItem,
            isResumingPlayback = params.isResumingPlayback
        )

    /**
     * The whole computation, bookmark lookup included, runs on the dispatcher from
     * dispatcherProvider.main().
     */
    private suspend fun addBookmarkToStartPosition(
        sessionOptions: SessionOptions,
        startPlaybackSessionItem: StartPlaybackSessionItem,
        isResumingPlayback: Boolean
    ) = withContext(dispatcherProvider.main()) {
        val coreSessionItem = startPlaybackSessionItem.currentCoreSessionItem
        val startPosition = getStartPosition(
            coreSessionItem = coreSessionItem,
            startPlaybackSessionItem = startPlaybackSessionItem,
            isResumingPlayback = isResumingPlayback
        )
        // A null start position is written through as well.
        sessionOptions.copy(startPositionInMilliseconds = startPosition)
    }

    private suspend fun getStartPosition(
        coreSessionItem: CoreSessionItem,
        startPlaybackSessionItem: StartPlaybackSessionItem,
        isResumingPlayback: Boolean
    ): Long? {
        // A non-null override beats every other rule, including the skip rules.
        val playbackStartTimeOverride = startPlaybackSessionItem.coreSessionOptions?.playbackStartTimeOverride
        if (playbackStartTimeOverride != null) {
            return playbackStartTimeOverride
        }

        if (shouldSkipBookmark(coreSessionItem, isResumingPlayback)) {
            // Skipped Sle and Linear items get null; all other skipped items start at 0.
            return when (coreSessionItem.playbackType) {
                CorePlaybackType.Sle,
                CorePlaybackType.Linear -> {
                    null
                }

                else -> {
                    0
                }
            }
        }

        // Only CoreOvpSessionItem and CoreDownloadSessionItem carry an id; without a usable one
        // there is nothing to look up, so playback starts at 0.
        val providerVariantId = when (coreSessionItem) {
            is CoreSessionItem.CoreOvpSessionItem -> {
                coreSessionItem.providerVariantId
            }

            is CoreSessionItem.CoreDownloadSessionItem -> {
                coreSessionItem.providerVariantId
            }

            else -> {
                null
            }
        } ?: ""
        if (providerVariantId.isBlank()) {
            return 0
        }

        val getBookmarkUseCaseParams = GetBookmarkUseCase.Params(
            providerVariantId = providerVariantId,
            forceUsingLocalBookmark = true
        )
        // Only the first value the bookmark flow emits is used.
        val bookmark = getBookmarkUseCase(getBookmarkUseCaseParams).first()

        val bookmarkPosition = bookmark?.inWholeMilliseconds
        val resumePosition = getResumePosition(coreSessionItem)
        // No bookmark gives 0; otherwise it must lie before the resume position, e.g. resume
        // 593000 with bookmark 120000 gives 120000, but bookmark 595000 gives 0.
        return when {
            bookmarkPosition == null -> 0
            resumePosition == null || bookmarkPosition < resumePosition -> bookmarkPosition
            else -> 0
        }
    }

    /**
     * Credits start if positive, else seekable duration minus 7000, e.g. 600000 gives 593000; null
     * without seekableInfo.
     */
    private fun getResumePosition(coreSessionItem: CoreSessionItem): Long? {
        val seekableInfo = coreSessionItem.seekableInfo ?: return null

        val startOfCredits = coreSessionItem.skipIntroMarkers?.startOfCredits?.toLong()
        return if (startOfCredits != null && startOfCredits > 0) {
            startOfCredits
        } else {
            // No credits marker; fall back to a fixed offset before the seekable end
            seekableInfo.durationInMilliseconds - 7000L
        }
    }

    /**
     * Binge and shortform items skip only when not resuming; an unsupported origin skips even when
     * resuming.
     */
    private fun shouldSkipBookmark(coreSessionItem: CoreSessionItem, isResumingPlayback: Boolean): Boolean =
        when {
            coreSessionItem.playbackOrigin == PlaybackOrigin.Binge && !isResumingPlayback -> true
            isShortformContent(coreSessionItem) && !isResumingPlayback -> true
            !coreSessionItem.isOriginSupported -> true
            else -> false
        }

    /**
     * A null contentType counts as not shortform unless the origin is Playlist.
     */
    private fun isShortformContent(coreSessionItem: CoreSessionItem): Boolean =
        coreSessionItem.playbackOrigin == PlaybackOrigin.Playlist ||
            coreSessionItem.contentType?.isShortform() == true
}
