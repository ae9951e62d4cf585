/*
 * Reports whether a playback state counts as waiting or loading, and combines that check with the
 * cast connection state.
 */
package ui.image

import app.cast.model.CastConnectionState
import playback.session2.PlaybackState
import playback.session2.PlaybackState.FINISHED
import playback.session2.PlaybackState.LOADING
import playback.session2.PlaybackState.WAITING_FOR_CONTENT
import playback.session2.PlaybackState.WAITING_FOR_CONTENT_ON_VPF

class CastSessionChecker {

    fun isWaitingOrLoading(sessionStatus: PlaybackState?): Boolean {
        // True for null, finished, waiting and loading states and for any error or killed state;
        // only other states give false.
        return sessionStatus == WAITING_FOR_CONTENT ||
                sessionStatus == WAITING_FOR_CONTENT_ON_VPF ||
                sessionStatus == LOADING ||
                sessionStatus == FINISHED ||
                sessionStatus?.isErrorOrKilled() == true ||
                sessionStatus == null
    }

    fun isCastOrSessionLoading(sessionStatus: PlaybackState?, castState: CastConnectionState): Boolean {
        return isWaitingOrLoading(sessionStatus) || castState.isActive
    }

}
