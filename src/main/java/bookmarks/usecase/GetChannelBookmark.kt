/*
 * Declares the use case that looks up the bookmarked schedule item id for a single channel, with a
 * nullable result.
 */
package bookmarks.usecase

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import core.usecase.UseCaseWithParams

interface GetChannelBookmark : UseCaseWithParams<ChannelBroadcast.ItemId?, GetChannelBookmark.Params> {
    data class Params(
        val channelId: ChannelItem.ChannelId,
    )
}
