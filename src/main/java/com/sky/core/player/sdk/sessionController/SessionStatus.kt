package com.sky.core.player.sdk.sessionController

/**
 * The playback status a session reports to its listeners as its state machine moves; the
 * playlist's own coarse status is com.sky.core.player.sdk.playlist.SessionStatus.
 */
enum class SessionStatus {
    LOADING,
    READY,
    BUFFERING,
    PLAYING,
    PAUSED,
    SEEKING,
    REBUFFERING,
    WAITING_FOR_CONTENT,
    PLAYBACK_WILL_END,
    FINISHED,
    ERRORED,
    KILLED
}
