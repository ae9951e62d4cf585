/*
 * Holds a serializable series detail record and adapts its fields to the item contract declared by
 * BaseItemBasicDetails and PlayableItem. Every constructor parameter has a default, so
 * kotlinx.serialization treats each key as optional when decoding. Most overridden item properties
 * forward one field unchanged. A few derive their value instead: the content id and provider
 * variant id both come from seriesUuid, the download id comes from contentId, image URLs are read
 * from the nested Images object, and premium status is computed from the access right.
 */
package pdp.series

import app.trailers.TrailerItem
import app.watchnext.PlaybackAction
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.AlternativeDate
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Facts
import com.selnelix.domain.node.entity.common.Images
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import app.model.BaseItemBasicDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the type name written for polymorphic encoding, so it stays the same if the
 * class or package is renamed. Nullable fields do not all default to null: cast and
 * marketingMessage start as empty strings, and isAvailable starts as false.
 */
@Serializable
@SerialName("com.selnelix.domain.pdp.entity.Series")
data class Series(
    override val contentId: String = "",
    override val providerVariantId: String? = null,
    override val providerSeriesId: String = "",
    val accessRight: AssetAccessRight? = null,
    val advisory: ArrayList<Advisory>? = null,
    val alternativeDate: List<AlternativeDate>? = null,
    val assetCampaign: Campaign? = null,
    val availabilityTxt: String? = null,
    val availableSeasonCount: Int? = null,
    val badging: Badging? = null,
    val cast: String? = "",
    val certification: String = "",
    val channelLogoUrlDark: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelName: String = "",
    val collections: List<PdpCollectionItem>? = null,
    val collectionsTitle: String = "",
    val collectionsType: ContentSection? = null,
    val contentSegments: List<String> = emptyList(),
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingPercentage: String? = null,
    val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val endpoint: String? = null,
    val fanRatingIconUrl: String? = null,
    val fanRatingPercentage: String? = null,
    val firstEpisode: Episode? = null,
    val freeEpisodes: List<Episode>? = null,
    val freeEpisodesCount: Int? = null,
    val genreList: List<String>? = null,
    val genres: String? = null,
    val groupCampaign: Campaign? = null,
    val identifier: String? = null,
    val images: Images? = null,
    val isAvailable: Boolean? = false,
    val isSample: Boolean = false,
    val kidsContent: Boolean = false,
    val marketingMessage: String? = "",
    val privacyRestrictions: ArrayList<String>? = null,
    val recommendations: List<Recommendation>? = null,
    val reverseOrder: Boolean = false,
    val seasons: ArrayList<Season>? = null,
    val seasonsAsString: String = "",
    val seasonsViews: List<SeriesItem>? = null,
    val seriesUuid: String = "",
    val showPremiumBadge: Boolean = false,
    val smartCallToAction: PlaybackAction = PlaybackAction.DEFAULT,
    val subGenreList: List<String>? = null,
    val synopsisLong: String? = null,
    val targetAudience: TargetAudience? = null,
    val title: String = "",
    val trailer: TrailerItem? = null,
    val upcoming: Boolean = false,
    val closedCaptioned: Boolean = false,
    val subtitled: Boolean = false,
    val facts: List<Facts>? = null,
) : BaseItemBasicDetails(), PlayableItem {
    // This is a constant from ContentType, so every Series reports the same asset type whatever
    // its fields hold.
    override val itemAssetType: String
        get() = ContentType.TYPE_CATALOGUE_SERIES.value

    override val isKidsContent: Boolean get() {
        return kidsContent
    }

    override val itemAdvisory: ArrayList<Advisory>?
        get() = advisory

    override val itemFanTomatoRatingPercentage: String?
        get() = fanRatingPercentage

    override val itemStarringList: String?
        get() = cast

    override val itemSynopsis: String?
        get() = synopsisLong

    override val itemTrailerItem: TrailerItem?
        get() = trailer

    // This is true only when accessRight equals AssetAccessRight.NONE. Any other right gives
    // false, and so does a null accessRight, which is the default.
    override val isPremiumAsset: Boolean get() {
        return accessRight == AssetAccessRight.NONE
    }

    override val itemAccessRight: AssetAccessRight?
        get() = accessRight

    override val itemAssetCampaign: Campaign?
        get() = assetCampaign

    override val itemPrivacyRestrictions: List<String>?
        get() = privacyRestrictions

    override val itemBadging: Badging?
        get() = badging

    override val itemSubGenreList: List<String>?
        get() = subGenreList

    override val alternativeDateRelease: List<AlternativeDate>?
        get() = alternativeDate

    override val isUpcoming: Boolean get() {
        return upcoming
    }

    // The download id is taken from contentId, while itemContentId below reads seriesUuid. The two
    // ids can therefore differ. A record decoded without either key yields an empty string for
    // both.
    override val itemDownloadId: String
        get() = contentId

    // The safe call returns null when images is null, and also when Images has no landscape URL.
    override val itemImageUrl: String?
        get() = images?.landscapeUrl

    override val itemTitleLogoUrl: String?
        get() = images?.titleLogoUrl

    override val itemTargetAudience: TargetAudience?
        get() = targetAudience

    override val itemGroupCampaign: Campaign?
        get() = groupCampaign

    // This is always null for a series. Callers that show a running time get nothing from this
    // item.
    override val itemDuration: String?
        get() = null

    // This reads seriesUuid rather than contentId or providerSeriesId. For example, a record with
    // contentId "a" and seriesUuid "b" reports "b" here and "a" as its download id.
    override val itemContentId: String
        get() = seriesUuid

    override val itemTitle: String
        get() = title

    override val itemContentSegments: List<String>
        get() = contentSegments

    // This also returns seriesUuid, so it equals itemContentId. The providerVariantId constructor
    // field is not consulted here.
    override val itemProviderVariantId: String
        get() = seriesUuid

    override val itemEndpoint: String?
        get() = endpoint

    // Only the light-theme logo URL is returned. channelLogoUrlDark plays no part in this getter.
    override val itemChannelLogoUrl: String?
        get() = channelLogoUrlLight

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>?
        get() = dynamicContentRatings

    override val itemFanRatingIconUrl: String?
        get() = fanRatingIconUrl
}
