/*
 * Keeps per-session Conviva metadata as an immutable CommonData value and hands back an updated
 * value from each player callback. initialiseAddon builds the first value from the session item.
 * Every callback takes the current value and returns either the same instance or a copy, so the
 * caller must keep the returned value for the next call. Private helpers turn playout responses,
 * errors and device health into encoding strings, stream URLs, Conviva error metadata and
 * attribute maps.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.RemoteConfigData
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import kotlin.math.round

class CommonConvivaMetadataAdapter : AddonMetadataAdapter<CommonData> {
    /*INTERNAL ADDON STATE*/
    data class CommonData(
        val metadata: AssetMetadata,
        val assetDurationInSeconds: Long?,
        val assetDurationInMillis: Long?,
        val serviceKey: String?,
        val contentId: String?,
        val encodingInfo: String?,
        val endpoints: List<CommonPlayoutResponseData.Endpoint> = listOf(),
        val userAgent: String = "",
        val prefetchStage: PrefetchStage = PrefetchStage.None,
        val playbackType: CommonPlaybackType = CommonPlaybackType.Vod,
        val streamUrl: String? = null,
        val playoutResponseData: CommonPlayoutResponseData? = null,
    )

    /*PRE-INIT*/
    override fun initialiseAddon(
        sessionItem: CommonSessionItem,
        sessionOptions: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage,
        remoteConfigData: RemoteConfigData
    ): CommonData {
        /**
         * Duration, service key and content id come from the session item, and encodingInfo starts
         * as null. The other fields take their defaults: no endpoints, an empty user agent and
         * PrefetchStage.None, because the prefetchStage argument is not stored.
         */
        return CommonData(
            sessionItem.exposedMetadata,
            sessionItem.exposedMetadata.assetDurationInSeconds,
            sessionItem.exposedMetadata.assetDurationInMillis,
            sessionItem.serviceKey,
            sessionItem.contentId,
            null,
            playbackType = sessionItem.playbackType
        )
    }

    /*CORE*/
    override fun bitrateChanged(metadata: CommonData, bitrateBps: Int): CommonData {
        // Bitrate, frame rate, duration, native errors, ID3 tags and SSAI adverts leave the state
        // untouched and return the same instance they were given.
        return metadata
    }

    override fun frameRateChanged(metadata: CommonData, frameRate: Float): CommonData {
        return metadata
    }

    override fun durationChanged(metadata: CommonData, durationInMilliseconds: Long): CommonData {
        return metadata
    }

    override fun userAgentDidChange(metadata: CommonData, userAgent: String): CommonData {
        // Only the user agent changes here; the copy carries every other field over unchanged.
        return metadata.copy(
            userAgent = userAgent
        )
    }

    override fun nativePlayerDidError(metadata: CommonData, error: CommonPlayerError): CommonData {
        return metadata
    }

    override fun getExpectedTimedID3Tags(data: CommonData): CommonData {
        return data
    }

    override fun getSSAIAdverts(data: CommonData): CommonData {
        return data
    }

    private fun encodingInfo(playoutResponseData: CommonPlayoutResponseData?, assetMetadata: AssetMetadata?): String? {
        // The assetMetadata argument is not read. The result is null when the response, its asset
        // or the asset's format is null. Otherwise the five format fields are joined with "|" and
        // a fixed "UNKNOWN" is appended, so fields A, B, C, D and E give "A|B|C|D|E|UNKNOWN".
        return playoutResponseData?.asset?.format?.let { format ->
            "${format.protection}|" +
                    "${format.transport}|" +
                    "${format.aCodec}|" +
                    "${format.vCodec}|" +
                    "${format.container}|" +
                    "UNKNOWN"
        }
    }

    private fun isDownload(playbackType: CommonPlaybackType): Boolean {
        return playbackType == CommonPlaybackType.Download
    }

    private fun isLive(playbackType: CommonPlaybackType): Boolean {
        // The when has no else branch, so adding a CommonPlaybackType value will not compile until
        // it is placed on the live or non-live side.
        return when (playbackType) {
            CommonPlaybackType.Vod,
            CommonPlaybackType.FullEventReplay,
            CommonPlaybackType.VodStb,
            CommonPlaybackType.Preview,
            CommonPlaybackType.Download,
            CommonPlaybackType.Clip -> false
            CommonPlaybackType.LiveStb,
            CommonPlaybackType.SingleLiveEvent,
            CommonPlaybackType.Linear -> true
        }
    }

    /**
     * This rounds to the nearest tenth rather than always upward: 0.44 becomes 4.4, rounds to 4
     * and ends as 0.4, while 0.46 ends as 0.5.
     */
    private fun roundUp(value: Float): Float = round(value * 10F) / 10F

    /**
     * The Conviva error string has the form "addonName - code", and the attached metadata map is
     * always empty.
     */
    private fun getAddonErrorMetadata(error: AddonError) =
        Pair(
            "${error.addonName} - ${error.code}",
            emptyMap<String, Any?>()
        ).let { (error, errorMetadata) ->
            ConvivaMetadata.AddonErrorMetadata(
                error,
                errorMetadata
            )
        }

    /**
     * When the message is null the code is repeated, so code E gives "E - E". Diagnostics are
     * converted only when present and are otherwise passed on as null.
     */
    private fun toConvivaPlayerError(error: CommonPlayerError, errorMetadata: Map<String, Any?> = emptyMap()) =
        if (error.message != null) {
            "${error.code} - ${error.message}"
        } else {
            "${error.code} - ${error.code}"
        }.let { errorMessage ->
            ConvivaMetadata.PlayerErrorMetadata(
                errorMessage,
                error.throwable,
                error.keySystem,
                error.diagnostics?.let { toConvivaPlayerErrorDiagnostics(it) },
                errorMetadata
            )
        }

    private fun toConvivaPlayerErrorDiagnostics(diagnostics: CommonPlayerError.Diagnostics) =
        ConvivaMetadata.PlayerErrorMetadata.Diagnostics(
            diagnostics.isTransient,
            diagnostics.isRecoverable,
            diagnostics.info
        )

    private fun getDurationInSeconds(durationInSeconds: AssetMetadata): Long? {
        return durationInSeconds.assetDurationInSeconds
    }

    private fun updateAfterStart(
        data: CommonData,
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata,
        isRetry: Boolean
    ) = data.copy(
        metadata = assetMetadata,
        assetDurationInSeconds = data.assetDurationInSeconds,
        assetDurationInMillis = data.assetDurationInMillis,
        serviceKey = if (isChannel(data.playbackType)) playoutResponseData.serviceKey else null,
        contentId = if (!isChannel(data.playbackType)) playoutResponseData.contentId else null,
        encodingInfo = encodingInfo(playoutResponseData, assetMetadata),
        streamUrl = streamUrl(playoutResponseData.session),
        endpoints = playoutResponseData.asset?.endpoints ?: emptyList(),
        prefetchStage = data.prefetchStage,
        playoutResponseData = playoutResponseData
    )

    /**
     * The session type is sealed, so the when needs no else branch. An Original session always
     * reports its own streamUrl.
     */
    private fun streamUrl(session: CommonPlayoutResponseData.Session): String? =
        when (session) {
            is CommonPlayoutResponseData.Session.Original -> session.streamUrl
            is CommonPlayoutResponseData.Session.SSAIModified -> ssaiContentStringUrl(session)
        }

    // An http(s) stream URL is reported as is; any other stream URL falls back to the ads URL.
    private fun ssaiContentStringUrl(session: CommonPlayoutResponseData.Session): String? {
        val streamUrl = session.streamUrl
        val scheme = streamUrl
            .takeIf { it.contains("://") && it.substringAfter("://").isNotEmpty() }
            ?.substringBefore("://")
            ?.takeIf { it.isNotEmpty() }
        return if (scheme != null && scheme.startsWith("http")) session.streamUrl else session.adsUrl
    }

    /**
     * Bandwidth, buffer, memory and position are always included, with memory rounded to one
     * decimal place. The two CPU loads are added only when they are non-null, so callers must not
     * expect those keys to be present.
     */
    private fun toConvivaAttributes(health: DeviceHealth) =
        mutableMapOf(
            "estimatedBandwidth" to health.bandwidth,
            "bufferedDuration" to health.bufferHealth,
            "averageUsedMemory" to roundUp(health.memoryLoad),
            "playbackPosition" to health.playbackPosition,
        ).apply {
            health.systemCpuLoad?.let {
                put("systemCpuLoad", roundUp(it.toFloat()))
            }
            health.appCpuLoad?.let {
                put("appCpuLoad", roundUp(it.toFloat()))
            }
        }
}
