package playbackmode

import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * How far a prefetch of a session may go. A [Standard] prefetch keeps the prefetching options'
 * cache window; an [Extended] prefetch keeps its precursor for longer (the licence window widens)
 * and is told to the addon manager.
 */
sealed class PrefetchMode {
    object Standard : PrefetchMode()

    object Extended : PrefetchMode()
}

/**
 * The prefetch mode for a playback type under the SDK configuration. Live content (linear and
 * single live events) moves on, so it keeps the standard window, and downloads are never
 * prefetched for playback; on-demand content is extended when an advertising configuration is
 * set up for it, since its ads are fetched ahead as part of the prefetch.
 */
fun resolvePrefetchMode(di: DI, playbackType: PlaybackType): PrefetchMode {
    if (playbackType.isLive || playbackType == PlaybackType.Download) {
        return PrefetchMode.Standard
    }
    val configuration = di.direct.instance<Configuration>()
    val hasAdvertising = configuration.vacConfiguration != null || configuration.ssaiConfigurationProvider != null
    return if (hasAdvertising) PrefetchMode.Extended else PrefetchMode.Standard
}
