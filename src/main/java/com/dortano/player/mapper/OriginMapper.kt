/*
 * Contract for turning a playback origin into the session's origin value.
 */
package com.dortano.player.mapper

import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.models.Session

internal interface OriginMapper {
    fun toSessionOrigin(origin: PlaybackOrigin): Session.Info.Origin
}
