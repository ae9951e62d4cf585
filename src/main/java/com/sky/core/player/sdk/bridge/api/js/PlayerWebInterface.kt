/*
 * Declares the calls that JavaScript running in an Android WebView can make into the player, with
 * each method exposed through @JavascriptInterface. Structured values cross the bridge as JSON
 * strings, and other values cross as plain numbers, booleans or strings. Results come back as
 * String or Boolean. Android runs these methods on a WebView background thread rather than the
 * main thread.
 */
package com.sky.core.player.sdk.bridge.api.js

import android.webkit.JavascriptInterface

/**
 * Interface between the JavaScript engine and the Player.
 *
 * Defines the public API that JavaScript can call to control the player.
 *
 * **Do not rename these** as it will break the JavaScript interface.
 */
interface PlayerWebInterface {
    /**
     * The default body does nothing, so an implementer that does not override this method silently
     * ignores every feature name it receives.
     */
    @JavascriptInterface
    @JsApi
    fun addExperimentalFeature(experimentalFeature: String) {}

    @JavascriptInterface
    @JsApi
    fun consumeNonLinearAd(nonLinearAdJson: String)

    @JavascriptInterface
    @JsApi
    fun disableSubtitles()

    @JavascriptInterface
    @JsApi
    fun endedNonLinearAd(nonLinearAdJson: String)

    @JavascriptInterface
    @JsApi
    fun evict(prefetchId: Long)

    @JavascriptInterface
    @JsApi
    fun getFullScreenPlayoutRect(): String

    @JavascriptInterface
    @JsApi
    fun getPlayerCapabilities(): String

    @JavascriptInterface
    @JsApi
    fun getSupportedAudioCodecs(): String

    /**
     * Unless an implementer overrides it, this returns true, so JavaScript always sees prefetch as
     * enabled.
     */
    @JavascriptInterface
    @JsApi
    fun isPrefetchEnabled() = true

    @JavascriptInterface
    @JsApi
    fun load(nativeLoadDataJson: String): Boolean

    /**
     * The settings JSON is nullable, so JavaScript may pass null here. The prefetchId is the same
     * kind of Long key taken by preFetch and evict.
     */
    @JavascriptInterface
    @JsApi
    fun loadPrefetch(prefetchId: Long, deviceCapabilitySettingsJson: String?)

    @JavascriptInterface
    @JsApi
    fun pause()

    @JavascriptInterface
    @JsApi
    fun play(): Boolean

    @JavascriptInterface
    @JsApi
    fun preFetch(prefetchId: Long, nativeLoadDataJson: String)

    @JavascriptInterface
    @JsApi
    fun seek(position: Float)

    @JavascriptInterface
    @JsApi
    fun setAdaptiveBitrateStrategy(adaptiveBitrateStrategyJson: String)

    @JavascriptInterface
    @JsApi
    fun setAdaptiveBitrateStrategyFeatureFlags(flags: Int)

    @JavascriptInterface
    @JsApi
    fun setAudioTrack(trackId: String)

    @JavascriptInterface
    @JsApi
    fun setMaximumBitrate(maxBitrateBps: Long)

    @JavascriptInterface
    @JsApi
    fun setMaximumResolution(maxWidth: Int, maxHeight: Int)

    @JavascriptInterface
    @JsApi
    fun setMinimumBitrate(minBitrateBps: Long)

    @JavascriptInterface
    @JsApi
    fun setMute(isMuted: Boolean)

    @JavascriptInterface
    @JsApi
    fun setParallelAudioTracks(parallelAudioTracks: Long)

    @JavascriptInterface
    @JsApi
    fun setPlayoutRect(playoutRectJson: String)

    @JavascriptInterface
    @JsApi
    fun setStartingBitrate(startingBitrateBps: Long)

    @JavascriptInterface
    @JsApi
    fun setSubtitleAppearance(subtitleAppearance: String)

    @JavascriptInterface
    @JsApi
    fun setSubtitleOffset(verticalPositionOffsetInPixels: Int)

    @JavascriptInterface
    @JsApi
    fun setTextTrack(trackId: String)

    @JavascriptInterface
    @JsApi
    fun shownNonLinearAd(nonLinearAdJson: String)

    @JavascriptInterface
    @JsApi
    fun stop()
}
