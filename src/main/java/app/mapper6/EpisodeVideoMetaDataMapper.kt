/*
 * Builds a VideoMetaData from a series Episode for on-demand playback. The stream type is fixed at
 * VOD_OTT and the content node type at TYPE_ASSET_EPISODE, whatever the episode's own data holds.
 * Most fields are copied by name. Season and episode numbers become strings, durationSeconds is
 * widened to Long, and the campaign is taken from the asset before the group. The mapper holds no
 * state.
 */
package app.mapper6

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import pdp.series.Episode
import streams.StreamType

@Instrumented
class EpisodeVideoMetaDataMapper : Transformer<Episode, VideoMetaData>() {

    /**
     * campaign uses assetCampaign and falls back to groupCampaign only when assetCampaign is null.
     * durationInMilliseconds is copied from the episode, not computed from durationSeconds, so the
     * two duration fields match only when the episode keeps them in step. programmeUuid fills
     * uuid, accessChannel fills channelId, and itemDynamicContentRatings fills
     * dynamicContentRatings. providerSeriesId is the only value here that is turned into an empty
     * string when null. genreList is copied into a new mutable list when present.
     */
    override fun transform(toBeTransformed: Episode): VideoMetaData = VideoMetaData(
        title = toBeTransformed.title,
        seriesName = toBeTransformed.seriesName,
        season = toBeTransformed.seasonNumber.toString(),
        episode = toBeTransformed.number.toString(),
        episodeName = toBeTransformed.episodeName,
        playerTitleForEpisode = toBeTransformed.playerTitleForEpisode,
        channelName = toBeTransformed.channelName,
        startOfCredits = toBeTransformed.startOfCredits.toLong(),
        streamType = StreamType.VOD_OTT,
        criticRatingPercentage = toBeTransformed.criticRatingPercentage,
        criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
        streamPosition = toBeTransformed.streamPosition.toLong(),
        imageUrl = toBeTransformed.imageUrl,
        id = toBeTransformed.identifier,
        assetId = toBeTransformed.contentId,
        endpoint = toBeTransformed.endpoint,
        oceanId = toBeTransformed.oceanId,
        channelId = toBeTransformed.accessChannel,
        contentId = toBeTransformed.contentId,
        privacyRestrictions = toBeTransformed.privacyRestrictions,
        pdpEndpoint = toBeTransformed.pdpEndPoint,
        campaign = toBeTransformed.assetCampaign ?: toBeTransformed.groupCampaign,
        contentNodeType = ContentType.TYPE_ASSET_EPISODE,
        genreList = toBeTransformed.genreList?.toMutableList(),
        subGenreList = toBeTransformed.subGenreList,
        targetAudience = toBeTransformed.targetAudience,
        dynamicContentRatings = toBeTransformed.itemDynamicContentRatings,
        classification = toBeTransformed.classification,
        advisory = toBeTransformed.advisory,
        duration = toBeTransformed.durationSeconds.toLong(),
        durationInMilliseconds = toBeTransformed.durationInMilliseconds,
        durationAsString = toBeTransformed.duration,
        certificate = toBeTransformed.certification,
        uuid = toBeTransformed.programmeUuid,
        skipIntroMarkers = toBeTransformed.skipIntroMarkers,
        providerVariantId = toBeTransformed.providerVariantId,
        providerSeriesId = toBeTransformed.providerSeriesId.orEmpty(),
        gracenoteId = toBeTransformed.gracenoteId,
        gracenoteSeriesId = toBeTransformed.gracenoteSeriesId,
        accessRight = toBeTransformed.accessRight,
        seriesId = toBeTransformed.seriesId,
        sectionNavigation = toBeTransformed.sectionNavigation,
        providerId = toBeTransformed.providerId
    )

}
