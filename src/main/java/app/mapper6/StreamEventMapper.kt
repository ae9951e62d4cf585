/*
 * Turns a SingleLiveEvent into VideoMetaData for an event stream, and returns null when the event
 * has no programme. Most fields come from the programme, read inside run. The id, air timestamp,
 * month-day and content segments come from the event itself. resolveVideoType picks the stream
 * type from the event's stage.
 */
package app.mapper6

import playback3.ProgramStatus
import streams.StreamType
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import pdp.series.SingleLiveEvent

/**
 * A [Transformer] responsible for mapping from a [SingleLiveEvent] to a [VideoMetaData]
 */
class StreamEventMapper : Transformer<SingleLiveEvent, VideoMetaData?>() {

    /**
     * Only a stage equal to the REPLAY value gives FER. Every other stage, including a null one,
     * gives SLE_OTT.
     */
    private fun resolveVideoType(sle: SingleLiveEvent): StreamType =
        if (sle.eventStage == ProgramStatus.REPLAY.value) {
            StreamType.FER
        } else {
            StreamType.SLE_OTT
        }

    @Suppress("ComplexMethod", "CyclomaticComplexMethod")
    override fun transform(toBeTransformed: SingleLiveEvent): VideoMetaData? {
        // The safe call makes the whole result null when programme is null. No partial metadata is
        // built in that case.
        return toBeTransformed.programme?.run {
            // The content node type is always TYPE_ASSET_SLE. Duration is widened to Long before
            // multiplying, so 90 seconds becomes 90000 milliseconds without Int overflow. The
            // asset campaign wins over the group campaign when both exist. A missing air timestamp
            // or stream position becomes 0, and times in seconds are passed on as Long without
            // conversion.
            VideoMetaData(
                accessChannel = accessChannel,
                accessRight = accessRight,
                airTimeStamp = toBeTransformed.airDateTimestamp ?: 0,
                channelLogoUrl = channelLogoUrlDark,
                certificate = certification,
                channelName = channelName,
                classification = classification,
                contentId = contentId,
                contentNodeType = ContentType.TYPE_ASSET_SLE,
                displayStartTime = displayStartTime.toLong(),
                endpoint = endpoint,
                campaign = assetCampaign ?: groupCampaign,
                durationInMilliseconds = durationSeconds.toLong() * 1000,
                durationAsString = duration,
                criticRatingFilteredPercentage = criticRatingFilteredPercentage,
                title = title,
                criticRatingIconType = criticRatingIconType,
                id = toBeTransformed.id,
                criticRatingIconUrl = criticRatingIconUrl,
                criticRatingPercentage = criticRatingPercentage,
                genreList = genreList?.toMutableList(),
                genres = genres,
                eventMonthDay = toBeTransformed.eventMonthDay,
                gracenoteId = gracenoteId,
                longDescription = description,
                oceanId = oceanId,
                imageUrl = landscapeImageUrl,
                privacyRestrictions = privacyRestrictions,
                sectionNavigation = sectionNavigation,
                assetContentSegments = toBeTransformed.assetContentSegments,
                startOfCredits = startOfCredits.toLong(),
                streamPosition = (toBeTransformed.programme?.streamPosition ?: 0).toLong(),
                streamType = resolveVideoType(toBeTransformed),
                subGenreList = subGenreList,
                providerVariantId = providerVariantId,
                startTime = startTimeSeconds.toLong(),
                uuid = programUuid,
            )
        }
    }
}
