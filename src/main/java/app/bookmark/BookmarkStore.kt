package app.bookmark

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import java.time.Instant
import kotlin.time.Duration

/**
 * Bookmarks are keyed by the pair of channel id and schedule item id; reads skip entries whose
 * validUntil has passed.
 */
interface BookmarkStore {

    /**
     * Updates or creates a bookmark for the given [channelId] and [scheduleItemId] with a new [position].
     */
    fun savePosition(
        channelId: ChannelItem.ChannelId,
        scheduleItemId: ChannelBroadcast.ItemId,
        position: Duration,
        validUntil: Instant,
    )

    /**
     * Retrieves the saved playback position for a specific [ChannelItem.ChannelId] and [ChannelBroadcast.ItemId].
     */
    fun getPosition(channelId: ChannelItem.ChannelId, scheduleItemId: ChannelBroadcast.ItemId): Duration?

    /**
     * Finds the most recent [ChannelBroadcast.ItemId] associated with an active bookmark for the given [channelId].
     */
    fun findScheduleItemId(channelId: ChannelItem.ChannelId): ChannelBroadcast.ItemId?

    /**
     * Removes a bookmark for the specified [channelId] and [scheduleItemId].
     */
    fun remove(channelId: ChannelItem.ChannelId, scheduleItemId: ChannelBroadcast.ItemId)

    /**
     * Clears all stored bookmarks.
     */
    fun clear()
}
