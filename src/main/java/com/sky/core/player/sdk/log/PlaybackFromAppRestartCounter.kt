package com.sky.core.player.sdk.log

/**
 * Holds the restart count for playback. It is reset to -1 by
 * [PlaybackInitialisationLogProvider.AppLifecycleListener] when the app stops.
 */
object PlaybackFromAppRestartCounter {
    /**
     * Starts at -1 and returns to -1 on every app stop, so -1 marks a count not yet set since the
     * app last came to the foreground.
     */
    var restartCount = -1
}
