package collection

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
import app.serializers.KSerializable
import app.watchnext.PlaybackAction

/**
 * All fields are optional, with null or false defaults, so an item can be built from a partial
 * payload. Two items compare by value across every constructor property (see equals).
 */
@KSerializable
@Instrumented
data class CollectionItem(
    override val accessChannel: String? = null,
    val accessRight: AssetAccessRight? = null,
    val accessibilityLabel: String? = null,
    override val advisory: List<Advisory>? = null,
    val airTimeStamp: Int? = null,
    val airingType: String? = null,
    val assetPdpAvailabilityInfo: String? = null,
    val audioDescription: Boolean = false,
    val availabilityInfo: String? = null,
    val badging: Badging? = null,
    val cast: String? = null,
    val certificate: String? = null,
    val channelLogoStyle: String? = null,
    val channelLogoUrlDark: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelName: String? = null,
    val classification: String? = null,
    val contentId: String? = null,
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingPercentage: String? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val displayStartTime: Double? = null,
    val durationAsString: String? = null,
    val durationMilliseconds: Int? = null,
    val dynamicContentRatings: List<DynamicContentRating>? = null,
    val endDateSecondsTimestamp: Double? = null,
    val endpoint: String? = null,
    val episodeName: String? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val eventDurationTimeInSeconds: Double? = null,
    val eventMonthDay: String? = null,
    val eventStage: String? = null,
    val eventStartTimeInSeconds: Double? = null,
    val eventTimeInfo: EventTimeInfo? = null,
    val fanCriticRatings: List<FanCriticRating>? = null,
    val fanRatingIconUrl: String? = null,
    val fanRatingPercentage: String? = null,
    val genreList: List<String>? = null,
    override val genres: String? = null,
    val graceNoteSeriesId: String? = null,
    val gracenoteId: String? = null,
    override val id: String? = null,
    val imageUrl: String? = null,
    val images: Images? = null,
    val isNow: Boolean = false,
    val linkType: LayoutType? = null,
    val nodeId: String? = null,
    override val nowAndNextUrl: String? = null,
    val pageBackgroundUrl: String? = null,
    val pageExternalUrl: String? = null,
    val pageFallbackUrl: String? = null,
    val pageImageUrl: String? = null,
    val pdpAvailabilityInfo: String? = null,
    override val pdpEndpoint: String? = null,
    val pdpEpisodeTitle: String? = null,
    val playerTitleForEpisode: String? = null,
    val privacyRestrictions: List<String>? = null,
    override val progress: Double? = null,
    val providerSeriesId: String? = null,
    override val providerVariantId: String? = null,
    override val seasonAsString: String? = null,
    override val seasonNumber: Int? = null,
    val sectionNavigation: String? = null,
    val seriesId: String? = null,
    val seriesName: String? = null,
    val seriesUuid: String? = null,
    val serviceKey: String? = null,
    val showPremiumBadge: Boolean = false,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val smartCallToAction: PlaybackAction? = null,
    val startOfCredits: Long? = null,
    val streamPosition: Long? = null,
    val subGenreList: List<String>? = null,
    val synopsis: String? = null,
    val targetAudience: TargetAudience? = null,
    val tileFallbackUrl: String? = null,
    val tileImageUrl: String? = null,
    val title: String? = null,
    override val titleArtUrl: String? = null,
    override val titleLogoUrl: String? = null,
    override val type: String? = null,
    val upcoming: Boolean = false,
    val uuid: String? = null,
    val videoType: String? = null,
    val year: String? = null,
    val channelType: String? = null,
) : AssetBase() {
    // Compares every constructor property by value. Properties declared only in AssetBase are not
    // compared. The data class still generates hashCode from the constructor properties, so any
    // property added to or removed from the constructor must be added to or removed from this
    // chain too. Otherwise two items that compare equal could hash differently.
    override fun equals(other: Any?): Boolean {
        // The same instance is always equal to itself. This also covers Double fields holding NaN,
        // which would otherwise fail their own comparison below.
        if (this === other) return true
        // A null other gives a null javaClass here, so null returns false without a separate
        // check. Because a data class is final, this acts as an exact type match.
        if (javaClass != other?.javaClass) return false

        // This smart cast is safe only because the class check above has already returned for any
        // other type.
        other as CollectionItem

        // Nullable fields are equal when both are null. List fields such as advisory, genreList
        // and privacyRestrictions compare element by element in order. The Double fields
        // (displayStartTime, progress, the event-second fields) follow IEEE rules through ==, so a
        // NaN in a copy makes the two items unequal. The chain stops at the first mismatch, so the
        // order of the checks changes only speed, not the result.
        return accessChannel == other.accessChannel &&
            accessRight == other.accessRight &&
            accessibilityLabel == other.accessibilityLabel &&
            advisory == other.advisory &&
            airTimeStamp == other.airTimeStamp &&
            airingType == other.airingType &&
            assetPdpAvailabilityInfo == other.assetPdpAvailabilityInfo &&
            audioDescription == other.audioDescription &&
            availabilityInfo == other.availabilityInfo &&
            badging == other.badging &&
            cast == other.cast &&
            certificate == other.certificate &&
            channelLogoStyle == other.channelLogoStyle &&
            channelLogoUrlDark == other.channelLogoUrlDark &&
            channelLogoUrlLight == other.channelLogoUrlLight &&
            channelName == other.channelName &&
            classification == other.classification &&
            contentId == other.contentId &&
            criticRatingFilteredPercentage == other.criticRatingFilteredPercentage &&
            criticRatingPercentage == other.criticRatingPercentage &&
            criticRatingIconUrl == other.criticRatingIconUrl &&
            criticRatingIconType == other.criticRatingIconType &&
            displayStartTime == other.displayStartTime &&
            durationAsString == other.durationAsString &&
            durationMilliseconds == other.durationMilliseconds &&
            dynamicContentRatings == other.dynamicContentRatings &&
            endDateSecondsTimestamp == other.endDateSecondsTimestamp &&
            endpoint == other.endpoint &&
            episodeName == other.episodeName &&
            episodeNumber == other.episodeNumber &&
            episodeTitle == other.episodeTitle &&
            eventDurationTimeInSeconds == other.eventDurationTimeInSeconds &&
            eventMonthDay == other.eventMonthDay &&
            eventStage == other.eventStage &&
            eventStartTimeInSeconds == other.eventStartTimeInSeconds &&
            eventTimeInfo == other.eventTimeInfo &&
            fanCriticRatings == other.fanCriticRatings &&
            fanRatingIconUrl == other.fanRatingIconUrl &&
            fanRatingPercentage == other.fanRatingPercentage &&
            genreList == other.genreList &&
            genres == other.genres &&
            graceNoteSeriesId == other.graceNoteSeriesId &&
            gracenoteId == other.gracenoteId &&
            id == other.id &&
            imageUrl == other.imageUrl &&
            images == other.images &&
            isNow == other.isNow &&
            linkType == other.linkType &&
            nodeId == other.nodeId &&
            nowAndNextUrl == other.nowAndNextUrl &&
            pageBackgroundUrl == other.pageBackgroundUrl &&
            pageExternalUrl == other.pageExternalUrl &&
            pageFallbackUrl == other.pageFallbackUrl &&
            pageImageUrl == other.pageImageUrl &&
            pdpAvailabilityInfo == other.pdpAvailabilityInfo &&
            pdpEndpoint == other.pdpEndpoint &&
            pdpEpisodeTitle == other.pdpEpisodeTitle &&
            playerTitleForEpisode == other.playerTitleForEpisode &&
            privacyRestrictions == other.privacyRestrictions &&
            progress == other.progress &&
            providerSeriesId == other.providerSeriesId &&
            providerVariantId == other.providerVariantId &&
            seasonAsString == other.seasonAsString &&
            seasonNumber == other.seasonNumber &&
            sectionNavigation == other.sectionNavigation &&
            seriesId == other.seriesId &&
            seriesName == other.seriesName &&
            seriesUuid == other.seriesUuid &&
            serviceKey == other.serviceKey &&
            showPremiumBadge == other.showPremiumBadge &&
            skipIntroMarkers == other.skipIntroMarkers &&
            smartCallToAction == other.smartCallToAction &&
            startOfCredits == other.startOfCredits &&
            streamPosition == other.streamPosition &&
            subGenreList == other.subGenreList &&
            synopsis == other.synopsis &&
            targetAudience == other.targetAudience &&
            tileFallbackUrl == other.tileFallbackUrl &&
            tileImageUrl == other.tileImageUrl &&
            title == other.title &&
            titleArtUrl == other.titleArtUrl &&
            titleLogoUrl == other.titleLogoUrl &&
            type == other.type &&
            upcoming == other.upcoming &&
            uuid == other.uuid &&
            videoType == other.videoType &&
            year == other.year &&
            channelType == other.channelType
    }

}
