/*
 * Chooses a DrmAuth for a playback type, taking the delegate from the injected OVPService only for
 * types that support it.
 */
package drm

import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.ovpService.OVPService
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

fun DI.resolveDrmAuth(playbackType: PlaybackType): DrmAuth =
    when {
        // A null from getEventFlow also gives DrmAuthDisabled, so DrmAuthEnabled never holds a
        // null delegate.
        playbackType.supportsDrmAuth() -> direct.instance<OVPService>()
            .getEventFlow()
            .let { drmDelegate ->
                if (drmDelegate != null) DrmAuth.DrmAuthEnabled(drmDelegate)
                else DrmAuth.DrmAuthDisabled
            }
        else -> DrmAuth.DrmAuthDisabled
    }

/**
 * Exhaustive when over the enum with no else branch, so a new PlaybackType won't compile until it
 * is listed here.
 */
fun PlaybackType.supportsDrmAuth() = when (this) {
    PlaybackType.Linear,
    PlaybackType.VOD,
    PlaybackType.SingleLiveEvent,
    PlaybackType.FullEventReplay,
    PlaybackType.Clip,
    PlaybackType.Preview -> true

    PlaybackType.VerticalClip,
    PlaybackType.Download -> false
}
