package com.sky.core.player.sdk.addon.conviva

import ads.model3.AdBreak

/**
 * Per-session Conviva calls keyed by sessionId; the same id must be used from start to end of a
 * session.
 */
interface ConvivaAnalyticsWrapper {
    /**
     * Instruct the Conviva SDK to perform its initialization tasks
     */
    fun initialize()

    /**
     * Starts a Conviva session.
     * @param sessionId id of the session.
     * @param sessionInfo attributes to describe a conviva session.
     */
    fun startSession(sessionId: String, sessionInfo: Map<String, Any>)

    /**
     * Starts a Conviva video analytics session.
     * @param initialContentInfo attributes to describe conviva session.
     */
    fun startContentSession(sessionId: String, initialContentInfo: Map<String, Any>)

    /**
     * Send custom event to Conviva.
     * @param sessionId sessionId associated with the event
     * @param eventName name of the custom event.
     * @param attributes attributes associated with event
     */
    fun sendCustomEvent(sessionId: String, eventName: String, attributes: Map<String, Any>)

    /**
     * Report application error to Conviva.
     * @param sessionId id of the session.
     * @param errorMessage of the conviva monitoring session.
     * @param isFatalError boolean to distinguish if the error is fatal or non-fatal.
     */
    fun reportError(sessionId: String, errorMessage: String, isFatalError: Boolean)

    /**
     * Update content information.
     * @param sessionId id of the session.
     * @param updatedContentInfo new content information to update.
     */
    fun updateContentInfo(sessionId: String, updatedContentInfo: Map<String, Any>)

    /**
     * Ends a Conviva session.
     * @param sessionId id of the session.
     */
    fun endSession(sessionId: String)

    /**
     * Report playback started event to Conviva.
     * @param sessionId id of the session.
     */
    fun reportPlaybackStarted(sessionId: String)

    /**
     * Report playback stop event to Conviva.
     * @param sessionId id of the session.
     */
    fun reportPlaybackEnded(sessionId: String)

    /**
     * Report when the player enters a playback buffering.
     * @param sessionId id of the session.
     */
    fun reportBufferingStart(sessionId: String, positionMillis: Long)

    /**
     * Report playback paused event to Conviva.
     * @param sessionId id of the session.
     */
    fun reportPlaybackPaused(sessionId: String)

    /**
     * Report playback resumed event to Conviva.
     * @param sessionId id of the session.
     */
    fun reportPlaybackResumed(sessionId: String)

    /**
     * Report when the player leaves a playback buffering.
     * @param sessionId id of the session.
     */
    fun reportBufferingEnd(sessionId: String, positionMillis: Long)

    /**
     * player has switched to a different bitrate.
     * @param sessionId id of the session.
     * @param toKbps the new bitrate.
     */
    fun reportBitrateChange(sessionId: String, toKbps: Int)

    /**
     * Report when ad break has started.
     * @param sessionId id of the session.
     * @param adBreakData ad break data.
     */
    fun reportAdBreakStart(sessionId: String, adBreakData: AdBreak)

    /**
     * Report when ad break has ended.
     * @param sessionId id of the session.
     */
    fun reportAdBreakEnded2(sessionId: String, adBreakData: AdBreak)

    /**
     * Report when ad break has ended.
     * @param sessionId id of the session.
     */
    fun reportAdBreakEnd(sessionId: String)

    /**
     * Report when an ad has ended.
     * @param sessionId id of the session.
     */
    fun reportAdEnd(sessionId: String)

    /**
     * Report active frames which have been dropped.
     * @param sessionId id of the session.
     * @param droppedFrames number of frames which has been dropped from playback
     */
    fun reportDroppedFrames(sessionId: String, droppedFrames: Int)

    /**
     * Releases the resources associated with Conviva SDK.
     */
    fun release2()

    /**
     * Report an ad start
     * @param adData a map containing data related to an ad
     */
    fun reportAdStart(sessionId: String, adData: Map<String, Any>)

    /**
     * Report an error along with ad data
     * @param errorMessage an error message
     * @param adData a map containing data related to an ad
     */
    fun reportErrorWithAdData(sessionId: String, errorMessage: String, adData: Map<String, Any>)

    /**
     * playerState is a Conviva state name, such as those produced by toPlayerStateName.
     */
    fun reportPlayerState(sessionId: String, playerState: String)

    /**
     * The provider is a function so metrics are read when asked for, not copied once at
     * registration.
     */
    fun registerPlayerMetrics(sessionId: String, playerMetricsProvider: () -> Map<String, Any?>)

    /**
     * value may be null, unlike the Map<String, Any> payloads elsewhere in this interface.
     */
    fun setCustomTag(sessionId: String, name: String, value: Any?)

    /**
     * metadata values must be non-null; use the ConvivaMapUtils helpers to replace or drop nulls
     * first.
     */
    fun reportPlayerEvent(sessionId: String, eventName: String, metadata: Map<String, Any>)

    /**
     * Attributes describe the current ad for the given session; values must be non-null.
     */
    fun setAdInfo(sessionId: String, attributes: Map<String, Any>)
}
