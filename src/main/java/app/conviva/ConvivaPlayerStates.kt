/*
 * String forms of the Conviva SDK's player-state and user-wait event constants, held in a
 * companion object so callers read them as ConvivaPlayerStates.playingState and so on without an
 * instance; each value is built once, when the companion first loads.
 */
package app.conviva

import com.conviva.sdk.ConvivaSdkConstants

class ConvivaPlayerStates {

    companion object {

        val stoppedState: String = ConvivaSdkConstants.PlayerState.STOPPED.toString()
        val playingState: String = ConvivaSdkConstants.PlayerState.PLAYING.toString()
        val bufferingState: String = ConvivaSdkConstants.PlayerState.BUFFERING.toString()
        val pausedState: String = ConvivaSdkConstants.PlayerState.PAUSED.toString()
        val unknownState: String = ConvivaSdkConstants.PlayerState.UNKNOWN.toString()

        val userWaitStartedEvent: String = ConvivaSdkConstants.Events.USER_WAIT_STARTED.toString()
        val userWaitEndedEvent: String = ConvivaSdkConstants.Events.USER_WAIT_ENDED.toString()
    }
}
