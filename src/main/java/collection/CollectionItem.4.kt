package collection

import app.watchnext.PlaybackAction
import com.selnelix.domain.common.LayoutType
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.selnelix.domain.node.entity.common.Images
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.Serializable
import pdp.series.EventTimeInfo
import player.model.SkipIntroMarkers
import com.selnelix.domain.common.AssetAccessRight

/**
 * Serializable model of one collection tile, built from a Kotlin constructor with one property per
 * field. Only accessChannel, nodeId, nowAndNextUrl, pdpAvailabilityInfo, pdpEndpoint,
 * pdpEpisodeTitle and playerTitleForEpisode are public; every other field is private and can be
 * read outside the class only through toString. Because the class is not a data class, it has no
 * generated equals, hashCode, copy or componentN. Two instances with identical fields compare
 * unequal unless RNCollectionItem supplies equality. With kotlinx.serialization, a non-nullable
 * constructor parameter without a default, such as accessibilityLabel, eventMonthDay,
 * eventTimeInfo, linkType, nodeId or smartCallToAction, must appear in the input or decoding
 * fails. The nullable ones without defaults are still required keys, though an explicit null is
 * accepted.
 */
@Serializable
class CollectionItem(
    val accessChannel: String?,
    private val accessRight: AssetAccessRight?,
    private val accessibilityLabel: String,
    private val advisory: List<Advisory>?,
    private val airTimeStamp: Int?,
    private val airingType: String?,
    private val assetPdpAvailabilityInfo: String?,
    private val audioDescription: Boolean,
    private val availabilityInfo: String?,
    private val badging: Badging?,
    private val cast: String?,
    private val certificate: String?,
    private val channelLogoStyle: String?,
    private val channelLogoUrlDark: String?,
    private val channelLogoUrlLight: String?,
    private val channelName: String?,
    private val classification: String?,
    private val contentId: String?,
    private val criticRatingFilteredPercentage: String?,
    private val criticRatingPercentage: String?,
    private val criticRatingIconUrl: String?,
    private val criticRatingIconType: Rating.CriticRatingIconType?,
    private val displayStartTime: Double?,
    private val durationAsString: String?,
    private val durationMilliseconds: Int?,
    private val dynamicContentRatings: List<DynamicContentRating>?,
    private val endDateSecondsTimestamp: Double?,
    private val endpoint: String?,
    private val episodeName: String?,
    private val episodeNumber: Int?,
    private val episodeTitle: String?,
    private val eventDurationTimeInSeconds: Double?,
    private val eventMonthDay: String,
    private val eventStage: String?,
    private val eventStartTimeInSeconds: Double?,
    private val eventTimeInfo: EventTimeInfo,
    private val fanCriticRatings: List<FanCriticRating>?,
    private val fanRatingIconUrl: String?,
    private val fanRatingPercentage: String?,
    private val genreList: List<String>?,
    private val genres: String?,
    private val graceNoteSeriesId: String?,
    private val gracenoteId: String?,
    private val id: String?,
    private val imageUrl: String?,
    private val images: Images?,
    private val isNow: Boolean,
    private val linkType: LayoutType,
    val nodeId: String,
    val nowAndNextUrl: String?,
    private val pageBackgroundUrl: String?,
    private val pageExternalUrl: String?,
    private val pageFallbackUrl: String?,
    private val pageImageUrl: String?,
    val pdpAvailabilityInfo: String?,
    val pdpEndpoint: String?,
    val pdpEpisodeTitle: String?,
    val playerTitleForEpisode: String?,
    private val privacyRestrictions: List<String>?,
    private val progress: Double?,
    private val providerSeriesId: String?,
    private val providerVariantId: String?,
    private val seasonAsString: String?,
    private val seasonNumber: Int?,
    private val sectionNavigation: String?,
    private val seriesId: String?,
    private val seriesName: String?,
    private val seriesUuid: String?,
    private val serviceKey: String?,
    private val showPremiumBadge: Boolean,
    private val skipIntroMarkers: SkipIntroMarkers?,
    private val smartCallToAction: PlaybackAction,
    private val startOfCredits: Long?,
    private val streamPosition: Long?,
    private val subGenreList: List<String>?,
    private val synopsis: String?,
    private val targetAudience: TargetAudience?,
    private val tileFallbackUrl: String?,
    private val tileImageUrl: String?,
    private val title: String?,
    private val titleArtUrl: String?,
    private val titleLogoUrl: String?,
    private val type: String?,
    private val upcoming: Boolean,
    private val uuid: String?,
    private val videoType: String?,
    private val year: String?,
    private val channelType: String?,
) : RNCollectionItem() {
    // Handwritten because a plain class gets no generated toString. Each constructor parameter
    // appears once, in declaration order, as name=value. A parameter added to, renamed in or
    // removed from the constructor must be changed here by hand as well, or the output silently
    // falls out of step with the fields. Null fields print as the text null, and lists print
    // through their own toString, so a null list and an empty one read differently: null against
    // [].
    override fun toString(): String {
        // The string is split across concatenated pieces only for line length. Some pieces end
        // with ", " and others start with " ", and every join between two fields has exactly one
        // comma and one space; new pieces must keep that. The output includes synopsis, cast,
        // images and every URL, so a single call can produce a long string.
        return "CollectionItem(accessChannel=$accessChannel, accessRight=$accessRight, accessibilityLabel=$accessibilityLabel," +
                " advisory=$advisory, airTimeStamp=$airTimeStamp, airingType=$airingType, assetPdpAvailabilityInfo=$assetPdpAvailabilityInfo, " +
                "audioDescription=$audioDescription, availabilityInfo=$availabilityInfo, badging=$badging, cast=$cast, certificate=$certificate, " +
                "channelLogoStyle=$channelLogoStyle, channelLogoUrlDark=$channelLogoUrlDark, channelLogoUrlLight=$channelLogoUrlLight, channelName=$channelName," +
                " classification=$classification, contentId=$contentId, criticRatingFilteredPercentage=$criticRatingFilteredPercentage, " +
                "criticRatingPercentage=$criticRatingPercentage, criticRatingIconUrl=$criticRatingIconUrl, criticRatingIconType=$criticRatingIconType, " +
                "displayStartTime=$displayStartTime, durationAsString=$durationAsString, durationMilliseconds=$durationMilliseconds, dynamicContentRatings=$dynamicContentRatings, " +
                "endDateSecondsTimestamp=$endDateSecondsTimestamp, endpoint=$endpoint, episodeName=$episodeName, episodeNumber=$episodeNumber, episodeTitle=$episodeTitle, " +
                "eventDurationTimeInSeconds=$eventDurationTimeInSeconds, eventMonthDay=$eventMonthDay, eventStage=$eventStage, eventStartTimeInSeconds=$eventStartTimeInSeconds, " +
                "eventTimeInfo=$eventTimeInfo, fanCriticRatings=$fanCriticRatings, fanRatingIconUrl=$fanRatingIconUrl, fanRatingPercentage=$fanRatingPercentage, " +
                "genreList=$genreList, genres=$genres, graceNoteSeriesId=$graceNoteSeriesId, gracenoteId=$gracenoteId, id=$id, imageUrl=$imageUrl, images=$images, " +
                "isNow=$isNow, linkType=$linkType, nodeId=$nodeId, nowAndNextUrl=$nowAndNextUrl, pageBackgroundUrl=$pageBackgroundUrl, pageExternalUrl=$pageExternalUrl," +
                " pageFallbackUrl=$pageFallbackUrl, pageImageUrl=$pageImageUrl, pdpAvailabilityInfo=$pdpAvailabilityInfo, pdpEndpoint=$pdpEndpoint, " +
                "pdpEpisodeTitle=$pdpEpisodeTitle, playerTitleForEpisode=$playerTitleForEpisode, privacyRestrictions=$privacyRestrictions, progress=$progress, " +
                "providerSeriesId=$providerSeriesId, providerVariantId=$providerVariantId, seasonAsString=$seasonAsString, seasonNumber=$seasonNumber, " +
                "sectionNavigation=$sectionNavigation, seriesId=$seriesId, seriesName=$seriesName, seriesUuid=$seriesUuid, serviceKey=$serviceKey, " +
                "showPremiumBadge=$showPremiumBadge, skipIntroMarkers=$skipIntroMarkers, smartCallToAction=$smartCallToAction, startOfCredits=$startOfCredits, " +
                "streamPosition=$streamPosition, subGenreList=$subGenreList, synopsis=$synopsis, targetAudience=$targetAudience, tileFallbackUrl=$tileFallbackUrl, " +
                "tileImageUrl=$tileImageUrl, title=$title, titleArtUrl=$titleArtUrl, titleLogoUrl=$titleLogoUrl, type=$type, upcoming=$upcoming, uuid=$uuid, " +
                "videoType=$videoType, year=$year, channelType=$channelType)"
    }
}
