/*
 * Shortform holds one short-form item for a PDP and is read from serialized data under a fixed
 * serial name. All fields except contentId, providerVariantId and type have defaults, so missing
 * keys become null, or false for showPremiumBadge. The JSON key contentType fills type. Below the
 * constructor, the item* members of BaseItemBasicDetails are mapped onto these fields, some under
 * other names, and a few are fixed to null.
 */
package pdp.series

import app.model.BaseItemBasicDetails
import app.trailers.TrailerItem
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A shortform item shown on a PDP.
 */
@Serializable
@SerialName("com.selnelix.domain.pdp.entity.Shortform")
data class Shortform(
    override val contentId: String,
    override val providerVariantId: String?,

    val accessChannel: String? = null,
    val advisory: ArrayList<Advisory>? = null,
    val backgroundUrl: String? = null,
    val badging: Badging? = null,
    val certificate: String? = null,
    val channelLogoStyle: String? = null,
    val channelLogoUrlDark: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelName: String? = null,
    val classification: String? = null,
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingPercentage: String? = null,
    val description: String? = null,
    val duration: String? = null,
    val durationInMilliseconds: Long? = null,
    val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val endpoint: String? = null,
    val episodesAsString: String? = null,
    val fanCriticsRating: List<FanCriticRating>? = null,
    val genreList: List<String>? = null,
    val genres: String? = null,
    val groupCampaign: Campaign? = null,
    val identifier: String? = null,
    val landscapeImageUrl: String? = null,
    val privacyRestrictions: ArrayList<String>? = null,
    val providerSeriesId: String? = null,
    val seasonsAsString: String? = null,
    val sectionNavigation: String? = null,
    val seriesUuid: String? = null,
    val showPremiumBadge: Boolean = false,
    val subGenreList: List<String>? = null,
    val targetAudience: TargetAudience? = null,
    val title: String? = null,
    val titleArtUrl: String? = null,
    val titleLogoUrl: String? = null,
    @SerialName("contentType")
    val type: String,
    val uuid: String? = null,
    val videoType: String? = null,
    val year: String? = null
) : BaseItemBasicDetails() {

    // Both itemContentId and itemDownloadId return contentId, so two items with the same contentId
    // also share one download id.
    override val itemContentId: String get() = contentId

    override val fanCriticRating: List<FanCriticRating>? get() = fanCriticsRating

    override val itemAdvisory: ArrayList<Advisory>? get() = advisory

    // The asset type comes from type, which is read from the contentType key.
    override val itemAssetType: String get() = type

    override val itemBadging: Badging? get() = badging

    // Only the light logo URL is passed to the base type; channelLogoUrlDark cannot be reached
    // through BaseItemBasicDetails.
    override val itemChannelLogoUrl: String? get() = channelLogoUrlLight

    override val itemDownloadId: String get() = contentId

    override val itemDuration: String? get() = duration

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() = dynamicContentRatings

    override val itemEndpoint: String? get() = endpoint

    // This is always null, even when fanCriticsRating holds entries, because no icon URL is taken
    // from them.
    override val itemFanRatingIconUrl: String? get() = null

    override val itemFanTomatoRatingPercentage: String? get() = null

    override val itemGroupCampaign: Campaign? get() = groupCampaign

    // The landscape image serves as the item image; backgroundUrl and titleArtUrl are not used
    // here.
    override val itemImageUrl: String? get() = landscapeImageUrl

    // The ArrayList is returned typed as a read-only List. It is the same instance, not a copy.
    override val itemPrivacyRestrictions: List<String>? get() = privacyRestrictions

    override val itemProviderVariantId: String? get() = providerVariantId

    // Starring list and trailer are always null for this type, so callers must handle their
    // absence.
    override val itemStarringList: String? get() = null

    override val itemSubGenreList: List<String>? get() = subGenreList

    // The synopsis is the description field under the base type's name.
    override val itemSynopsis: String? get() = description

    override val itemTargetAudience: TargetAudience? get() = targetAudience

    override val itemTitle: String? get() = title

    override val itemTitleLogoUrl: String? get() = titleLogoUrl

    override val itemTrailerItem: TrailerItem? get() = null


    // itemAccessRight is not declared in this class, so it comes from BaseItemBasicDetails. The
    // result is true only when it equals AssetAccessRight.NONE.
    override val isPremiumAsset: Boolean get() = itemAccessRight == AssetAccessRight.NONE
}
