/*
 * Holds the data for one item in a collection: playback, scheduling, rating, image and navigation
 * details for a single asset. Every value comes in through the constructor, and all but one have
 * defaults, so a decoded payload may leave out almost any key. Properties marked override supply
 * members declared by AssetBase, so code that works through that base type can read them without
 * knowing this class. As a data class it gets equality, hashing and copy over all constructor
 * properties. Since every property is val, a change means calling copy rather than mutating the
 * item.
 */
package collection

import app.watchnext.PlaybackAction
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.LinkType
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

/**
 * When a key is absent, kotlinx.serialization uses the constructor default, so the defaults decide
 * what consumers see. Most text and numbers become null. accessibilityLabel, episodeName,
 * eventMonthDay and nodeId become empty strings, and the event start and duration become 0.0.
 * Flags become false, linkType becomes LinkType.Unknown, and smartCallToAction becomes
 * PlaybackAction.DEFAULT. A key sent as an explicit null still decodes to null in these nullable
 * fields. For example, a payload without episodeName yields "", while "episodeName": null yields
 * null, so readers must handle both.
 */
@Serializable
@Suppress("ReplaceNotNullAssertionWithElvisReturn")
data class CollectionItem(
    val accessChannel: String? = null,
    val accessRight: AssetAccessRight? = null,
    val accessibilityLabel: String? = "",
    val advisory: List<Advisory>? = null,
    val airTimeStamp: Int? = null,
    val airingType: String? = null,
    val assetPdpAvailabilityInfo: String? = null,
    val audioDescription: Boolean = false,
    val availabilityInfo: String? = null,
    override val badging: Badging? = null,
    val cast: String? = null,
    override val certificate: String? = null,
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
    override val displayStartTime: Double? = null,
    override val durationAsString: String? = null,
    override val durationMilliseconds: Int? = null,
    val dynamicContentRatings: List<DynamicContentRating>? = null,
    val endDateSecondsTimestamp: Double? = null,
    val endpoint: String? = null,
    val episodeName: String? = "",
    override val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val eventDurationTimeInSeconds: Double? = 0.0,
    val eventMonthDay: String? = "",
    val eventStage: String? = null,
    val eventStartTimeInSeconds: Double? = 0.0,
    // The only property without a default, so it must be present when deserializing.
    val eventTimeInfo: EventTimeInfo,
    val fanCriticRatings: List<FanCriticRating>? = null,
    val fanRatingIconUrl: String? = null,
    val fanRatingPercentage: String? = null,
    val genreList: List<String>? = null,
    val genres: String? = null,
    val graceNoteSeriesId: String? = null,
    override val gracenoteId: String? = null,
    val id: String? = null,
    val imageUrl: String? = null,
    val images: Images? = null,
    val isNow: Boolean = false,
    val linkType: LinkType = LinkType.Unknown,
    override val nodeId: String? = "",
    val nowAndNextUrl: String? = null,
    override val pageBackgroundUrl: String? = null,
    override val pageExternalUrl: String? = null,
    override val pageFallbackUrl: String? = null,
    override val pageImageUrl: String? = null,
    val pdpAvailabilityInfo: String? = null,
    val pdpEndpoint: String? = null,
    val pdpEpisodeTitle: String? = null,
    val playerTitleForEpisode: String? = null,
    val privacyRestrictions: List<String>? = null,
    override val progress: Double? = null,
    val providerSeriesId: String? = null,
    val providerVariantId: String? = null,
    val seasonAsString: String? = null,
    val seasonNumber: Int? = null,
    val sectionNavigation: String? = null,
    override val seriesId: String? = null,
    val seriesName: String? = null,
    val seriesUuid: String? = null,
    val serviceKey: String? = null,
    val showPremiumBadge: Boolean = false,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    val smartCallToAction: PlaybackAction = PlaybackAction.DEFAULT,
    override val startOfCredits: Long? = null,
    override val streamPosition: Long? = null,
    val subGenreList: List<String>? = null,
    val synopsis: String? = null,
    val targetAudience: TargetAudience? = null,
    val tileFallbackUrl: String? = null,
    val tileImageUrl: String? = null,
    val title: String? = null,
    val titleArtUrl: String? = null,
    val titleLogoUrl: String? = null,
    val type: String? = null,
    val upcoming: Boolean = false,
    val uuid: String? = null,
    val videoType: String? = null,
    val year: String? = null,
    val channelType: String? = null,
) : AssetBase()
