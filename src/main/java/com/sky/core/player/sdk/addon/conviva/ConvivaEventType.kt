/*
 * Pairs each event kind with the name string held in convivaName, which is not always the
 * constant's own name, so code that needs the string should read convivaName rather than the enum
 * name.
 */
package com.sky.core.player.sdk.addon.conviva

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal enum class ConvivaEventType(val convivaName: String) {
    Diagnostics("ErrorDiagnostics"),
    LiveOffset("LiveOffset"),
    PlaybackSpeedRate("PlaybackSpeedRate"),
    AirPlayStarted("AirPlayStarted"),
    AirPlayEnded("AirPlayEnded"),
    PIPStarted("PiPStarted"),
    PIPEnded("PiPEnded"),
    TextTrackChanged("TextTrackChanged"),
    AudioTrackChanged("AudioTrackChanged"),
    RetryStarted("RetryStarted"),
    RetrySucceeded("RetrySucceeded"),
    /**
     * The string drops the trailing d: PlayoutRequested carries PlayoutRequest.
     */
    PlayoutRequested("PlayoutRequest"),
    FetchedAds("FetchedAds"),
    PlayerInitialized("PlayerInitialized"),
    DRM("DRM"),
    VideoStartUpTime("VideoStartUpTime"),
    StartUpOptions("StartUpOptions"),
    Warning("Warning"),
    Discontinuity("Discontinuity"),
    Bookmark("Bookmark"),
    AdCue("AdCue"),
    TimedMetadata("TimedMetadata"),
    DeviceHealth("DeviceHealth"),
    PlayerNetworkAccessEvent("PlayerNetworkAccessEvent"),
    UserAgentChanged("UserAgentChanged"),
    /**
     * These two strings start lower-case, unlike every other entry.
     */
    BitrateCapRequested("bitrateCapRequested"),
    BitrateCapApplied("bitrateCapApplied"),
    AdaptiveTrackSelectionChanged("AdaptiveTrackSelectionChanged"),
    ExternalDisplayDetected("ExternalDisplayDetected"),
    WatermarkEvent("WatermarkEvent"),
    MediaRoute("MediaRouteInfo"),
    EmbargoInvalidCue("EmbargoInvalidCue"),
    BingeDeclined("BingeDeclined"),
}
