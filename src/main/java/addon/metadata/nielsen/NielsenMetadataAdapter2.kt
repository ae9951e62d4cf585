/*
 * Builds and updates a Nielsen tracking record for one playback session, held as an immutable Data
 * value that each player callback replaces with a modified copy. buildMetadata creates the first
 * record from app, device and Nielsen configuration plus the session options, and the event
 * overrides then adjust ad-break flags, playhead positions, asset metadata and tracking type
 * through private copy helpers. Data exposes its fields through the TrackingEvent properties and
 * rebuilds customAttributes on every read from the stored asset metadata, playout response and
 * tracking mode. For Linear streams, onSeekRangeChanged must record an approximate stream start
 * before onLiveLatencyUpdated can produce a playhead.
 */
package addon.metadata.nielsen

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdPositionType
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.nielsen.NielsenConstant
import app.nielsen.NielsenKey
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.DvrMode
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.util.format.formatUtc
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import playback2.VerificationType
import java.util.Date
import java.util.EnumSet
import kotlin.math.absoluteValue
import kotlin.time.Duration.Companion.milliseconds

/**
 * Every override returns a new Data and leaves the one passed in unchanged, so the caller must
 * keep the returned value for the next event.
 */
class NielsenMetadataAdapter2(
    private val appConfiguration: AppConfiguration,
    private val deviceContext: DeviceContext,
    private val nielsenConfiguration: NielsenConfiguration,
    private val dateProvider: DateProvider,
) : AddonMetadataAdapter<NielsenMetadataAdapter2.Data> {

    /**
     * Every record starts with zero positions, null playheads, DCR tracking, not playing and
     * outside any ad break; later events fill these in.
     */
    override fun buildMetadata(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Data {
        val appProposition = appConfiguration.proposition
        val attributes = buildCustomParams(sessionMetadata)
        // Both maps stay empty until onAdEnded fills adInfo and withAssetMetadata fills
        // streamInfoForPlay.
        val commercialAttributes = mapOf<String, String>()
        val tags = mapOf<String, String>()
        // A configured customSegment takes precedence over the device application name for segB.
        val applicationName = nielsenConfiguration.customSegment ?: deviceContext.applicationName

        // A null sessionOptions throws IllegalStateException after buildCustomParams has already
        // run, so no Data is returned.
        sessionOptions ?: throw IllegalStateException("session options can not be null")
        return Data(
            contentId = sessionItem.streamUrl ?: sessionItem.identifier,
            appConfigDictionary = attributes,
            adInfo = commercialAttributes,
            streamInfoForPlay = tags,
            nielsenRawPlayheadPosition = null,
            currentContentPositionInSeconds = 0L,
            currentAdPositionInSeconds = 0L,
            nielsenTrackingType = DvrMode.DCR,
            playbackType = sessionItem.playbackType,
            isAdvertisingEnabled = sessionOptions.hasAdvertisingStrategy,
            isPlaying = false,
            isInsideAdBreak = false,
            nielsenPlayheadPosition = null,
            playoutResponse = null,
            approxStreamStartUnixTimeMs = null,
            proposition = appProposition,
            segB = applicationName,
            currentAdId = null
        )
    }

    /**
     * adInfo receives the ended ad's type and asset id, currentAdId points at that ad, and both
     * playhead values are then cleared.
     */
    override fun onAdEnded(metadata: Data, adData: Ad, adBreak: AdBreak): Data =
        metadata
            .copy(
                adInfo = buildNielsenMetadata {
                    fillNielsenMetadata(adData)
                },
                currentAdId = adData.identifier
            )
            .resetAdFields()

    /**
     * Clears both playhead values, so the break starts with no position until onAdPositionChanged
     * supplies one for the current ad.
     */
    override fun onAdBreakStarted(metadata: Data, adBreak: AdBreak): Data =
        metadata
            .copy(isInsideAdBreak = true)
            .resetAdFields()

    override fun onAdBreakEnded(metadata: Data, adBreak: AdBreak): Data =
        metadata.copy(isInsideAdBreak = false)

    /**
     * sequence reads currentContentPositionInSeconds, so the content position is kept as it was;
     * clearing currentAdId makes later onAdPositionChanged calls for this ad return the record
     * unchanged.
     */
    override fun onAdSkipped(metadata: Data, adData: Ad, adBreak: AdBreak): Data =
        metadata
            .copy(
                currentContentPositionInSeconds = metadata.sequence,
                currentAdId = null
            )
            .roundPlayheadPosition()

    /**
     * isInsideAdBreak is left true, so onLiveLatencyUpdated will not move the playhead until
     * onAdBreakEnded clears the flag.
     */
    override fun onAdBreakSkipped(metadata: Data, adBreak: AdBreak): Data =
        metadata
            .copy(isInsideAdBreak = true)
            .roundPlayheadPosition()

    override fun onPlaybackStarted(metadata: Data): Data =
        metadata.copy(isPlaying = false)

    /**
     * Only this callback sets isPlaying to true, and withContentOffset depends on that flag to
     * keep updating Linear playheads.
     */
    override fun onLiveStarted(metadata: Data): Data =
        metadata.copy(isPlaying = true)

    override fun onSeekCompleted(metadata: Data): Data =
        metadata.copy(isPlaying = false)

    /**
     * Outside ad breaks, Linear streams offset currentTimeInMillis from the estimated stream
     * start, while other types use the SSAI-free time directly; the content position is updated
     * either way, e.g. 65,400 ms becomes 65 seconds.
     */
    override fun onLiveLatencyUpdated(
        metadata: Data,
        currentTimeInMillis: Long,
        currentTimeWithoutSSAIinMillis: Long,
    ): Data {
        var updatedMetadata = metadata
        if (!metadata.isInsideAdBreak) {
            updatedMetadata = if (metadata.playbackType == PlaybackType.Linear) {
                updatedMetadata.withContentOffset(currentTimeInMillis)
            } else {
                updatedMetadata.withPlaybackPosition(currentTimeWithoutSSAIinMillis)
            }
        }
        return updatedMetadata.copy(
            currentContentPositionInSeconds = currentTimeWithoutSSAIinMillis.milliseconds.inWholeSeconds
        )
    }

    override fun onSeekRangeChanged(
        metadata: Data,
        rangeInMilliseconds: ClosedRange<Long>,
    ): Data {
        // The null check means only the first qualifying range sets the stream start; later ranges
        // leave it fixed.
        if (metadata.playbackType == PlaybackType.Linear
            && !metadata.isInsideAdBreak
            && metadata.approxStreamStartUnixTimeMs == null
        ) {
            // Estimates the stream start as the current time minus the range end, e.g. now
            // 1,700,000,000,000 ms with end 3,600,000 gives 1,699,996,400,000.
            return metadata.copy(
                approxStreamStartUnixTimeMs = dateProvider.currentDate.time - rangeInMilliseconds.endInclusive
            )
        }
        return metadata
    }

    override fun onAssetMetadataReady(
        metadata: Data,
        assetMetadata: VideoMetadata?
    ): Data {
        // Applies only when a stored playout response carries DTVR or DCR; with no response, or
        // mode None, the record is returned unchanged.
        if (metadata.playoutResponse?.nielsenTrackingType == DvrMode.DTVR
            || metadata.playoutResponse?.nielsenTrackingType == DvrMode.DCR
        ) {
            return metadata.withAssetMetadata(assetMetadata)
        }
        return metadata
    }

    /**
     * If the response carries no tracking type, the current one (source) is kept.
     */
    override fun onPlayoutResponseReceived(
        metadata: Data,
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?
    ): Data =
        metadata.withAssetMetadata(assetMetadata)
            .withTrackingType(playoutResponse.nielsenTrackingType ?: metadata.source)
            .copy(playoutResponse = playoutResponse)

    /**
     * Returns the record unchanged while no stream start has been estimated.
     */
    private fun Data.withContentOffset(playbackPosMs: Long): Data {
        val approxStreamStartMs = approxStreamStartUnixTimeMs ?: return this
        // Updates when playing, or when there is no playhead yet and the position is non-zero.
        return if ((isPlaying) || (duration == null && playbackPosMs != 0L)) {
            // Example: a start of 1,000,000 ms and a position of 2,500 give 1,002,500, so the
            // playhead becomes 1002 and the raw value -1,002,500; roundPlayheadPosition takes the
            // absolute value, so the sign does not change rounding.
            val contentRawPlayheadPos = approxStreamStartMs + playbackPosMs
            copy(
                nielsenPlayheadPosition = contentRawPlayheadPos / 1000,
                nielsenRawPlayheadPosition = -contentRawPlayheadPos
            )
        } else this
    }

    override fun onAdPositionChanged(
        metadata: Data,
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak
    ): Data {
        // Positions are accepted only for the ad named by currentAdId, which onAdEnded sets and
        // onAdSkipped clears.
        if (metadata.currentAdId != null && metadata.currentAdId == adData.identifier) {
            return metadata.copy(currentAdPositionInSeconds = adPosition.milliseconds.inWholeSeconds)
                .withPlaybackPosition(adPosition)
        }
        return metadata
    }

    // Rounds the playhead up a second once the raw position is at least 750 ms into that second.
    private fun Data.roundPlayheadPosition(): Data {
        // Example: a raw value of -1,002,800 gives 800 ms, which is at least 750, so a playhead of
        // 1002 becomes 1003; 700 ms keeps 1002. A null raw value or a null playhead yields a null
        // playhead.
        val playheadMs = nielsenRawPlayheadPosition?.absoluteValue?.rem(1_000)
        val playheadSeconds = playheadMs?.let { ms ->
            duration?.let { durationSeconds ->
                if (ms >= 750) {
                    durationSeconds + 1
                } else {
                    durationSeconds
                }
            }
        }

        return copy(
            nielsenPlayheadPosition = playheadSeconds
        )
    }

    /**
     * Replaces streamInfoForPlay with a single ContentName entry built from the asset identifier,
     * or an empty map when the metadata is null; the stored asset metadata is replaced even by
     * null.
     */
    private fun Data.withAssetMetadata(
        assetMetadata: VideoMetadata?
    ): Data {
        val configDictionary = assetMetadata
            ?.let {
                mapOf(NielsenKey.ContentName.keyName to assetMetadata.identifier)
            } ?: emptyMap()

        return copy(
            streamInfoForPlay = configDictionary,
            assetMetadata = assetMetadata
        )
    }

    private fun Data.withPlaybackPosition(playbackPosMs: Long): Data {
        // inWholeSeconds truncates, so 2,999 ms gives a playhead of 2 while the raw value stays at
        // 2,999.
        val duration = playbackPosMs.milliseconds
        return copy(
            nielsenPlayheadPosition = duration.inWholeSeconds,
            nielsenRawPlayheadPosition = playbackPosMs
        )
    }

    private fun Data.withTrackingType(nielsenTrackingType: DvrMode) =
        copy(nielsenTrackingType = nielsenTrackingType)

    private fun Data.resetAdFields() =
        copy(
            nielsenPlayheadPosition = null,
            nielsenRawPlayheadPosition = null
        )

    override fun onPlayoutModeResolved(
        metadata: Data,
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType
    ): Data {
        // Stores the response and metadata without recomputing streamInfoForPlay or the tracking
        // type, unlike onPlayoutResponseReceived.
        return metadata.copy(
            playoutResponse = playoutResponse, assetMetadata = assetMetadata
        )
    }

    private fun buildCustomParams(
        sessionMetadata: SessionMetadata
    ): Map<String, String> {
        val properties = mutableMapOf<String, String>()

        properties[NielsenKey.Sfcode.keyName] = nielsenConfiguration.sfcode
        properties[NielsenKey.AppName.keyName] = deviceContext.applicationName

        // A non-empty String app id override in the session's Nielsen analytics properties wins; a
        // non-String or empty value falls back to the configured appId.
        val appId = (sessionMetadata.analyticsCustomProperties[AddonName.Nielsen]
            ?.get(NielsenConstant.NielsenAppIdOverride.value) as? String)
            ?.takeIf { it.isNotEmpty() }
            ?: nielsenConfiguration.appId

        properties[NielsenKey.AppId.keyName] = appId
        if (appConfiguration.isDebug) {
            properties[NielsenKey.Debug.keyName] = NielsenConstant.Debug.value
        }
        // toMap returns a read-only copy, so the mutable builder does not escape.
        return properties.toMap()
    }

    /**
     * The TrackingEvent names map onto these fields as follows: name is contentId, timestamp is
     * the ad position in seconds, duration is the Nielsen playhead, attributes is
     * streamInfoForPlay, tags is appConfigDictionary, metadata is adInfo, source is the tracking
     * type and sequence is the content position.
     */
    data class Data(
        private val contentId: String,
        private val appConfigDictionary: Map<String, String>,
        private val adInfo: Map<String, String>,
        private val streamInfoForPlay: Map<String, String>,
        private val nielsenPlayheadPosition: Long?,
        private val currentAdPositionInSeconds: Long,
        private val currentContentPositionInSeconds: Long,
        private val nielsenTrackingType: DvrMode,
        val playbackType: PlaybackType,
        private val isAdvertisingEnabled: Boolean,
        val isInsideAdBreak: Boolean,
        val isPlaying: Boolean,
        val currentAdId: String?,
        val playoutResponse: PlayoutResponse?,
        val nielsenRawPlayheadPosition: Long?,
        val approxStreamStartUnixTimeMs: Long? = null,
        private val proposition: AppConfiguration.Proposition,
        private val segB: String,
        private val assetMetadata: VideoMetadata? = null,
    ) : TrackingEvent {
        override val name: String
            get() = contentId
        override val timestamp: Long
            get() = currentAdPositionInSeconds
        override val duration: Long?
            get() = nielsenPlayheadPosition

        /**
         * Ignores the response and returns this same record.
         */
        override fun withResponse(nrsResponse: Map<String, String>): Data = this

        override val attributes: Map<String, String>
            get() = streamInfoForPlay
        override val customAttributes: Map<String, String>
            get() = buildNielsenMetadata(trackingTypeFields[source]) {
                populateNielsenMetadata()
            }
        override val tags: Map<String, String>
            get() = appConfigDictionary
        override val metadata: Map<String, String>
            get() = adInfo
        override val source: DvrMode
            get() = nielsenTrackingType
        override val sequence: Long
            get() = currentContentPositionInSeconds


        private fun AttributeSink.populateNielsenMetadata() {
            // Both title and originator fall back to the NotAvailable constant, and a blank
            // channel name counts as missing.
            val title = assetMetadata?.title ?: NielsenConstant.NotAvailable.value
            val contentOriginator =
                assetMetadata?.channelName?.takeIf { it.isNotBlank() }
                    ?: NielsenConstant.NotAvailable.value

            put(NielsenKey.Type, NielsenConstant.ContentType.value)
            put(NielsenKey.AssetId, playoutResponse?.assetId)
            put(NielsenKey.ProgrammeName, assetMetadata?.contextualProgrammeName)
            put(NielsenKey.SubBrandName, assetMetadata?.subBrandName)
            put(NielsenKey.Title, assetMetadata?.fullTitle)
            put(NielsenKey.Length, assetMetadata?.length.toString())
            put(NielsenKey.IsFullEpisode, assetMetadata?.isFullEpisodeNelsonBoolean)
            put(NielsenKey.AirDate, assetMetadata?.airDate)
            put(NielsenKey.GraceId, assetMetadata?.graceId)
            put(NielsenKey.ContentOriginator, contentOriginator)
            put(NielsenKey.SegB, segB)
            // DTVR adds AdModel, DCR adds AdLoadType, and None adds neither.
            when (source) {
                DvrMode.None -> {}
                DvrMode.DTVR -> put(NielsenKey.AdModel, NielsenConstant.Dtvr.value)
                DvrMode.DCR -> put(NielsenKey.AdLoadType, NielsenConstant.DynamicAdInsertion.value)
            }
            // For every proposition except Nowtv, SegC joins segB, the originator and the title,
            // e.g. "App - News - Pilot".
            if (proposition != AppConfiguration.Proposition.Nowtv) {
                put(NielsenKey.SegC, "$segB - $contentOriginator - $title")
            }
        }

        /**
         * OneApp reports durationInMilliseconds unchanged for any metadata type; other
         * propositions use only VodMetadata and convert to whole seconds, so 125,500 ms becomes
         * 125, and anything else becomes 0.
         */
        private val VideoMetadata.length: Long
            get() = when (proposition) {
                AppConfiguration.Proposition.OneApp -> durationInMilliseconds
                else -> (this as? VodMetadata)?.durationInMilliseconds
                    ?.milliseconds?.inWholeSeconds
            } ?: 0
    }

    companion object {
        private val adFields: EnumSet<NielsenKey> =
            EnumSet.of(NielsenKey.Type, NielsenKey.AdLoadType, NielsenKey.AdModel)
        /**
         * Only DTVR has an entry in trackingTypeFields.
         */
        private val trackingTypeFields: Map<DvrMode, EnumSet<NielsenKey>> =
            mapOf(DvrMode.DTVR to adFields)

        private fun AttributeSink.fillNielsenMetadata(adData: Ad) {
            val assetId = adData.identifier
            put(NielsenKey.Type, toTypeForAdData(adData))
            put(NielsenKey.AssetId, assetId)
        }

        /**
         * An ad with no position, or with any other position type, is reported with the generic
         * AdType constant.
         */
        private fun toTypeForAdData(adData: Ad): String =
            when (adData.positionWithinAdBreak?.type) {
                AdPositionType.PreRoll -> NielsenConstant.Preroll.value
                AdPositionType.MidRoll -> NielsenConstant.Midroll.value
                AdPositionType.PostRoll -> NielsenConstant.Postroll.value
                else -> NielsenConstant.AdType.value
            }

        private fun formatNielsenDate(date: Date): String =
            formatUtc(date.time.milliseconds, NielsenConstant.DateFormat.value)

        /**
         * Linear responses are identified by serviceKey, and every other playback type by
         * contentId.
         */
        private val PlayoutResponse.assetId: String?
            get() = when (playbackType) {
                PlaybackType.Linear -> serviceKey
                PlaybackType.SingleLiveEvent,
                PlaybackType.FullEventReplay,
                PlaybackType.Clip,
                PlaybackType.Download,
                PlaybackType.VOD,
                PlaybackType.VerticalClip,
                PlaybackType.Preview -> contentId
            }

        /**
         * Series-based subtypes use the series name, with ShortForm falling back to the
         * identifier; channel subtypes use the programme name for programmes and the identifier
         * for VOD.
         */
        private val VideoMetadata.contextualProgrammeName: String?
            get() = when (subType) {
                VideoMetadata.SubType.None -> null
                VideoMetadata.SubType.FullEpisodePlayer -> seriesMetadata?.seriesName
                VideoMetadata.SubType.ShortForm -> seriesMetadata?.seriesName ?: nameOrNull
                VideoMetadata.SubType.Movie -> nameOrNull
                VideoMetadata.SubType.ExclusiveChannel,
                VideoMetadata.SubType.VodChannel -> when (this) {
                    is ProgrammeMetadata -> programmeName
                    is VodMetadata -> nameOrNull
                    else -> null
                }
            }

        /**
         * Example: episode title "Pilot", season 1, episode 2 gives "Pilot S1E2", and a missing
         * title gives "S1E2" after the trim; if either number is missing, only the episode title
         * is used.
         */
        private val VideoMetadata.fullTitle: String?
            get() = seriesMetadata?.takeIf { it.episodeNumber != null && it.seasonNumber != null }
                ?.let { "${it.episodeTitle.orEmpty()} S${it.seasonNumber}E${it.episodeNumber}".trim() }
                ?: seriesMetadata?.episodeTitle

        /**
         * Programmes report their start time and VOD reports when it became available, both
         * formatted in UTC with the Nielsen date pattern; a missing date gives null.
         */
        private val VideoMetadata.airDate: String?
            get() = when (this) {
                is ProgrammeMetadata -> programmeStarted?.let { formatNielsenDate(it) }
                is VodMetadata -> availableSince?.let { formatNielsenDate(it) }
            }

        private val VideoMetadata.title: String?
            get() = seriesMetadata?.episodeTitle ?: nameOrNull

        /**
         * Maps true and false to the Nielsen True and False constants, and a null flag stays null.
         */
        private val VideoMetadata.isFullEpisodeNelsonBoolean: String?
            get() = isFullEpisode?.let {
                if (it) NielsenConstant.True.value else NielsenConstant.False.value
            }

        /**
         * An empty identifier is treated as having no name.
         */
        private val VideoMetadata.nameOrNull: String?
            get() = identifier.takeIf { it.isNotEmpty() }
    }
}
