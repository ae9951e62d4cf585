/*
 * Holds one asset's metadata as a kotlinx-serializable bag of constructor properties covering
 * access, ratings, scheduling, episode and series details, images and playback markers, on top of
 * AssetBase. Data enters only through the constructor or the generated serializer, and nothing in
 * the class changes it afterwards. Public properties are readable by callers. The private ones
 * have no reader outside the class, and the class has no body, so only the serializer reaches
 * them. Decoding needs nothing but eventTimeInfo; every other key may be absent and falls back to
 * its default.
 */
package collection

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.LinkType
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.selnelix.domain.node.entity.common.Images
import com.selnelix.domain.node.entity.common.Rating
import com.selnelix.domain.watchNext.entity.SmartCallToAction
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import pdp.series.EventTimeInfo
import kotlinx.serialization.Serializable
import player.model.SkipIntroMarkers

/**
 * With the serializer, a missing key and an explicit null can decode differently. For nullable
 * properties with a non-null default, such as episodeName (""), eventDurationTimeInSeconds (0.0)
 * and eventStartTimeInSeconds (0.0), leaving the key out gives the default, while
 * "episodeName":null gives null. For non-null properties with defaults, such as
 * accessibilityLabel, eventMonthDay, nodeId, linkType, smartCallToAction and the Booolean flags,
 * an absent key gives "", LinkType.Unknown, SmartCallToAction.DEFAULT or false. Under default Json
 * settings, though, an explicit null for these properties makes decoding fail. If the input has no
 * eventTimeInfo, decoding throws rather than producing a partial object. Example: decoding an
 * object that contains only eventTimeInfo gives isNow false, upcoming false, linkType Unknown and
 * title null.
 */
@Serializable
@Instrumented
class AssetMetadataController(
    private val accessChannel: String? = null,
    val accessRight: AssetAccessRight? = null,
    val accessibilityLabel: String = "",
    val advisory: List<Advisory>? = null,
    val airTimeStamp: Int? = null,
    val airingType: String? = null,
    val assetPdpAvailabilityInfo: String? = null,
    private val audioDescription: Boolean = false,
    private val availabilityInfo: String? = null,
    private val badging: Badging? = null,
    private val cast: String? = null,
    private val certificate: String? = null,
    private val channelLogoStyle: String? = null,
    private val channelLogoUrlDark: String? = null,
    private val channelLogoUrlLight: String? = null,
    private val channelName: String? = null,
    private val classification: String? = null,
    private val contentId: String? = null,
    private val criticRatingFilteredPercentage: String? = null,
    private val criticRatingPercentage: String? = null,
    private val criticRatingIconUrl: String? = null,
    private val criticRatingIconType: Rating.RatingIconType? = null,
    private val displayStartTime: Double? = null,
    private val durationAsString: String? = null,
    val durationMilliseconds: Int? = null,
    private val dynamicContentRatings: List<DynamicContentRating>? = null,
    private val endDateSecondsTimestamp: Double? = null,
    private val endpoint: String? = null,
    private val episodeName: String? = "",
    private val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    private val eventDurationTimeInSeconds: Double? = 0.0,
    private val eventMonthDay: String = "",
    private val eventStage: String? = null,
    private val eventStartTimeInSeconds: Double? = 0.0,
    // No default value, so it is always written when serializing
    val eventTimeInfo: EventTimeInfo,
    private val fanCriticRatings: List<FanCriticRating>? = null,
    private val fanRatingIconUrl: String? = null,
    private val fanRatingPercentage: String? = null,
    private val genreList: List<String>? = null,
    private val genres: String? = null,
    private val graceNoteSeriesId: String? = null,
    private val gracenoteId: String? = null,
    private val id: String? = null,
    private val imageUrl: String? = null,
    private val images: Images? = null,
    val isNow: Boolean = false,
    private val linkType: LinkType = LinkType.Unknown,
    private val nodeId: String = "",
    private val nowAndNextUrl: String? = null,
    private val pageBackgroundUrl: String? = null,
    private val pageExternalUrl: String? = null,
    private val pageFallbackUrl: String? = null,
    private val pageImageUrl: String? = null,
    private val pdpAvailabilityInfo: String? = null,
    private val pdpEndpoint: String? = null,
    private val pdpEpisodeTitle: String? = null,
    private val playerTitleForEpisode: String? = null,
    val privacyRestrictions: List<String>? = null,
    val progress: Double? = null,
    val providerSeriesId: String? = null,
    val providerVariantId: String? = null,
    val seasonAsString: String? = null,
    val seasonNumber: Int? = null,
    private val sectionNavigation: String? = null,
    val seriesId: String? = null,
    private val seriesName: String? = null,
    private val seriesUuid: String? = null,
    private val serviceKey: String? = null,
    private val showPremiumBadge: Boolean = false,
    val skipIntroMarkers: SkipIntroMarkers? = null,
    private val smartCallToAction: SmartCallToAction = SmartCallToAction.DEFAULT,
    private val startOfCredits: Long? = null,
    private val streamPosition: Long? = null,
    private val subGenreList: List<String>? = null,
    private val synopsis: String? = null,
    private val targetAudience: TargetAudience? = null,
    private val tileFallbackUrl: String? = null,
    private val tileImageUrl: String? = null,
    private val title: String? = null,
    private val titleArtUrl: String? = null,
    private val titleLogoUrl: String? = null,
    val type: String? = null,
    val upcoming: Boolean = false,
    private val uuid: String? = null,
    private val videoType: String? = null,
    private val year: String? = null,
    val channelType: String? = null,
) : AssetBase()
