/*
 * Turns a playout response's stream URLs into resolved variant info for three cases: no DVR,
 * extended DVR, and a DVR mode given by the caller. Every path resolves the session stream URL and
 * each endpoint URL with resolveFromUrl, which leaves the URL unchanged. The DVR paths also try a
 * window conversion for each endpoint and, for the session stream, fall back to plain resolution
 * when the conversion returns null. Each conversion parses the URL with LegacySolvaRiaData.fromURL
 * and rewrites it with convertTo. The results are passed to the base class's
 * buildResolvedResponse, and the class keeps no state beyond its log tag.
 */
package com.sky.core.player.sdk.sessionController.solvaria

import com.sky.core.player.addon.common.LegacySolvaRiaData
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.shared.model.WindowDuration
import com.sky.core.player.sdk.util.UrlUtil

/**
 * An implementation of [SolvaRiaResolver] that derives stream variants from [LegacySolvaRiaData].
 */
internal class LegacySolvaRiaResolver(urlUtil: UrlUtil): BaseSolvaRiaResolver(urlUtil) {
    private val name = "LegacySolvaRiaResolver"
    override fun getLogTag() = name

    /**
     * The message string is built before this call and then handed to CvsdkLog inside the lambda
     * that it expects.
     */
    private fun log(loglevel: LogLevel, logTag: String, message: String) = CvsdkLog.log(loglevel, logTag) { message }

    override fun resolveWithoutDvr(response: PlayoutResponse): PlayoutResponse {
        val actualStream = resolveFromUrl(response.session.streamUrl, response.assetType)
        // Produces one unconverted entry per endpoint, in endpoint order.
        val allStreams = getEndpoints(response).map { resolveFromUrl(it.url, response.assetType) }
        return buildResolvedResponse(response, actualStream, allStreams)
    }

    override fun resolveExtendedDvr(response: PlayoutResponse): PlayoutResponse {
        val dvrWindowMode = DVRWindowMode.EXTENDED
        // Because of the elvis fallback, actualStream is never null: if the extended window cannot
        // be resolved, the session stream is still reported with its original URL.
        val actualStream = resolveExtendedWindow(response.session.streamUrl, response.assetType)
            ?: resolveFromUrl(response.session.streamUrl, response.assetType)
        val allStreams = getEndpoints(response).map { resolveFromUrl(it.url, response.assetType) }
        // Entries are null where an endpoint could not be converted, and each index matches
        // allStreams as long as getEndpoints returns the same list on both calls.
        val extendedStreams = getEndpoints(response).map {
            resolveExtendedWindow(it.url, response.assetType)
        }
        return buildResolvedResponse(response, actualStream, allStreams, extendedStreams, dvrWindowMode)
    }

    override fun resolveWithDvrMode(response: PlayoutResponse, dvrMode: DVRWindowMode): PlayoutResponse {
        // This always tries the infinite (Harmonic) conversion, whatever dvrMode is; dvrMode is
        // only passed on to buildResolvedResponse.
        val actualStream = resolveInfiniteWindow(response.session.streamUrl, response.assetType)
            ?: resolveFromUrl(response.session.streamUrl, response.assetType)
        val allStreams = getEndpoints(response).map { resolveFromUrl(it.url, response.assetType) }
        val extendedWindows = getEndpoints(response).map {
            resolveInfiniteWindow(it.url, response.assetType)
        }
        return buildResolvedResponse(response, actualStream, allStreams, extendedWindows, dvrMode)
    }

    private fun resolveExtendedWindow(url: String, playbackType: PlaybackType): ResolvedVariantInfo? {
        // The target window comes from the base class. If it returns null, the method logs at INFO
        // and gives up on this URL.
        val resolveToWindow = resolveWindowDuration(url, playbackType) ?: run {
            log(
                LogLevel.INFO,
                logTag,
                "Unable to resolve extended DVR window due to inability to guess what should the target " +
                        "window be for $playbackType stream: $url"
            )
            return null
        }

        val urlVariant = LegacySolvaRiaData.fromURL(url, playbackType)
        // These two variants return null without any log, unlike the other failures in this
        // method.
        if (urlVariant is LegacySolvaRiaData.EncodingCom || urlVariant is LegacySolvaRiaData.Unknown) {
            return null
        }
        // convertTo returns the rewritten URL. The check below accepts the result if the URL was
        // already at the target window or if the rewrite changed the URL. For example, a URL at a
        // different window that comes back unchanged counts as failed.
        val resolvedUrl = urlVariant.convertTo(resolveToWindow)
        // This is the window the URL carries before conversion, not after it.
        val resolvedWindow = urlVariant.windowDuration

        // Explicitly check whether the url was converted correctly;
        // a window duration with ordinal 4 never counts as converted
        return if (
            resolvedWindow == resolveToWindow
            || (resolvedWindow.ordinal != 4 && resolvedUrl != urlVariant.url)
        ) {
            // An extended result carries no nested min/max variants, unlike the result of the
            // infinite path.
            ResolvedVariantInfo(
                streamingProvider = urlVariant.toStreamingProvider(),
                windowDuration = resolveToWindow,
                vanillaUrl = url,
                resolvedUrl = resolvedUrl,
                audioCodecs = emptyList(),
                minDurationVariantInfo = null,
                maxDurationVariantInfo = null
            )
        } else {
            log(
                LogLevel.INFO,
                logTag,
                "Unable to resolve $resolveToWindow extended DVR window for this  " +
                        "${urlVariant.toStreamingProvider()} stream: $url"
            )
            return null
        }
    }

    private fun resolveInfiniteWindow(
        url: String,
        playbackType: PlaybackType
    ): ResolvedVariantInfo? {
        // The URL is parsed again here, independently of the caller's resolveFromUrl.
        val urlVariant = LegacySolvaRiaData.fromURL(url, playbackType)
        val isHarmonic = urlVariant is LegacySolvaRiaData.Harmonic
        if (!isHarmonic) {
            log(
                message = "We can only resolve infinite DVR window for harmonic variants (got" +
                        urlVariant.toStreamingProvider() + ")",
                loglevel = LogLevel.INFO,
                logTag = logTag
            )
            return null
        }
        // This cast cannot fail, because non-Harmonic variants have already returned above.
        urlVariant as LegacySolvaRiaData.Harmonic

        // A window duration with ordinal 4 never counts as converted
        val twoMinutesWindow = WindowDuration.TwoMinutes
        val convertedTwoMinutes = urlVariant.convertTo(twoMinutesWindow)
        // This uses the same acceptance rule as resolveExtendedWindow, applied to the two-minute
        // target.
        val didObtainTwoMinWindow =
            urlVariant.windowDuration == twoMinutesWindow ||
                    (urlVariant.windowDuration.ordinal != 4 && convertedTwoMinutes != urlVariant.url)
        val fullWindow = WindowDuration.FullEvent
        val convertedFull =
            urlVariant.convertTo(fullWindow)
        val didObtainFullWindow =
            urlVariant.windowDuration == fullWindow ||
                    (urlVariant.windowDuration.ordinal != 4 && convertedFull != urlVariant.url)
        // Both conversions must succeed. If either fails, the method returns null and logs both
        // flags so the failing one can be seen.
        if (!didObtainTwoMinWindow || !didObtainFullWindow) {
            log(
                message = "Unable to resolve infinite DVR window for a ${urlVariant.toStreamingProvider()} " +
                        "stream ($url): didObtainTwoMinWindow=$didObtainTwoMinWindow, " +
                        "didObtainFullWindow=$didObtainFullWindow",
                loglevel = LogLevel.INFO,
                logTag = logTag
            )
            return null
        }

        val streamingProvider = urlVariant.toStreamingProvider()
        val emptyList =
            emptyList<String>()
        val extendedFull = ResolvedVariantInfo(
            streamingProvider = streamingProvider,
            windowDuration = twoMinutesWindow,
            vanillaUrl = url,
            resolvedUrl = convertedTwoMinutes,
            audioCodecs = emptyList
        )
        val infiniteFull = ResolvedVariantInfo(
            streamingProvider = streamingProvider,
            windowDuration = fullWindow,
            vanillaUrl = url,
            resolvedUrl = convertedFull,
            audioCodecs = emptyList,
            minDurationVariantInfo = null,
            maxDurationVariantInfo = null
        )
        // The two-minute stream is the primary entry, with the two-minute variant as its minimum
        // and the full-event variant as its maximum.
        return ResolvedVariantInfo(
            streamingProvider = streamingProvider,
            windowDuration = twoMinutesWindow,
            vanillaUrl = url,
            resolvedUrl = convertedTwoMinutes,
            audioCodecs = emptyList,
            minDurationVariantInfo = extendedFull,
            maxDurationVariantInfo = infiniteFull
        )
    }

    companion object {
        /**
         * The window reported is whatever fromURL parsed, and resolvedUrl is always the input URL.
         */
        private fun resolveFromUrl(url: String, playbackType: PlaybackType): ResolvedVariantInfo {
            val variantData =
                LegacySolvaRiaData.fromURL(url, playbackType)
            return ResolvedVariantInfo(
                streamingProvider = variantData.toStreamingProvider(),
                windowDuration = variantData.windowDuration,
                vanillaUrl = url,
                resolvedUrl = url,
                audioCodecs = emptyList()
            )
        }

    }
}
