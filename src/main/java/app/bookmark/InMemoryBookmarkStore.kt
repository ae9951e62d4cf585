/*
 * Holds playback bookmarks in memory, at most one per channel and schedule item pair, because
 * savePosition replaces a matching entry instead of appending. Reads skip entries whose validUntil
 * is not after the clock's current instant, but expired entries stay in the list until remove or
 * clear drops them. The injected clock also stamps createdAt on each save.
 */
package app.bookmark

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import java.time.Clock
import java.time.Instant
import java.util.Collections
import kotlin.time.Duration

/**
 * Keeps bookmarks in a synchronized list. Each single list call is atomic, and savePosition's
 * lookup and write, as well as iteration, hold the list's lock across their steps.
 */
class InMemoryBookmarkStore(private val clock: Clock) : BookmarkStore {

    data class ChannelBookmark(
        val channelId: ChannelItem.ChannelId,
        val scheduleItemId: ChannelBroadcast.ItemId,
        val position: Duration,
        val createdAt: Instant,
        val validUntil: Instant,
    )

    private val bookmarks = Collections.synchronizedList(mutableListOf<ChannelBookmark>())

    private fun ChannelBookmark.matches(channelId: ChannelItem.ChannelId, scheduleItemId: ChannelBroadcast.ItemId) =
        this.channelId == channelId &&
                this.scheduleItemId == scheduleItemId

    /**
     * Returns the first matching position only while validUntil is strictly after now, so an entry
     * expiring exactly now already yields null.
     */
    override fun getPosition(channelId: ChannelItem.ChannelId, scheduleItemId: ChannelBroadcast.ItemId): Duration? {
        return synchronized(bookmarks) {
            bookmarks.firstOrNull { bookmark ->
                bookmark.matches(channelId, scheduleItemId) && bookmark.validUntil.isAfter(Instant.now(clock))
            }
        }?.position
    }

    /**
     * Drops the entry for the pair whether or not it has expired.
     */
    override fun remove(channelId: ChannelItem.ChannelId, scheduleItemId: ChannelBroadcast.ItemId) {
        bookmarks.removeIf { bookmark ->
            bookmark.matches(channelId, scheduleItemId)
        }
    }

    override fun savePosition(
        channelId: ChannelItem.ChannelId,
        scheduleItemId: ChannelBroadcast.ItemId,
        position: Duration,
        validUntil: Instant,
    ) {
        synchronized(bookmarks) {
            // Lookup and write share one lock, so two concurrent saves for the same pair cannot
            // both append.
            val existingIndex = bookmarks.indexOfFirst { bookmark ->
                bookmark.matches(channelId, scheduleItemId)
            }
            val now = Instant.now(clock)
            val bookmark = ChannelBookmark(
                channelId = channelId,
                scheduleItemId = scheduleItemId,
                position = position,
                createdAt = now,
                validUntil = validUntil,
            )
            if (existingIndex == -1) {
                bookmarks.add(bookmark)
            } else {
                bookmarks[existingIndex] = bookmark
            }
        }
    }

    /**
     * Sorting by createdAt and taking the last picks the most recently saved valid item: saves for
     * A at t=1 and B at t=2 return B. Re-saving A at t=3 makes A the answer.
     */
    override fun findScheduleItemId(channelId: ChannelItem.ChannelId): ChannelBroadcast.ItemId? {
        return synchronized(bookmarks) {
            bookmarks.filter {
                it.channelId == channelId &&
                        it.validUntil.isAfter(Instant.now(clock))
            }
        }.sortedBy { it.createdAt }
            .map { it.scheduleItemId }
            .lastOrNull()
    }

    override fun clear() {
        bookmarks.clear()
    }
}
