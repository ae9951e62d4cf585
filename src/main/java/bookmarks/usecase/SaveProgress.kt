/*
 * Declares the use case that records how far playback got in a schedule item on a channel, given
 * the whole channel, the item and the progress.
 */
package bookmarks.usecase

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import core.usecase.UseCaseWithParams
import kotlin.time.Duration

interface SaveProgress : UseCaseWithParams<Unit, SaveProgress.Params> {

    data class Params(
        val channel: ChannelItem,
        val scheduleItem: ChannelBroadcast,
        val progress: Duration,
    )
}
