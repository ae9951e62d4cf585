package com.dortano.feature.browse.store

import app.catalog.model.BroadcastStatus
import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.Programme
import app.catalog.model.SingleLiveEvent
import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCase
import kotlin.time.DurationUnit
import kotlin.time.toDuration

suspend fun saveBookmark(
    content: Content,
    setBookmarkUseCase: SetBookmarkUseCase,
) {
    saveBookmarkForItem(content, setBookmarkUseCase)
}

suspend fun saveBookmarks(
    contents: List<Content>,
    setBookmarkUseCase: SetBookmarkUseCase,
) {
    storeBookmarksLocally(contents, setBookmarkUseCase)
}

private fun getReplayId(content: Content): String? =
    when (content) {
        is Episode -> {
            content.providerVariantId
        }

        is Programme -> {
            content.providerVariantId
        }

        is SingleLiveEvent -> {
            // A live event only has a replay id once its selected format's stage is Replay. Before
            // that it gets no bookmark.
            content.providerVariantId.takeIf {
                content.formats?.selectFormat()?.eventStage == BroadcastStatus.Replay
            }
        }

        else -> {
            null
        }
    }

private suspend fun saveBookmarkForItem(
    content: Content,
    setBookmarkUseCase: SetBookmarkUseCase,
) {
    // The position adds whole seconds and nanoseconds, so seconds 90 with nano 500000000 gives
    // 90.5 s. Content with no position is never bookmarked.
    content.metadata.progress.position?.let { duration ->
        val position = duration.seconds.toDuration(DurationUnit.SECONDS) +
            duration.nano.toDuration(DurationUnit.NANOSECONDS)
        // This returns from the whole function, so content with no replay id is skipped without
        // calling the use case.
        val replayId = getReplayId(content) ?: return
        setBookmarkUseCase.execute(
            SetBookmarkUseCase.Params(
                position = position,
                playbackSessionToken = replayId,
                fromClientSide = true,
            ),
        )
    }
}

private suspend fun storeBookmarksLocally(
    contents: List<Content>,
    setBookmarkUseCase: SetBookmarkUseCase,
) {
    // The hasProgress filter is applied only here. Single saves rely on the position check alone.
    contents
        .filter { it.metadata.hasProgress }
        .forEach { content ->
            saveBookmarkForItem(
                content = content,
                setBookmarkUseCase = setBookmarkUseCase,
            )
        }
}
