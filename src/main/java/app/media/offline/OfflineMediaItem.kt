package app.media.offline

import app.position.PositionSource
import com.comcast.helio.subscription.EventSubscriptionManager
import f4.c_2
import y3.d0_2

/**
 * The guid becomes the position label and the playlist url its value, so resume positions are
 * keyed by both.
 */
abstract class OfflineMediaItem(
    val cache: c_2.c_3,
    val streamKeys: List<d0_2>,
    val playlistUrl: String,
    guid: String,
) : PositionSource {
    abstract fun createSourceFactory(eventSubscriptionManager: EventSubscriptionManager): x4.d0_2.a_2
    override val label: String = guid
    override val value: String = playlistUrl
}
