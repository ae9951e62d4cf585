package media.source

import app.position.PositionSource
import com.comcast.helio.subscription.EventSubscriptionManager
import f4.c_2
import y3.d0_2

abstract class CachedStreamItem(
    val cache: c_2.c_3,
    val streamKeys: List<d0_2>,
    val streamUrl: String,
    private val guid: String
) : PositionSource {

    /**
     * The position value reports the stream URL fixed at construction, while the label reports the
     * guid.
     */
    private val playbackUrl: String = streamUrl

    override val label: String
        get() = guid

    override val value: String
        get() = playbackUrl

    abstract fun createMediaSourceFactory(eventSubscriptionManager: EventSubscriptionManager): x4.d0_2.a_2
}
