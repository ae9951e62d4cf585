package playercore

/** The session's internal playback listener, under the package name the engine item imports it by. */
typealias InternalPlaybackEventListener = com.sky.core.player.sdk.sessionController.InternalPlaybackEventListener
