/*
 * Builds a VideoMetaData from a Programme for on-demand playback, with the stream type fixed at
 * VOD_OTT and the content node type at TYPE_ASSET_PROGRAMME. Fields are mostly copied by name. The
 * duration in seconds yields both duration and durationInMilliseconds, and the campaign prefers
 * the asset's over the group's. The channel logo comes from channelLogoUrlDark, while the
 * SeriesItem and MyTvItem mappings use the light logo. The mapper holds no state.
 */
package app.mapper6

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import pdp.series.Programme
import streams.StreamType

@Instrumented
class ProgrammeVideoMetaDataMapper : Transformer<Programme, VideoMetaData>() {

    /**
     * durationSeconds is widened to Long before multiplying by 1000, so 7200 seconds gives 7200000
     * with no Int overflow. endpoint fills both endpoint and pdpEndpoint, and contentId fills both
     * assetId and contentId. genreList and fanCriticsRating are copied into new mutable lists when
     * present and stay null otherwise. yearOfRelease becomes releaseYear, and campaign falls back
     * to groupCampaign only when assetCampaign is null.
     */
    override fun transform(toBeTransformed: Programme): VideoMetaData = VideoMetaData(
        uuid = toBeTransformed.programUuid,
        title = toBeTransformed.title,
        channelName = toBeTransformed.channelName,
        startOfCredits = toBeTransformed.startOfCredits.toLong(),
        streamType = StreamType.VOD_OTT,
        criticRatingPercentage = toBeTransformed.criticRatingPercentage,
        criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
        streamPosition = toBeTransformed.streamPosition.toLong(),
        imageUrl = toBeTransformed.landscapeImageUrl,
        id = toBeTransformed.identifier,
        assetId = toBeTransformed.contentId,
        endpoint = toBeTransformed.endpoint,
        oceanId = toBeTransformed.oceanId,
        channelId = toBeTransformed.accessChannel,
        contentId = toBeTransformed.contentId,
        privacyRestrictions = toBeTransformed.privacyRestrictions,
        pdpEndpoint = toBeTransformed.endpoint,
        campaign = toBeTransformed.assetCampaign ?: toBeTransformed.groupCampaign,
        contentNodeType = ContentType.TYPE_ASSET_PROGRAMME,
        genres = toBeTransformed.genres,
        genreList = toBeTransformed.genreList?.toMutableList(),
        subGenreList = toBeTransformed.subGenreList,
        targetAudience = toBeTransformed.targetAudience,
        dynamicContentRatings = toBeTransformed.itemDynamicContentRatings,
        advisory = toBeTransformed.advisory,
        duration = toBeTransformed.durationSeconds.toLong(),
        durationInMilliseconds = toBeTransformed.durationSeconds.toLong() * 1000,
        durationAsString = toBeTransformed.duration,
        certificate = toBeTransformed.certification,
        classification = toBeTransformed.classification,
        providerVariantId = toBeTransformed.providerVariantId,
        gracenoteId = toBeTransformed.gracenoteId,
        criticRatingIconType = toBeTransformed.criticRatingIconType,
        criticRatingIconUrl = toBeTransformed.criticRatingIconUrl,
        accessRight = toBeTransformed.accessRight,
        releaseYear = toBeTransformed.yearOfRelease,
        providerId = toBeTransformed.providerId,
        channelLogoUrl = toBeTransformed.channelLogoUrlDark,
        sectionNavigation = toBeTransformed.sectionNavigation,
        fanCriticRatings = toBeTransformed.fanCriticsRating?.toMutableList()
    )

}
