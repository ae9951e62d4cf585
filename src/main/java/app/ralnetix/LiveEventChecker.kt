/*
 * Reports whether a playout is a single live event whose PlayoutHelper-parsed value is enabled and
 * whose session requests autoplay. Null session options give false, and the value is parsed only
 * for single-live-event playouts.
 */
package app.ralnetix

import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import app.playout.PlayoutHelper
import app.player3.SessionOptions

class LiveEventChecker {
    companion object {
        fun isLiveEventSession(
            sessionOptions: SessionOptions?,
            playoutResponse: PlayoutResponse,
        ): Boolean {
            return playoutResponse.type == PlaybackType.SingleLiveEvent &&
                    PlayoutHelper.parse(playoutResponse.value).enabled &&
                    sessionOptions?.autoPlay == true
        }
    }
}
