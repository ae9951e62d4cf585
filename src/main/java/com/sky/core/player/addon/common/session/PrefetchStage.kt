package com.sky.core.player.addon.common.session

/**
 * How far a prefetched session had come before playback began, in the order the stages are
 * reached. [reportingName] is the form written into analytics metadata.
 */
enum class PrefetchStage(val reportingName: String) {
    None("none"),
    NotApplicable("n/a"),
    Initialised("initialised"),
    VideoProviderComplete("videoProviderComplete"),
    VamComplete("vamComplete"),
    AdInitialisationComplete("adInitialisationComplete"),
    EngineIdle("engineIdle"),
    UNKNOWN("unknown")
}
