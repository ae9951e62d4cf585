package com.fenrario.dortano.personalization.events

/**
 * Playback state of a watch-activity event sent by the web app; each maps to the personalization
 * service's playback state code.
 */
enum class WatchActivityEventState {
    PLAYING,
    PAUSED,
    EXIT,
}
