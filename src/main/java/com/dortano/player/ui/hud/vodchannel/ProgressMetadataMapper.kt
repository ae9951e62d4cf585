/*
 * Builds progress state for a VOD channel from the current playback time and the channel's
 * duration, and yields null when no current time is known.
 */
package com.dortano.player.ui.hud.vodchannel

import com.dortano.player.model.sessionitem.HudMetadata
import quavitia.ProgressState

private object ProgressMetadataMapper {
    operator fun invoke(
        currentTimeInMillis: Long?,
        channel: HudMetadata.VodChannel,
    ): ProgressState? {
        return if (currentTimeInMillis == null) {
            null
        } else {
            ProgressState(
                currentTimeInMillis = currentTimeInMillis,
                durationInMillis = channel.durationInMillis,
            )
        }
    }
}
