/*
 * Answers the channel bookmark lookup by asking the bookmark store for the schedule item id saved
 * under the channel id, and returns that result unchanged, null included.
 */
package bookmarks.usecase

import app.badging.ChannelBroadcast
import app.bookmark.BookmarkStore
import bookmarks.usecase.GetChannelBookmark.Params

class GetChannelBookmarkImpl(
    private val channelsBookmarksRepository: BookmarkStore,
) : GetChannelBookmark {

    override fun invoke(params: Params): ChannelBroadcast.ItemId? {
        return channelsBookmarksRepository.findScheduleItemId(params.channelId)
    }
}
