/*
 * Suspend use case returning Unit, taking a CoreOvpSessionItem and an optional playback position.
 */
package app.playersession

import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.SuspendUseCaseWithParams
import kotlin.time.Duration

interface PlaybackParamsMapper : SuspendUseCaseWithParams<Unit, PlaybackParamsMapper.Params> {
    data class Params(val coreOvpSessionItem: CoreSessionItem.CoreOvpSessionItem, val playbackPosition: Duration?)
}
