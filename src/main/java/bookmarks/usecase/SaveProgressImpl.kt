/*
 * Decides whether to keep or drop the playback position of a schedule item, and acts only for
 * VodChannel channels. A position within the last seven seconds of the item counts as finished and
 * removes the stored entry. An earlier position is saved with a validUntil at the item's scheduled
 * end.
 */
package bookmarks.usecase

import app.badging.ChannelItem
import app.bookmark.BookmarkStore
import bookmarks.usecase.SaveProgress.Params
import java.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SaveProgressImpl(
    private val channelsBookmarksRepository: BookmarkStore,
) : SaveProgress {
    /**
     * This is a java.time Duration, because it is subtracted from the item's java.time duration
     * below.
     */
    private val duration: Duration = Duration.ofSeconds(7)

    override fun invoke(params: Params) {
        // progress is only kept for this kind of channel
        if (params.channel !is ChannelItem.VodChannel) {
            return
        }

        // The threshold is rebuilt as a kotlin Duration from seconds plus nanoseconds so it can be
        // compared with progress. For example, a 60 s item gives a 53 s threshold.
        val endBookmark = params.scheduleItem.duration.minus(duration)
        val endBookMarkDuration =
            endBookmark.seconds.toDuration(DurationUnit.SECONDS) + endBookmark.nano.toDuration(DurationUnit.NANOSECONDS)
        // The threshold itself counts as finished: with a 53 s threshold, a progress of 53 s
        // removes the bookmark and 52 s saves it.
        if (params.progress >= endBookMarkDuration) {
            channelsBookmarksRepository.remove(params.channel.id, params.scheduleItem.name)
        } else {
            // validUntil is the scheduled end, which is the start time plus the duration.
            val itemDateEndtime = params.scheduleItem.startTime.plus(params.scheduleItem.duration)
            channelsBookmarksRepository.savePosition(
                channelId = params.channel.id,
                scheduleItemId = params.scheduleItem.name,
                position = params.progress,
                validUntil = itemDateEndtime,
            )
        }
    }
}
