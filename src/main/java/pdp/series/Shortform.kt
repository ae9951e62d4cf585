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
    private val contentId: String,
    private val providerVariantId: String?,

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
    val criticRatingIconType: Rating.RatingIconType? = null,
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

    override fun getContentId(): String = contentId

    // The item id, the download id and the content id are always the same value, so a shortform is
    // keyed and downloaded by contentId alone.
    override fun getItemContentId(): String = getContentId()

    override fun getFanCriticRating(): List<FanCriticRating>? = fanCriticsRating

    override fun getItemAdvisory(): ArrayList<Advisory>? = advisory

    // The asset type comes from the serialized "contentType" key, which is required, so this is
    // never null.
    override fun getItemAssetType(): String = type

    override fun getItemBadging(): Badging? = badging

    // Only the light logo variant is exposed; channelLogoUrlDark is never returned through this
    // interface.
    override fun getItemChannelLogoUrl(): String? = channelLogoUrlLight

    override fun getItemDownloadId(): String = getContentId()

    override fun getItemDuration(): String? = duration

    override fun getItemDynamicContentRatings(): ArrayList<DynamicContentRating>? = dynamicContentRatings

    override fun getItemEndpoint(): String? = endpoint

    // Shortform carries no fan rating icon or tomato percentage of its own, so both are always
    // null; fan and critic data is read through getFanCriticRating instead.
    override fun getItemFanRatingIconUrl(): String? = null

    override fun getItemFanTomatoRatingPercentage(): String? = null

    override fun getItemGroupCampaign(): Campaign? = groupCampaign

    // The landscape image is the one shown for the item; backgroundUrl and titleArtUrl are not
    // used here.
    override fun getItemImageUrl(): String? = landscapeImageUrl

    override fun getItemPrivacyRestrictions(): List<String>? = privacyRestrictions

    override fun getItemProviderVariantId(): String? = getProviderVariantId()

    // Shortform has no cast list, trailer or starring data, so these hooks always answer null
    // rather than falling back to another field.
    override fun getItemStarringList(): String? = null

    override fun getItemSubGenreList(): List<String>? = subGenreList

    // The synopsis is the description field under the interface's name.
    override fun getItemSynopsis(): String? = description

    override fun getItemTargetAudience(): TargetAudience? = targetAudience

    override fun getItemTitle(): String? = title

    override fun getItemTitleLogoUrl(): String? = titleLogoUrl

    override fun getItemTrailerItem(): TrailerItem? = null

    override fun getProviderVariantId(): String? = providerVariantId

    // Premium means the access right is exactly NONE. Any other access right, or a null one, reads
    // as not premium; the showPremiumBadge field plays no part here.
    override fun isPremiumAsset(): Boolean = itemAccessRight == AssetAccessRight.NONE
}
