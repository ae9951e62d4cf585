/*
 * Lists the states a playback session can be in, from waiting for content to finished.
 */
package com.sky.core.player.sdk.sessionController

enum class PlaybackState {
    WAITING_FOR_CONTENT,
    KILLED,
    ERRORED,
    PLAYING,
    PAUSED,
    REBUFFERING,
    FINISHED,
    SEEKING,
    LOADING;

    companion object
}
