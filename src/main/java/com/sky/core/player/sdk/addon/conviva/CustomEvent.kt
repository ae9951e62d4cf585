package com.sky.core.player.sdk.addon.conviva

/**
 * The custom events the metadata adapters ask Conviva to send when playback moves to or from an
 * external display; [convivaName] is the name Conviva receives (as ConvivaEventType has it).
 */
enum class CustomEvent(val convivaName: String) {
    PIPStarted(ConvivaEventType.PIPStarted.convivaName),
    PIPEnded(ConvivaEventType.PIPEnded.convivaName),
    AirPlayStarted(ConvivaEventType.AirPlayStarted.convivaName),
    AirPlayEnded(ConvivaEventType.AirPlayEnded.convivaName)
}
