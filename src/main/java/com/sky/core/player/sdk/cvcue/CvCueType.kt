package com.sky.core.player.sdk.cvcue

/**
 * The name parameter is not kept as a property; each constant's built-in name already equals its
 * string.
 */
enum class CvCueType(name: String) {

    /**
     * Indicates that the CVCue represents an ad break/pod.
     */
    AdBreak("AdBreak"),

    /**
     * Indicates that the CVCue represents an ad.
     */
    Ad("Ad"),

    /**
     * Indicates that the CVCue represents a frame ad.
     */
    FrameAd("FrameAd"),

    /**
     * CVCue represents custom behaviour.
     */
    Custom("Custom"),

    /**
     * Indicates that the CVCue represents a live action sport cue.
     */
    LiveAction("LiveAction"),

    /**
     * Indicates that the CVCue represents a Content Embargo period
     */
    Embargo("Embargo")
}
