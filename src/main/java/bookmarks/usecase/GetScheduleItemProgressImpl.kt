/*
 * Reads a saved position from the bookmark store by channel id and schedule item id, and returns
 * the store's result to the caller unchanged, null included.
 */
package bookmarks.usecase

import app.bookmark.BookmarkStore
import bookmarks.usecase.GetScheduleItemProgress.Params
import kotlin.time.Duration

class GetScheduleItemProgressImpl(
    private val channelsBookmarksRepository: BookmarkStore,
) : GetScheduleItemProgress {

    override operator fun invoke(params: Params): Duration? =
        channelsBookmarksRepository.getPosition(params.channelId, params.scheduledItemId)
}
