/*
 * Declares the use case that reads the saved playback position of one schedule item on one
 * channel, as a nullable Duration keyed by both ids.
 */
package bookmarks.usecase

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import core.usecase.UseCaseWithParams
import kotlin.time.Duration

interface GetScheduleItemProgress : UseCaseWithParams<Duration?, GetScheduleItemProgress.Params> {
    data class Params(
        val channelId: ChannelItem.ChannelId,
        val scheduledItemId: ChannelBroadcast.ItemId,
    )
}
