/*
 * Builds and updates a Nielsen tracking record over one playback session. buildMetadata creates a
 * Data with zeroed positions and the app dictionary, and each player callback returns a new copy
 * with the playout response, asset metadata, ad attributes or positions replaced. Data exposes the
 * TrackingEvent properties and rebuilds its attribute maps on every read. For most keys it prefers
 * the NRS lookup result, then asset metadata, then a fixed constant. The playhead depends on
 * playback type: on-demand types report content position in seconds, and Linear and
 * SingleLiveEvent report wall-clock seconds.
 */
package addon.metadata.nielsen

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdPositionType
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.nielsen.NielsenConstant
import app.nielsen.NielsenKey
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.DvrMode
import app.playout.PlayoutResponse
import app.playout.SsaiSession
import app.playout.session.SessionMetadata
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.NrsMapUtils
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.contentIdOf
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.formatIdOf
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.programmeNameOf
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.publisherOf
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.titleOf
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.webOnlyOf
import com.sky.core.player.sdk.common.ovp.PlaybackType
import playback2.VerificationType
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Nielsen metadata adapter conforming to [AddonMetadataAdapter].
 */
class NielsenMetadataAdapter(
    private val appConfiguration: AppConfiguration,
    private val deviceContext: DeviceContext,
    private val nielsenConfiguration: NielsenConfiguration,
    private val dateProvider: DateProvider,
) : AddonMetadataAdapter<NielsenMetadataAdapter.Data> {

    /**
     * A null position type, or any value other than the three roll types, falls back to the
     * generic AdType constant.
     */
    private val AdPositionType?.nielsenPlacement: String
        get() = when (this) {
            AdPositionType.PreRoll -> NielsenConstant.Preroll.value
            AdPositionType.MidRoll -> NielsenConstant.Midroll.value
            AdPositionType.PostRoll -> NielsenConstant.Postroll.value
            else -> NielsenConstant.AdType.value
        }

    private fun getAdTitle(adData: Ad): String = adData.name ?: "N/A"

    private fun getAdId(adData: Ad): String = adData.creativeId ?: "N/A"

    /**
     * An ad with no positionWithinAdBreak yields a null type, so it gets the generic AdType
     * placement.
     */
    private val Ad.nielsenPlacementType: String
        get() = positionWithinAdBreak?.type.nielsenPlacement

    /**
     * App id and name are always present, and the debug key is added only when the app
     * configuration is a debug build; toMap hands back a read-only copy, so the mutable builder
     * never leaks out.
     */
    private fun getAppDictionary(): Map<String, String> {
        val map = mutableMapOf(
            NielsenKey.AppId.keyName to nielsenConfiguration.appId,
            NielsenKey.AppName.keyName to deviceContext.applicationName,
        )
        if (appConfiguration.isDebug) {
            map[NielsenKey.Debug.keyName] = NielsenConstant.Debug.value
        }
        return map.toMap()
    }

    // Live streams report the current wall-clock time as the playhead.
    private fun getPlayhead(playbackType: PlaybackType, currentContentPosition: Long): Long =
        when (playbackType) {
            // On-demand types pass the position through unchanged; callers supply it already in
            // whole seconds.
            PlaybackType.FullEventReplay,
            PlaybackType.Preview,
            PlaybackType.Clip,
            PlaybackType.VerticalClip,
            PlaybackType.VOD,
            PlaybackType.Download,
            -> currentContentPosition

            // Live types ignore the content position and use the current date's epoch milliseconds
            // truncated to seconds, e.g. 1_700_000_000_123 ms becomes 1_700_000_000.
            PlaybackType.Linear,
            PlaybackType.SingleLiveEvent,
            -> dateProvider.currentDate.time.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
        }

    /**
     * Milliseconds are truncated to whole seconds (90_999 ms gives 90), stored as the content
     * position, and the playhead is recomputed from that value for the record's playback type.
     */
    private fun withCurrentTime(metadata: Data, currentTimeInMillis: Long): Data {
        val currentTimeInSeconds = currentTimeInMillis.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
        return metadata.copy(
            currentContentPositionInSeconds = currentTimeInSeconds,
            nielsenPlayheadPosition = getPlayhead(metadata.playbackType, currentTimeInSeconds),
        )
    }

    /**
     * Type and AdPlacementType both receive the same placement string, and Length is the whole
     * break's duration rather than the single ad's, truncated to seconds: a 30_500 ms break is
     * written as "30".
     */
    private fun fillNielsenAdMetadata(unit: Ad, breakDetails: AdBreak, destination: AttributeSink) {
        destination.put(NielsenKey.Type, unit.nielsenPlacementType)
        destination.put(NielsenKey.AssetId, unit.identifier)
        destination.put(NielsenKey.Title, getAdTitle(unit))
        destination.put(
            NielsenKey.Length,
            breakDetails.totalDuration.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds.toString(),
        )
        destination.put(NielsenKey.AdId, getAdId(unit))
        destination.put(NielsenKey.TypeP12, "Werbung")
        destination.put(NielsenKey.AdPlacementType, unit.nielsenPlacementType)
    }

    private fun Data.withAssetMetadata(assetMetadata: VideoMetadata?): Data = copy(assetMetadata = assetMetadata)

    /**
     * Immutable snapshot of the session; every callback returns a changed copy, so callers must
     * keep the returned instance or the update is lost.
     */
    data class Data(
        val contentId: String,
        val appConfigDictionary: Map<String, String>,
        val currentAdPositionInSeconds: Long,
        val currentContentPositionInSeconds: Long,
        val nielsenPlayheadPosition: Long,
        val playbackType: PlaybackType,
        val playoutResponse: PlayoutResponse? = null,
        val assetMetadata: VideoMetadata? = null,
        val nrsResponse: NrsMapUtils? = null,
        val adInfoHolder: Map<String, String>,
    ) : TrackingEvent {

        override val name: String
            get() = contentId

        // Reports the ad position in seconds, set only by onAdPositionChanged.
        override val timestamp: Long
            get() = currentAdPositionInSeconds

        // Carries the Nielsen playhead rather than any media length.
        override val duration: Long
            get() = nielsenPlayheadPosition

        // Recomputed on each read, so it always reflects the current playoutResponse; it holds
        // only the content name.
        override val attributes: Map<String, String>
            get() = buildNielsenMetadata { fillContentName(this) }

        override val customAttributes: Map<String, String>
            get() = buildNielsenMetadata { fillAssetMetadata(this) }

        override val tags: Map<String, String>
            get() = appConfigDictionary

        override fun withResponse(nrsResponse: NrsMapUtils): Data = copy(nrsResponse = nrsResponse)

        // Ad attributes come first and the publisher map second, so with Kotlin map addition a
        // Publisher key from the right side replaces any same key from the ad attributes.
        override val metadata: Map<String, String>
            get() = adInfoHolder + buildNielsenMetadata { fillPublisher(this) }

        override val source: DvrMode = DvrMode.None

        // Every copy runs the constructor again, so this value follows the playbackType of the new
        // instance.
        private val typeP12: String =
            (if (playbackType == PlaybackType.Preview) NielsenConstant.Trailer else NielsenConstant.Content).value

        private val liveStream: String =
            (if (PlaybackType.isLive(playbackType)) NielsenConstant.Y else NielsenConstant.N).value

        override val sequence: Long
            get() = currentContentPositionInSeconds

        private fun fillContentName(destination: AttributeSink) {
            // Live types use the response's serviceKey and others its contentId; with no playout
            // response yet, the name is an empty string.
            destination.put(NielsenKey.ContentName, playoutResponse?.assetId.orEmpty())
        }

        private fun fillPublisher(destination: AttributeSink) {
            val nrs = nrsResponse
            // The NRS publisher wins; otherwise the asset metadata supplies a channel name or the
            // Sky constant.
            destination.put(NielsenKey.Publisher, nrs?.publisherOf() ?: assetMetadata?.formatPublisher())
        }

        // Fields fall back in a fixed order: NRS result, then asset metadata or playout response,
        // then a constant, so an NRS response attached through withResponse overrides values
        // derived locally.
        private fun fillAssetMetadata(destination: AttributeSink) {
            val response = playoutResponse
            destination.put(NielsenKey.AssetId, response?.assetId)
            destination.put(NielsenKey.BroadcastPartNo, NielsenConstant.P0.value)
            val metadata = assetMetadata
            destination.put(NielsenKey.EpisodeTitle, metadata?.formatMediaTitle())
            // Without asset metadata this key receives null.
            destination.put(NielsenKey.LengthAgf, metadata?.length?.toString())
            destination.put(NielsenKey.Length, metadata?.length.toString())
            destination.put(NielsenKey.LiveStream, liveStream)
            destination.put(NielsenKey.Type, NielsenConstant.ContentType.value)
            destination.put(NielsenKey.TypeP12, typeP12)
            destination.put(NielsenKey.Url, response?.url)
            destination.put(NielsenKey.VideoId, response?.assetId)
            val nrs = nrsResponse
            destination.put(NielsenKey.ProgrammeName, nrs?.programmeNameOf() ?: NielsenConstant.Unknown.value)
            // The chain is NRS content id, then the asset's formatId, then the playout asset id,
            // and finally NotAvailable.
            destination.put(
                NielsenKey.ContentId,
                nrs?.contentIdOf()
                    ?: assetMetadata?.getContentId(playoutResponse)
                    ?: NielsenConstant.NotAvailable.value,
            )
            destination.put(
                NielsenKey.FormatId,
                nrs?.formatIdOf() ?: assetMetadata?.formatId ?: NielsenConstant.Unknown.value,
            )
            destination.put(
                NielsenKey.Publisher,
                nrs?.publisherOf() ?: assetMetadata?.formatPublisher(),
            )
            destination.put(
                NielsenKey.Title,
                nrs?.titleOf()
                    ?: assetMetadata?.fullTitle
                    ?: NielsenConstant.NotAvailable.value,
            )
            destination.put(
                NielsenKey.WebOnly,
                nrs?.webOnlyOf() ?: assetMetadata?.isWebOnly ?: NielsenConstant.N.value,
            )
        }

        // For an SSAI-modified session the URL is taken from originalSession instead of the
        // modified session's stream.
        private val PlayoutResponse.url
            get() = when (session) {
                is SsaiSession.SSAIModified -> (session as SsaiSession.SSAIModified).originalSession.streamUrl
                else -> session.streamUrl
            }

        private val VideoMetadata.isWebOnly: String
            get() = isAvailableOverLinearTV?.type ?: NielsenConstant.N.value

        // The choice uses the Data's own playbackType, not anything on the response.
        private val PlayoutResponse.assetId
            get() = if (PlaybackType.isLive(playbackType)) {
                serviceKey
            } else {
                contentId
            }

        private fun VideoMetadata.getContentId(playoutResponseData: PlayoutResponse?): String? =
            formatId ?: playoutResponseData?.assetId

        // Live types report the fixed LiveDuration constant; others convert durationInMilliseconds
        // to whole seconds, and a missing duration gives 0.
        private val VideoMetadata.length: Long
            get() = when (PlaybackType.isLive(playbackType)) {
                true -> NielsenConstant.LiveDuration.value.toLong()
                false -> durationInMilliseconds?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds ?: 0L
            }

        // For VOD and Download a series episode becomes "name|Sseason|Eepisode|title", e.g.
        // "Show|S2|E5|Pilot". Missing text parts become empty and missing numbers become 0.
        // Without series metadata, or for types not listed, the result is NotAvailable.
        private fun VideoMetadata.formatMediaTitle(): String = when (playbackType) {
            PlaybackType.Linear,
            PlaybackType.SingleLiveEvent,
            -> NielsenConstant.Livestream.value
            PlaybackType.VOD,
            PlaybackType.Download,
            -> seriesMetadata?.run {
                "${seriesName ?: ""}|S${seasonNumber ?: 0}|E${episodeNumber ?: 0}|${episodeTitle ?: ""}"
            } ?: NielsenConstant.NotAvailable.value
            PlaybackType.Preview,
            -> NielsenConstant.Trailer.value + "|" + identifier
            else -> NielsenConstant.NotAvailable.value
        }

        // Programme metadata gives its channel name, or NotAvailable if that is null; any other
        // metadata type gives the Sky constant.
        private fun VideoMetadata.formatPublisher(): String = when (this) {
            is ProgrammeMetadata -> this.channelName ?: NielsenConstant.NotAvailable.value
            else -> NielsenConstant.Sky.value
        }

        // Programme metadata uses programmeName. Otherwise, when season and episode are both
        // known, it builds "Pilot S2E5", and trim removes the leading space if the episode title
        // is null ("S2E5"). Without both numbers it falls back to the bare episode title, which
        // may be null.
        private val VideoMetadata.fullTitle: String?
            get() = when (this) {
                is ProgrammeMetadata -> this.programmeName
                else -> seriesMetadata?.takeIf { it.episodeNumber != null && it.seasonNumber != null }
                    ?.let {
                        "${it.episodeTitle ?: ""} S${it.seasonNumber}E${it.episodeNumber}".trim()
                    }
                    ?: seriesMetadata?.episodeTitle
            }
    }

    /**
     * The stream URL is preferred over the item identifier as the record's name, and all positions
     * start at 0 with no ad attributes.
     */
    override fun buildMetadata(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Data {
        val contentIdentifier = sessionItem.streamUrl ?: sessionItem.identifier
        val playbackCategory = sessionItem.playbackType
        return Data(
            contentId = contentIdentifier,
            appConfigDictionary = getAppDictionary(),
            currentAdPositionInSeconds = 0,
            currentContentPositionInSeconds = 0,
            nielsenPlayheadPosition = 0,
            playbackType = playbackCategory,
            adInfoHolder = emptyMap(),
        )
    }

    /**
     * Replaces the ad attributes rather than merging them; they stay in metadata until the next ad
     * ends.
     */
    override fun onAdEnded(metadata: Data, adData: Ad, adBreak: AdBreak): Data = metadata.copy(adInfoHolder = buildNielsenMetadata {
        fillNielsenAdMetadata(adData, adBreak, this)
    })

    override fun onAssetMetadataReady(metadata: Data, assetMetadata: VideoMetadata?): Data =
        metadata.withAssetMetadata(assetMetadata)

    /**
     * Only the SSAI-free time is used, so stitched ad time does not advance the content position.
     */
    override fun onLiveLatencyUpdated(metadata: Data, currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long): Data =
        withCurrentTime(metadata, currentTimeWithoutSSAIinMillis)

    /**
     * Recomputes the playhead from the stored content position; for live types this refreshes it
     * to the current wall-clock second.
     */
    override fun onAdBreakStarted(metadata: Data, adBreak: AdBreak): Data =
        metadata.copy(
            nielsenPlayheadPosition = getPlayhead(metadata.playbackType, metadata.currentContentPositionInSeconds),
        )

    override fun onLiveStarted(metadata: Data): Data = metadata.copy(
        nielsenPlayheadPosition = getPlayhead(metadata.playbackType, metadata.currentContentPositionInSeconds),
    )

    /**
     * Both fields are overwritten, so a null assetMetadata clears any earlier metadata.
     */
    override fun onPlayoutModeResolved(metadata: Data, playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?, mode: VerificationType): Data = metadata.copy(playoutResponse = playoutResponse, assetMetadata = assetMetadata)

    /**
     * Has the same effect on the record as onPlayoutModeResolved, with no mode involved.
     */
    override fun onPlayoutResponseReceived(metadata: Data, playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?): Data = metadata.withAssetMetadata(assetMetadata).copy(
        playoutResponse = playoutResponse,
    )

    /**
     * Only the ad position changes, truncated from milliseconds to whole seconds.
     */
    override fun onAdPositionChanged(metadata: Data, adPosition: Long, adBreakPosition: Long, adData: Ad, adBreak: AdBreak): Data =
        metadata.copy(
            currentAdPositionInSeconds = adPosition.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds,
        )
}
