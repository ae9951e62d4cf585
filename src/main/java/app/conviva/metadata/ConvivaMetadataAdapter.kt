/*
 * Builds and updates one immutable CommonData snapshot that holds everything reported to Conviva
 * for a single playback session. buildMetadata creates the first snapshot from the device context,
 * the session options and the session metadata. Each on* callback takes the current snapshot and
 * returns a changed copy, so the caller must pass the returned value into the next call or the
 * update is lost. Playout responses go through updatePlayoutData, which resets CDN failover state,
 * and onCdnSwitched then builds up the list of failed CDNs. CommonData derives its report maps
 * (session tags, ad metadata, bandwidth, playhead) lazily from its own fields, and companion
 * helpers map playout format data for the SolvaRia formatter.
 */
package app.conviva.metadata

import android.net.Uri
import app.ads.playout.DeviceHealth
import app.ads.playout.MediaRoute
import app.bitrate.BitrateUtils
import com.sky.core.player.sdk.common.ovp.OVP
import streaming2.ContentDetails
import streaming2.StreamingProvider
import app.framerate.FrameRateUtils
import app.metadata.model.VideoMetadata
import app.playout.Cdn
import app.playout.PlayoutResponse
import app.playout.SsaiSession
import app.playout.VideoCodec
import app.playout.VideoColorSpace
import app.playout.session.SessionMetadata
import app.playout.session.joinReportingNames
import app.player.errors.PlayerError
import app.player3.AdaptiveTrackSelectionInfo
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import ad.conviva.metadata.firstFreeWheel
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdInsertionType
import ads.model3.AdPositionType
import ads.model3.AdSource
import addon.error.AddonError
import com.sky.core.player.addon.common.error.AddonError as CommonAddonError
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.util.AnalyticsSolvaRiaFormatter
import com.sky.core.player.sdk.addon.conviva.ConvivaConfiguration
import com.sky.core.player.sdk.addon.conviva.ConvivaEventType
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.putAllOrNA
import com.sky.core.player.sdk.addon.conviva.putIfNotNull
import com.sky.core.player.sdk.addon.conviva.putOrNA
import com.sky.core.player.sdk.addon.conviva.putTrueOnly
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.common.ovp.PlaybackType
import playback2.UserExperienceData
import playback2.VerificationType
import solvaria.format
import kotlin.math.round
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Placeholder written where a value is disabled, absent or not filled in, such as disabled remote
 * config fields or the ad manager version.
 */
private const val NA = "NA"
/**
 * Separator between the six fields of the encoding key built by buildPlayoutKey.
 */
private const val CH = '|'

/**
 * Holds only constructor values and no mutable state; all session state lives in the CommonData
 * passed in and returned by each callback.
 */
internal class ConvivaMetadataAdapter(
    private val deviceContext: DeviceContext,
    private val convivaConfiguration: ConvivaConfiguration,
    private val playerName: String,
    private val viewerId: String,
    private val isDrmAuthEnabled: Boolean,
) : AddonMetadataAdapter<ConvivaMetadataAdapter.CommonData> {

    /**
     * Starts every counter (frame rate, playhead, dropped frames, bitrate) at zero until the
     * matching callback reports a value.
     */
    override fun buildMetadata(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): CommonData {
        // applicationBuildVersion joins version and build id with a dot, so "5.2" and "117" give
        // "5.2.117". When the remote config is disabled, its path, commit hash and publish date
        // become NA, but the failover reason is copied unchanged either way. concurrencyVersion is
        // 2 when DRM auth is enabled and 1 otherwise.
        return CommonData(
            playerName = playerName,
            viewerId = viewerId,
            playerInfo = mapOf(
                "Conviva.framework" to deviceContext.sdkName,
                "Conviva.frameworkVersion" to deviceContext.sdkVersion,
            ),
            renderedFrameRateFps = 0,
            playHeadTime = 0,
            isLive = isLiveType(sessionItem.playbackType),
            isOfflinePayback = isDownload(sessionItem.playbackType),
            sessionItem = sessionItem,
            applicationVersion = deviceContext.applicationVersion,
            applicationBuildVersion = "${deviceContext.applicationVersion}.${deviceContext.applicationBuildId}",
            userMetadata = userMetadata,
            sessionMetadata = sessionMetadata,
            droppedFrames = 0,
            currentBitrateKbps = 0,
            prefetchStage = sessionMetadata.prefetchStage,
            remoteConfig = sessionMetadata.remoteConfigData.let { config ->
                mapOf(
                    "cvsdkConfigVersionPath" to if (config.disabled) NA else config.path,
                    "cvsdkConfigCommitHash" to if (config.disabled) NA else config.commitHash,
                    "cvsdkConfigPublishDate" to if (config.disabled) NA else config.publishDate,
                    "cvsdkConfigFailoverReason" to sessionMetadata.remoteConfigData.failoverReason,
                )
            },
            startingBitrateCap = sessionOptions?.startingBitRate,
            concurrencyVersion = if (isDrmAuthEnabled) 2 else 1,
            usesInternalVpi = deviceContext.isUsingInternalVpi,
            trackingId = sessionMetadata.trackingId,
            optedOutSdks = sessionOptions?.optedOutSdks,
            initialisingSdks = sessionOptions?.initialisingSdks,
        )
    }

    /**
     * Goes through the same update as onPlayoutResponseReceived, so a resolved mode applies the
     * response again, replacing stream URL, CDN lists and encoding key.
     */
    override fun onPlayoutModeResolved(
        metadata: CommonData,
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType,
    ): CommonData {
        return updatePlayoutData(metadata, playoutResponse, assetMetadata, true)
    }

    /**
     * Fills the playout-derived fields of the snapshot from the response; see updatePlayoutData.
     */
    override fun onPlayoutResponseReceived(
        metadata: CommonData,
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
    ): CommonData {
        return updatePlayoutData(metadata, playoutResponse, assetMetadata, false)
    }

    /**
     * The stored info is what bandwidthMetadata reads on the returned copy; without it that map is
     * empty.
     */
    override fun onSessionInfoUpdated(metadata: CommonData, info: AdaptiveTrackSelectionInfo): CommonData {
        return metadata.copy(adaptiveTrackSelectionInfo = info)
    }

    /**
     * experienceInstanceId is taken from the stored playout response's experience.partOf only
     * while a journey type is present; a null journey clears both fields. When no playout response
     * has arrived yet the id stays null until updatePlayoutData fills it.
     */
    override fun onUserExperienceUpdated(
        metadata: CommonData,
        userExperienceData: UserExperienceData,
    ): CommonData {
        return metadata.copy(
            userExperienceJourney = userExperienceData.experienceType,
            experienceInstanceId = if (userExperienceData.experienceType != null) {
                metadata.playoutResponse?.experience?.partOf
            } else {
                null
            },
        )
    }

    /**
     * Only the converted Kbps value is kept; the raw bits-per-second figure is dropped.
     */
    override fun onBitrateChanged(metadata: CommonData, bitrateBps: Int): CommonData {
        val bitrateKbps = BitrateUtils.toKbps(bitrateBps)
        return metadata.copy(currentBitrateKbps = bitrateKbps)
    }

    /**
     * The converted value feeds both Conviva.playback_frame_rate and the ad metadata's
     * Conviva.encodedFrameRate.
     */
    override fun onFrameRateChanged(metadata: CommonData, frameRate: Float): CommonData {
        val fps = FrameRateUtils.toFps(frameRate)
        return metadata.copy(renderedFrameRateFps = fps)
    }

    /**
     * playHeadTime takes currentTimeInMillis, the value later sent as Conviva.playback_head_time.
     */
    override fun onLiveLatencyUpdated(
        metadata: CommonData,
        currentTimeInMillis: Long,
        currentTimeWithoutSSAIinMillis: Long,
    ): CommonData {
        return metadata.copy(playHeadTime = currentTimeInMillis)
    }

    /**
     * Unlike updatePlayoutData, the durations here overwrite the stored ones instead of falling
     * back to them. buildPlayoutKey returns null whenever its response argument is null, so this
     * call sets encodingInfo to null.
     */
    override fun onAssetMetadataChanged(metadata: CommonData, assetMetadata: VideoMetadata?): CommonData {
        val durationInSeconds = assetMetadata?.let(::getDurationInSeconds)
        val durationInMillis = assetMetadata?.durationInMilliseconds
        val encodingInfo = buildPlayoutKey(null, assetMetadata)
        return metadata.copy(
            assetMetadata = assetMetadata,
            assetDurationInSeconds = durationInSeconds,
            assetDurationInMillis = durationInMillis,
            encodingInfo = encodingInfo,
        )
    }

    /**
     * Whole seconds, truncated: 125999 ms gives 125. The value goes into its own map, so
     * assetDurationInSeconds and the session tag Conviva.duration keep the asset's duration.
     */
    override fun onDurationChanged(metadata: CommonData, durationInMilliseconds: Long): CommonData {
        val durationInSeconds = durationInMilliseconds.milliseconds.inWholeSeconds
        return metadata.copy(
            durationChangedMetadata = mapOf("Conviva.duration" to durationInSeconds)
        )
    }

    /**
     * The new error replaces any earlier player error in the snapshot.
     */
    override fun onErrorOccurred(metadata: CommonData, error: PlayerError): CommonData {
        return metadata.copy(playerErrorMetadata = buildPlayerError(error))
    }

    /**
     * Same mapping as onErrorOccurred, but isFatal is forced to false, so a recovered error is
     * reported as non-fatal even when the original was fatal.
     */
    override fun onErrorRecovered(metadata: CommonData, error: PlayerError): CommonData {
        return metadata.copy(playerErrorMetadata = buildPlayerError(error).copy(isFatal = false))
    }

    /**
     * Replaces the whole device health map on every report.
     */
    override fun onDeviceHealthReported(metadata: CommonData, deviceHealth: DeviceHealth): CommonData {
        return metadata.copy(deviceHealthMetadata = buildDeviceHealthMetrics(deviceHealth))
    }

    override fun onMediaRouteChanged(metadata: CommonData, mediaRouteInfo: MediaRoute): CommonData {
        return metadata.copy(mediaRouteInfoMetadata = buildRouteMetadata(mediaRouteInfo))
    }

    /**
     * Each value is turned into a string, so a numeric 42 becomes "42"; a new report replaces the
     * whole map rather than merging keys.
     */
    override fun onMetricsReported(metadata: CommonData, reportedMetrics: Map<String, Any>): CommonData {
        val networkAccessEventMetrics = reportedMetrics.map { it.key to it.value.toString() }.toMap()
        return metadata.copy(networkAccessEventMetrics = networkAccessEventMetrics)
    }

    /**
     * Only adData changes; the stored adBreak stays as it was.
     */
    override fun onAdEnded(
        metadata: CommonData,
        adData: Ad,
        adBreak: AdBreak,
    ): CommonData {
        return metadata.copy(adData = adData)
    }

    /**
     * A null adData is stored as is, which makes adMetadata report the asset name as "Slate" and
     * skip the per-ad fields.
     */
    override fun onAdError(
        metadata: CommonData,
        error: PlayerError,
        adData: Ad?,
        adBreak: AdBreak,
    ): CommonData {
        return metadata.copy(
            playerErrorMetadata = buildPlayerError(error),
            adBreak = adBreak,
            adData = adData,
        )
    }

    /**
     * adData is left untouched, so ad metadata built after the break ends still carries the last
     * ad.
     */
    override fun onAdBreakEnded(metadata: CommonData, adBreak: AdBreak): CommonData {
        return metadata.copy(adBreak = adBreak)
    }

    /**
     * The message has the form "name - code"; a null addon name is printed as the text null, e.g.
     * "null - E12".
     */
    override fun onFatalError(metadata: CommonData, error: AddonError): CommonData {
        return metadata.copy(addonErrorMetadata = buildAddonError(error.addonName, error.code))
    }

    /**
     * Same message format as onFatalError, for the common addon error type.
     */
    override fun onAddonError(metadata: CommonData, error: CommonAddonError): CommonData {
        return metadata.copy(addonErrorMetadata = buildAddonError(error.addonName, error.code))
    }

    /**
     * The count replaces the stored value; it is not added to it.
     */
    override fun onDroppedFrames(metadata: CommonData, onDroppedFrames: Int): CommonData {
        return metadata.copy(droppedFrames = onDroppedFrames)
    }

    override fun onUserAgentSet(metadata: CommonData, userAgent: String): CommonData {
        return metadata.copy(userAgent = userAgent)
    }

    /**
     * The failed CDN is found by matching endpoint URLs against the stream URL in use before this
     * switch, so it must be looked up before contentStreamUrl is replaced. If no endpoint matches,
     * failedCdns is unchanged; a CDN that fails twice is appended twice.
     */
    override fun onCdnSwitched(metadata: CommonData, failoverUrl: String, failoverCdn: String, error: PlayerError): CommonData {
        val failedCdn: Cdn? = metadata.availableCdns.firstOrNull { it.url == metadata.contentStreamUrl }
        return metadata.copy(
            playerErrorMetadata = buildPlayerError(error, mapOf(
                "Conviva.streamUrl" to failoverUrl,
                "Conviva.defaultResource" to failoverCdn,
            )),
            contentStreamUrl = failoverUrl,
            failoverCdn = failoverCdn,
            failedCdns = if (failedCdn != null) metadata.failedCdns + failedCdn else metadata.failedCdns,
        )
    }

    /**
     * Durations already in the snapshot win over those in assetMetadata, so a response does not
     * undo a duration set earlier. serviceKey is kept only for Linear playback and contentId for
     * every other type, SingleLiveEvent included.
     */
    private fun updatePlayoutData(
        metadata: CommonData,
        playoutResponseData: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        isRetry: Boolean,
    ): CommonData {
        // For an SSAI-modified session the result may be the ads URL instead of the stream URL;
        // see selectHttpUrl.
        val ssai = resolveStreamUrl(playoutResponseData.session)
        val durationInSeconds = metadata.assetDurationInSeconds
            ?: assetMetadata?.let(::getDurationInSeconds)
        val durationInMillis = metadata.assetDurationInMillis ?: assetMetadata?.durationInMilliseconds

        val serviceKey = if (metadata.playbackType.isLinear()) playoutResponseData.serviceKey else null
        val contentId = if (!metadata.playbackType.isLinear()) playoutResponseData.contentId else null
        val encodingInfo = buildPlayoutKey(playoutResponseData, assetMetadata)

        // A new response starts with empty failed-CDN and failover state, and availableCdns is
        // empty when the response has no asset.
        return metadata.copy(
            assetMetadata = assetMetadata,
            assetDurationInSeconds = durationInSeconds,
            assetDurationInMillis = durationInMillis,
            serviceKey = serviceKey,
            contentId = contentId,
            encodingInfo = encodingInfo,
            contentStreamUrl = ssai,
            availableCdns = playoutResponseData.asset?.endpoints ?: emptyList(),
            failedCdns = emptyList(),
            failoverCdn = null,
            playoutResponse = playoutResponseData,
            prefetchStage = metadata.prefetchStage,
            experienceInstanceId = if (metadata.userExperienceJourney == null) {
                // Without a journey type the id is left as it was.
                metadata.experienceInstanceId
            } else {
                // With a journey type the response's experience id is used, falling back to the
                // stored one when the response has none.
                playoutResponseData.experience?.partOf ?: metadata.experienceInstanceId
            },
        )
    }

    /**
     * Produces protection|transport|aCodec|vCodec|container|quality, six fields with five
     * separators; a missing video quality gives "UNKNOWN" as the last field. Returns null when
     * there is no response, asset or format.
     */
    private fun buildPlayoutKey(playoutResponse: PlayoutResponse?, assetMetadata: VideoMetadata?): String? {
        val format = playoutResponse?.asset?.format
        if (format == null) {
            return null
        }

        return buildString {
            append(format.protection)
            append(CH)
            append(format.transport)
            append(CH)
            append(format.aCodec)
            append(CH)
            append(format.vCodec)
            append(CH)
            append(format.container)
            append(CH)
            append(assetMetadata?.videoQuality ?: "UNKNOWN")
        }
    }

    /**
     * Ad failover metadata is always empty for addon errors.
     */
    private fun buildAddonError(addonName: String?, code: String): ConvivaMetadata.AddonErrorMetadata {
        return ConvivaMetadata.AddonErrorMetadata(
            errorMsg = "$addonName - $code",
            adsFailoverMetadata = emptyMap(),
        )
    }

    /**
     * Null when the metadata has no duration; otherwise truncated, so 59999 ms gives 59.
     */
    private fun getDurationInSeconds(videoMetadata: VideoMetadata): Long? =
        videoMetadata.durationInMilliseconds?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds

    private fun isDownload(playbackType: PlaybackType) = playbackType == PlaybackType.Download

    /**
     * Only Linear and SingleLiveEvent count as live; every other type sets isLive to false.
     */
    private fun isLiveType(playbackType: PlaybackType): Boolean {
        return playbackType == PlaybackType.Linear || playbackType == PlaybackType.SingleLiveEvent
    }

    /**
     * Example: 12.34 becomes 123.4, rounds to 123, then gives 12.3.
     */
    private fun roundToTenth(value: Float): Float = round(value * 10f) / 10f

    /**
     * The scheme check ignores case, so "HTTPS" qualifies. A URL with no scheme or a non-HTTP one
     * falls back to the session's ads URL.
     */
    private fun selectHttpUrl(session: SsaiSession): String? {
        val scheme = Uri.parse(session.streamUrl).scheme

        return if (scheme != null && scheme.startsWith("http", true)) {
            session.streamUrl
        } else {
            session.adsUrl
        }
    }

    /**
     * An unmodified session's stream URL is used without any scheme check.
     */
    private fun resolveStreamUrl(session: SsaiSession): String? = when (session) {
        is SsaiSession.Original -> session.streamUrl
        is SsaiSession.SSAIModified -> {
            selectHttpUrl(session)
        }
    }

    /**
     * The four base entries are always present, and only memory load is rounded among them. CPU
     * loads are added only when reported, each rounded to one decimal.
     */
    private fun buildDeviceHealthMetrics(deviceHealth: DeviceHealth): Map<String, Any?> {
        val metrics = mutableMapOf<String, Any?>(
            "estimatedBandwidth" to deviceHealth.bandwidth,
            "bufferedDuration" to deviceHealth.bufferHealth,
            "averageUsedMemory" to deviceHealth.memoryLoad.let(::roundToTenth),
            "playbackPosition" to deviceHealth.playbackPosition,
        )

        deviceHealth.systemCpuLoad?.let {
            metrics["systemCpuLoad"] = roundToTenth(it.toFloat())
        }

        deviceHealth.appCpuLoad?.let {
            metrics["appCpuLoad"] = roundToTenth(it.toFloat())
        }

        return metrics
    }

    /**
     * The route is reported through its toString form under a single key.
     */
    private fun buildRouteMetadata(mediaRouteInfo: MediaRoute): Map<String, Any?> {
        return mutableMapOf("route" to mediaRouteInfo.toString())
    }

    private fun buildErrorDetail(diagnostics: PlayerError.Diagnostics): ConvivaMetadata.PlayerErrorMetadata.Diagnostics =
        ConvivaMetadata.PlayerErrorMetadata.Diagnostics(
            isTransient = diagnostics.isTransient,
            isRecoverable = diagnostics.isRecoverable,
            info = diagnostics.info,
        )

    /**
     * errorMsg is "code - message" when a message exists and the code alone otherwise, e.g. "E1 -
     * Timeout" or "E1". isMuted is true when the code is in the configured set of muted error
     * codes.
     */
    private fun buildPlayerError(
        error: PlayerError,
        errorMetadata: Map<String, Any> = emptyMap(),
    ): ConvivaMetadata.PlayerErrorMetadata {
        return ConvivaMetadata.PlayerErrorMetadata(
            errorMsg = error.message?.let { "${error.code} - ${error.message}" } ?: error.code,
            isMuted = error.code in convivaConfiguration.mutedErrorCodes,
            isFatal = error.isFatal,
            errorMetadata = errorMetadata,
            diagnostics = error.getDiagnostics()?.let(::buildErrorDetail),
        )
    }

    /**
     * Each callback makes a new instance through copy. The lazy report maps below are computed on
     * first read for each instance, so a new copy computes them again from its own fields.
     */
    data class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetMetadata: VideoMetadata? = null,
        val assetDurationInSeconds: Long? = null,
        val assetDurationInMillis: Long? = null,
        val durationChangedMetadata: Map<String, Any> = emptyMap(),
        val sessionItem: PlaybackItem,
        val serviceKey: String? = null,
        val contentId: String? = null,
        val applicationVersion: String,
        val applicationBuildVersion: String? = null,
        val encodingInfo: String? = null,
        val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata? = null,
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata? = null,
        val contentStreamUrl: String? = null,
        val availableCdns: List<Cdn> = emptyList(),
        val failedCdns: List<Cdn> = emptyList(),
        val failoverCdn: String? = null,
        val userMetadata: UserMetadata?,
        val sessionMetadata: SessionMetadata,
        val droppedFrames: Int,
        val currentBitrateKbps: Int,
        val externalDisplayEventMetadata: Pair<ConvivaEventType, Map<String, Any?>>? = null,
        val adBreak: AdBreak? = null,
        val adData: Ad? = null,
        val prefetchStage: PrefetchStage,
        val playoutResponse: PlayoutResponse? = null,
        val deviceHealthMetadata: Map<String, Any?>? = null,
        val mediaRouteInfoMetadata: Map<String, Any?>? = null,
        val networkAccessEventMetrics: Map<String, Any?>? = null,
        var userAgent: String? = null,
        val remoteConfig: Map<String, String?> = emptyMap(),
        val startingBitrateCap: Int?,
        val adaptiveTrackSelectionInfo: AdaptiveTrackSelectionInfo? = null,
        val trackingId: String?,
        val optedOutSdks: Set<AddonName>?,
        val initialisingSdks: Set<AddonName>?,
        val concurrencyVersion: Int,
        val usesInternalVpi: Boolean,
        val userExperienceJourney: String? = null,
        val experienceInstanceId: String? = null,
    ) {
        // Delegates to the playback item, so it stays the same across every copy made in a
        // session.
        val sessionIdentifier get() = sessionItem.identifier

        private val coppaApplies
            get() = userMetadata?.coppaApplies

        // A failover CDN name, once set, takes precedence over the first endpoint named in the
        // playout response.
        private val defaultResource: String?
            get() = failoverCdn ?: playoutResponse?.asset?.endpoints?.firstOrNull()?.name

        // Null when any step of the chain is missing, including when firstFreeWheel finds nothing.
        private fun getProgrammaticAdId(adData: Ad): String? =
            adData.extensions
                .firstFreeWheel()
                ?.marketUnifiedAdIdParameter
                ?.value

        val playbackType: PlaybackType get() = sessionItem.playbackType

        // On live types, "true" when no ad data is present and "false" when there is an ad; all
        // other playback types get NA.
        private fun getAdSlateFlag(playbackType: PlaybackType, adData: Ad?): String =
            when (playbackType) {
                PlaybackType.Linear, PlaybackType.SingleLiveEvent -> (adData == null).toString()
                else -> NA
            }

        // SSAI ads are reported with the content stream URL and CSAI ads with the ad's own URL;
        // with no ad break the value is null.
        private val adStreamUrl
            get() = when (adBreak?.eventSource?.type) {
                AdInsertionType.SSAI -> contentStreamUrl
                AdInsertionType.CSAI -> adData?.streamUrl
                else -> null
            }

        // Exhaustive over both insertion types, so there is no fallback value.
        private fun adTechnology(adBreak: AdBreak): String =
            when (adBreak.eventSource.type) {
                AdInsertionType.SSAI -> "SSAI"
                AdInsertionType.CSAI -> "CSAI"
            }

        // The ad's position within its break is preferred over the break's position within the
        // stream; null when neither is known.
        private fun getAdPosition(adBreakData: AdBreak, adData: Ad?): String? {
            return when (adData?.positionWithinAdBreak?.type ?: adBreakData.positionWithinStream?.type) {
                AdPositionType.PreRoll -> "Pre-roll"
                AdPositionType.MidRoll -> "Mid-roll"
                AdPositionType.PostRoll -> "Post-roll"
                null -> null
            }
        }

        // Converts the zero-based index to one-based text: index 2 gives "3", and a missing ad or
        // index gives "1".
        private fun getAdSequence(adData: Ad?): String =
            ((adData?.positionWithinAdBreak?.index ?: 0) + 1).toString()

        // Preview playback is always "trailer"; other types use the stored ad's name, or NA when
        // there is none.
        private fun getContentAssetName(): String = when {
            playbackType == PlaybackType.Preview -> "trailer"
            else -> adData?.name ?: NA
        }

        // Only RalneTix has a stitcher name; Freewheel and VAM report NA.
        private fun mapAdStitcher(adSource: AdSource): String = when (adSource) {
            AdSource.RalneTix -> "RALNETIX"
            AdSource.Freewheel -> NA
            AdSource.VAM -> NA
        }

        // Download is labelled as VOD.
        fun getPlaybackTypeLabel(): String = when (playbackType) {
            PlaybackType.Linear -> "LINEAR"
            PlaybackType.VOD, PlaybackType.Download -> "VOD"
            PlaybackType.Preview -> "TRAILER"
            PlaybackType.Clip -> "CLIP"
            PlaybackType.VerticalClip -> "VERTICAL CLIP"
            PlaybackType.SingleLiveEvent -> "SINGLE LIVE EVENT"
            PlaybackType.FullEventReplay -> "FULL EVENT REPLAY"
        }
        // Lazy, so each map reflects this instance's fields at first read and is not refreshed
        // afterwards.
        val playbackHeadMetrics by lazy { buildPlaybackHeadMetrics(this) }
        val bandwidthMetadata by lazy { buildBandwidthMetadata(this) }
        val sessionTags by lazy { buildSessionTags(this) }
        val adMetadata by lazy { buildAdMetadata(this) }

        companion object {
            private fun buildPlaybackHeadMetrics(data: CommonData): Map<String, Any?> {
                return mapOf(
                    "Conviva.playback_head_time" to data.playHeadTime,
                    "Conviva.playback_frame_rate" to data.renderedFrameRateFps,
                )
            }

            /**
             * Returns an empty map until track selection info arrives. The bandwidth entry joins
             * allocated, allocatable and measured values, e.g. "3000/5000/7000". The drop
             * percentage is added only when present, as a Float.
             */
            private fun buildBandwidthMetadata(data: CommonData): Map<String, Any?> {
                val info = data.adaptiveTrackSelectionInfo ?: return emptyMap()
                return mutableMapOf<String, Any?>().apply {
                    put("type", info.trackType)
                    put("reason", info.selectionReason)
                    put("tracks", info.format())
                    put("bandwidth", "${info.allocatedBandwidth}/${info.allocatableBandwidth}/${info.measuredBandwidth}")
                    put("bandwidthFraction", info.bandwidthFraction)
                    put("bufferedDurationMs", info.bufferedDurationMs)
                    info.bufHealthTrendBitrateDropPercentage?.toFloat()?.let {
                        put("bufHealthTrendBitrateDropPercentage", it)
                    }
                }
            }

            /**
             * Conviva.duration comes from assetDurationInSeconds, not from
             * durationChangedMetadata.
             */
            private fun buildSessionTags(data: CommonData): Map<String, Any?> {
                return mutableMapOf<String, Any?>().apply {
                    putIfNotNull("Conviva.streamUrl", data.contentStreamUrl)
                    put("Conviva.isLive", data.isLive)
                    putTrueOnly("Conviva.offlinePlayback", data.isOfflinePayback)
                    put("Conviva.playerName", data.playerName)
                    put("Conviva.viewerId", data.viewerId)
                    put("Conviva.duration", data.assetDurationInSeconds)
                    put("outofhome", "true")
                    // NA when the session metadata has no initial connection.
                    put("initialconnection", data.sessionMetadata.initialConnection?.type ?: NA)
                    put("contentAssetName", data.getContentAssetName())
                    putIfNotNull("prefetch", data.prefetchStage.reportingName)
                    putIfNotNull("Conviva.defaultResource", data.defaultResource)
                    // Adds the remote config entries built in buildMetadata.
                    putAllOrNA(data.remoteConfig)
                    put("startingBitrateCap", data.startingBitrateCap)
                    put("tracking_id", data.trackingId)
                    put("optedOutSDKs", data.optedOutSdks?.joinReportingNames(NA))
                    put("initialisingSdks", data.initialisingSdks?.joinReportingNames(NA))
                    put("concurrencyVersion", data.concurrencyVersion)
                    put("UsesInternalVPI", data.usesInternalVpi)
                    putIfNotNull("userExperienceJourney", data.userExperienceJourney)
                    putIfNotNull("experienceInstanceId", data.experienceInstanceId)
                }
            }

            /**
             * Returns an empty map when no ad break is stored, because the early return leaves the
             * map empty.
             */
            private fun buildAdMetadata(data: CommonData): Map<String, Any?> {
                return mutableMapOf<String, Any?>().apply {
                    val adBreakData = data.adBreak ?: return@apply
                    putIfNotNull("Conviva.streamUrl", data.adStreamUrl)
                    // No ad data during a break is reported as the asset name "Slate".
                    putIfNotNull("Conviva.assetName", if (data.adData == null) "Slate" else data.adData.name)
                    put("Conviva.isLive", data.isLive)
                    putIfNotNull("Conviva.defaultResource", data.defaultResource)
                    put("Conviva.encodedFrameRate", data.renderedFrameRateFps)
                    put("c3.ad.technology", data.adTechnology(adBreakData))
                    put("c3.ad.isSlate", data.getAdSlateFlag(data.playbackType, data.adData))
                    put(
                        "c3.ad.adStitcher",
                        data.mapAdStitcher(adBreakData.eventSource.source),
                    )
                    put("c3.ad.adManagerName", data.adData?.system ?: NA)
                    put("c3.ad.adManagerVersion", NA)
                    put("c3.ad.category", data.adData?.convivaAdInsights?.advertiserCategory ?: NA)
                    put("c3.ad.classification", NA)
                    put("c3.ad.sessionStartEvent", NA)
                    put("c3.ad.unitName", NA)
                    put("serialnumber", data.userMetadata?.deviceAdvertisingId ?: NA)
                    putIfNotNull("coppaApplies", data.coppaApplies?.toString())
                    putIfNotNull("outofhome", "true")

                    // The per-ad fields below are written only when ad data is present.
                    data.adData?.let { ad ->
                        put("c3.ad.system", ad.system.orNA())
                        put("Conviva.duration", ad.duration.milliseconds.inWholeSeconds)
                        // The Conviva ad insights id is preferred over the ad's own identifier;
                        // the same choice is used for c3.ad.id.
                        put("c3.ad.firstAdId", ad.convivaAdInsights?.id ?: ad.identifier)
                        putOrNA("c3.ad.firstAdSystem", ad.system)
                        if (ad.brightlineData != null) {
                            put("apiFramework", "brightline")
                        }
                        putOrNA("MarketUnifiedAdId", data.getProgrammaticAdId(ad))
                        ad.convivaAdInsights?.let {
                            put("fwplayerprofile", it.prof)
                            put("caid", it.adServerContentId)
                            put("am_abvrtd", it.abTestVariantId)
                            put("am_abtestid", it.abTestId)
                            put("dealid", it.dealId)
                            put("dealtype", it.dealType)
                            put("renditionID", it.renditionId)
                            putOrNA("videoformat", ad.streamFormat)
                        }

                        // The insights sequence is preferred over the one-based index from
                        // getAdSequence.
                        put(
                            "c3.ad.sequence",
                            ad.convivaAdInsights?.sequence ?: data.getAdSequence(ad),
                        )
                        putOrNA("c3.ad.advertiserId", ad.convivaAdInsights?.advertiserId)
                        putOrNA(
                            "c3.ad.campaignName",
                            ad.convivaAdInsights?.campaignName,
                        )
                        putOrNA("vcid2", ad.convivaAdInsights?.vcid2)
                        putIfNotNull(
                            "c3.ad.id",
                            ad.convivaAdInsights?.id ?: ad.identifier,
                        )
                        putIfNotNull(
                            "c3.ad.position",
                            ad.convivaAdInsights?.position ?: data.getAdPosition(adBreakData, ad),
                        )
                        // A blank framework string is turned into null before it is written.
                        val apiFramework = ad.convivaAdInsights?.mediaFileApiFramework?.takeIf { it.isNotBlank() }
                        putOrNA("c3.ad.mediaFileApiFramework", apiFramework)
                        putOrNA(
                            "c3.ad.creativeName",
                            ad.convivaAdInsights?.creativeName ?: ad.name,
                        )
                        putOrNA("c3.ad.breakId", ad.convivaAdInsights?.breakId)
                        putOrNA(
                            "c3.ad.advertiser",
                            ad.convivaAdInsights?.advertiser,
                        )
                        putOrNA("c3.ad.advertiserCategory", ad.convivaAdInsights?.advertiserCategory)
                        // Bootstrap and source URLs are written only for SSAI-modified breaks.
                        if (adBreakData is AdBreak.SSAIModified) {
                            val bootstrapUrl = data.playoutResponse?.session?.adsUrl
                            putIfNotNull("bootstrapurl", bootstrapUrl)
                            putIfNotNull("sourceurl", data.contentStreamUrl)
                        }
                    }

                    // Player info is added last, so any of its keys would replace an ad key of the
                    // same name.
                    putAll(data.playerInfo)
                }.toMap()
            }
        }
    }

    companion object {
        fun PlaybackType.isLinear(): Boolean =
            this == PlaybackType.Linear

        /**
         * Null, "" and whitespace-only strings all give NA; anything else is returned unchanged.
         */
        fun String?.orNA(): String =
            if (isNullOrBlank()) NA else this

        /**
         * Returns null for a null or blank stream URL. Any part the playout response cannot supply
         * defaults to its Unknown value, or to an empty list for audio codecs.
         */
        fun formatSolvaRia(
            solvaRiaFormatter: AnalyticsSolvaRiaFormatter,
            streamUrl: String?,
            playoutResponse: PlayoutResponse?,
        ): String? {
            if (streamUrl.isNullOrBlank()) {
                return null
            }

            val resolution = playoutResponse?.variantResolution
            // The content profile is resolved for this stream URL, so the provider, window
            // duration and audio codecs belong to that variant.
            val contentProfile = resolution?.resolve(streamUrl)
            val streamingProvider: StreamingProvider = contentProfile?.streamingProvider ?: StreamingProvider.Unknown
            val contentDetails: ContentDetails = contentProfile?.windowDuration ?: ContentDetails.Unknown
            val colorSpace: VideoColorSpace = playoutResponse
                ?.asset?.format?.colorSpace
                ?: VideoColorSpace.Unknown
            val videoCodec: VideoCodec = playoutResponse
                ?.asset?.format?.vCodec
                ?: VideoCodec.Unknown
            val audioCodecs: List<String> = contentProfile?.audioCodecs ?: emptyList()
            // The playout enums and the OVP ones the formatter takes share their entry names.
            return solvaRiaFormatter.format(
                streamingProvider = streamingProvider,
                windowDuration = contentDetails,
                infiniteDvrWindow = resolution?.getMode(),
                colorSpace = OVP.ColorSpace.entries.firstOrNull { it.name == colorSpace.name } ?: OVP.ColorSpace.Unknown,
                codec = OVP.VideoCodec.entries.firstOrNull { it.name == videoCodec.name } ?: OVP.VideoCodec.Unknown,
                audioCodecs = audioCodecs,
            )
        }
    }
}
