package collection

import app.serializers.KSerializable
import app.watchnext.PlaybackAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.LayoutType
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.selnelix.domain.node.entity.common.Images
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import pdp.series.EventTimeInfo
import player.model.SkipIntroMarkers

/**
 * Only streamPosition, linkType, isNow and showPremiumBadge lack defaults, so every construction
 * must pass them. Every other field may be omitted. Most omitted fields become null, but
 * eventMonthDay, accessibilityLabel and nodeId become empty strings, audioDescription and upcoming
 * become false, smartCallToAction becomes NO_PLAYBACK_ACTION and eventTimeInfo becomes a fresh
 * EventTimeInfo.
 */
@KSerializable
@Instrumented
public data class CollectionItem(
    val id: String? = null,
    val eventStartTimeInSeconds: Double? = null,
    val eventDurationTimeInSeconds: Double? = null,
    val eventMonthDay: String = "",
    val eventStage: String? = null,
    val channelName: String? = null,
    val channelType: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelLogoUrlDark: String? = null,
    val channelLogoStyle: String? = null,
    val pageImageUrl: String? = null,
    val pageFallbackUrl: String? = null,
    val pageBackgroundUrl: String? = null,
    val displayStartTime: Double? = null,
    val videoType: String? = null,
    val year: String? = null,
    val classification: String? = null,
    val imageUrl: String? = null,
    val title: String? = null,
    val synopsis: String? = null,
    val episodeTitle: String? = null,
    val criticRatingPercentage: String? = null,
    val certificate: String? = null,
    val cast: String? = null,
    val durationAsString: String? = null,
    val durationMilliseconds: Int? = null,
    val uuid: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val seriesId: String? = null,
    val type: String? = null,
    val tileImageUrl: String? = null,
    val pdpAvailabilityInfo: String? = null,
    val assetPdpAvailabilityInfo: String? = null,
    val pdpEndpoint: String? = null,
    val playerTitleForEpisode: String? = null,
    val pdpEpisodeTitle: String? = null,
    val seriesName: String? = null,
    val sectionNavigation: String? = null,
    val availabilityInfo: String? = null,
    val badging: Badging? = null,
    val seasonAsString: String? = null,
    val endpoint: String? = null,
    val audioDescription: Boolean = false,
    val criticRatingFilteredPercentage: String? = null,
    val nowAndNextUrl: String? = null,
    val episodeName: String? = null,
    val progress: Double? = null,
    val pageExternalUrl: String? = null,
    val airingType: String? = null,
    val airTimeStamp: Int? = null,
    val smartCallToAction: PlaybackAction = NO_PLAYBACK_ACTION,
    val criticRatingIconUrl: String? = null,
    val endDateSecondsTimestamp: Double? = null,
    val privacyRestrictions: List<String>? = null,
    val tileFallbackUrl: String? = null,
    val upcoming: Boolean = false,
    val genres: String? = null,
    val genreList: List<String>? = null,
    val subGenreList: List<String>? = null,
    val accessChannel: String? = null,
    val accessibilityLabel: String = "",
    val eventTimeInfo: EventTimeInfo = EventTimeInfo(),
    val titleLogoUrl: String? = null,
    val titleArtUrl: String? = null,
    val targetAudience: TargetAudience? = null,
    val streamPosition: Long?,
    val startOfCredits: Long? = null,
    val seriesUuid: String? = null,
    val serviceKey: String? = null,
    val accessRight: AssetAccessRight? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val providerVariantId: String? = null,
    val providerSeriesId: String? = null,
    val advisory: List<Advisory>? = null,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val dynamicContentRatings: List<DynamicContentRating>? = null,
    val gracenoteId: String? = null,
    val fanRatingPercentage: String? = null,
    val fanRatingIconUrl: String? = null,
    val fanCriticRatings: List<FanCriticRating>? = null,
    val nodeId: String = "",
    val graceNoteSeriesId: String? = null,
    val images: Images? = null,
    val contentId: String? = null,
    val linkType: LayoutType,
    val isNow: Boolean,
    val showPremiumBadge: Boolean,
) : AssetBase() {

    // Replaces the hash the data class would generate, while equals stays generated from every
    // constructor property. Equal items must hash alike, so this may only read constructor
    // properties; reading anything else, such as state held in AssetBase, could split equal items
    // across buckets. Leaving a property out keeps the contract but makes more collisions, so a
    // new constructor property should be added here too.
    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable receiver already yields 0 for null, so the elvis form
        // here and on the next line gives the same value as the bare calls below.
        var result = accessChannel?.hashCode() ?: 0
        // Each step multiplies by 31 and adds the next field. Int overflow simply wraps, so long
        // chains are fine. Reordering these lines changes every resulting hash but not whether
        // equal items match.
        result = 31 * result + (accessRight?.hashCode() ?: 0)
        result = 31 * result + accessibilityLabel.hashCode()
        // List hashes depend on element order, so the same advisories in another order give a
        // different hash. The generated equals also treats them as unequal, so the two stay in
        // step.
        result = 31 * result + advisory.hashCode()
        result = 31 * result + airTimeStamp.hashCode()
        result = 31 * result + airingType.hashCode()
        result = 31 * result + assetPdpAvailabilityInfo.hashCode()
        result = 31 * result + audioDescription.hashCode()
        result = 31 * result + availabilityInfo.hashCode()
        result = 31 * result + badging.hashCode()
        result = 31 * result + cast.hashCode()
        result = 31 * result + certificate.hashCode()
        result = 31 * result + channelLogoStyle.hashCode()
        result = 31 * result + channelLogoUrlDark.hashCode()
        result = 31 * result + channelLogoUrlLight.hashCode()
        result = 31 * result + channelName.hashCode()
        result = 31 * result + classification.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + criticRatingFilteredPercentage.hashCode()
        result = 31 * result + criticRatingPercentage.hashCode()
        result = 31 * result + criticRatingIconUrl.hashCode()
        result = 31 * result + criticRatingIconType.hashCode()
        // Double hashing follows boxed Double equality, so 0.0 and -0.0 hash apart and NaN matches
        // NaN, which agrees with how the generated equals compares these fields.
        result = 31 * result + displayStartTime.hashCode()
        result = 31 * result + durationAsString.hashCode()
        result = 31 * result + durationMilliseconds.hashCode()
        result = 31 * result + dynamicContentRatings.hashCode()
        result = 31 * result + endDateSecondsTimestamp.hashCode()
        result = 31 * result + endpoint.hashCode()
        result = 31 * result + episodeName.hashCode()
        result = 31 * result + episodeNumber.hashCode()
        result = 31 * result + episodeTitle.hashCode()
        result = 31 * result + eventDurationTimeInSeconds.hashCode()
        result = 31 * result + eventMonthDay.hashCode()
        result = 31 * result + eventStage.hashCode()
        result = 31 * result + eventStartTimeInSeconds.hashCode()
        result = 31 * result + eventTimeInfo.hashCode()
        result = 31 * result + fanCriticRatings.hashCode()
        result = 31 * result + fanRatingIconUrl.hashCode()
        result = 31 * result + fanRatingPercentage.hashCode()
        result = 31 * result + genreList.hashCode()
        result = 31 * result + genres.hashCode()
        result = 31 * result + graceNoteSeriesId.hashCode()
        result = 31 * result + gracenoteId.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + isNow.hashCode()
        result = 31 * result + linkType.hashCode()
        result = 31 * result + nodeId.hashCode()
        result = 31 * result + nowAndNextUrl.hashCode()
        result = 31 * result + pageBackgroundUrl.hashCode()
        result = 31 * result + pageExternalUrl.hashCode()
        result = 31 * result + pageFallbackUrl.hashCode()
        result = 31 * result + pageImageUrl.hashCode()
        result = 31 * result + pdpAvailabilityInfo.hashCode()
        result = 31 * result + pdpEndpoint.hashCode()
        result = 31 * result + pdpEpisodeTitle.hashCode()
        result = 31 * result + playerTitleForEpisode.hashCode()
        result = 31 * result + privacyRestrictions.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + providerSeriesId.hashCode()
        result = 31 * result + providerVariantId.hashCode()
        result = 31 * result + seasonAsString.hashCode()
        result = 31 * result + seasonNumber.hashCode()
        result = 31 * result + sectionNavigation.hashCode()
        result = 31 * result + seriesId.hashCode()
        result = 31 * result + seriesName.hashCode()
        result = 31 * result + seriesUuid.hashCode()
        result = 31 * result + serviceKey.hashCode()
        result = 31 * result + showPremiumBadge.hashCode()
        result = 31 * result + skipIntroMarkers.hashCode()
        result = 31 * result + smartCallToAction.hashCode()
        result = 31 * result + startOfCredits.hashCode()
        // streamPosition has no default in the constructor, yet it is still nullable, so a null
        // here contributes 0 like the optional fields.
        result = 31 * result + streamPosition.hashCode()
        result = 31 * result + subGenreList.hashCode()
        result = 31 * result + synopsis.hashCode()
        result = 31 * result + targetAudience.hashCode()
        result = 31 * result + tileFallbackUrl.hashCode()
        result = 31 * result + tileImageUrl.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + titleArtUrl.hashCode()
        result = 31 * result + titleLogoUrl.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + upcoming.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + videoType.hashCode()
        result = 31 * result + year.hashCode()
        // channelType comes last even though it is declared near the top; only the position in
        // this chain matters for the value, not the declaration order.
        result = 31 * result + channelType.hashCode()
        return result
    }
}
