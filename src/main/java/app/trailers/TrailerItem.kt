/*
 * Adapts a serializable trailer entry to the ItemBasicDetails contract so that it can be shown
 * where other item details are expected. The access right and the upcoming flag are read from the
 * nested mainTitleInfo on each access. contentId serves as both the content id and the download
 * id. Base properties with no backing field here return null.
 */
package app.trailers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serial name keeps the wire format independent of this class's package
@Serializable
@SerialName("com.selnelix.domain.carouselTrailers.entity.TrailerItem")
@Instrumented
class TrailerItem(
    private val ageRating: String? = null,

    val contentId: String?,

    val durationInMilliseconds: Long = 0,
    val genre: String?,
    val groupCampaign: Campaign? = null,
    val imageUrl: String?,
    val mainTitleInfo: MainTitleInfo,
    private val popcornRating: String?,
    private val popcornRatingIconUrl: String?,
    private val rating: String?, // Exposed through getItemFanTomatoRatingPercentage()
    private val ratingIconUrl: String?, // Exposed through getItemFanRatingIconUrl()
    val streamContentType: String? = null,
    private val subGenre: String?,
    val title: String?,
    val uuId: String?,
    private val year: String?,
) : ItemBasicDetails() {

    /**
     * mainTitleInfo is a required constructor parameter, so this getter never has to handle a
     * missing parent.
     */
    override val itemAccessRight: AssetAccessRight get() = mainTitleInfo.itemAccessRight

    /**
     * Advisories, asset type, channel logo, duration, ratings, endpoint and similar details have
     * no field in this class, so these getters return null and callers see them as absent.
     */
    override val itemAdvisory: ArrayList<Advisory>? get() {
        return null
    }

    override val itemAssetType: String? get() {
        return null
    }

    override val itemChannelLogoUrl: String? get() {
        return null
    }

    override val itemContentId: String? get() {
        return contentId
    }

    /**
     * The download id is the same value as the content id, so when contentId is null both ids are
     * null.
     */
    override val itemDownloadId: String? get() {
        return contentId
    }

    override val itemDuration: String? get() {
        return null
    }

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() {
        return null
    }

    override val itemEndpoint: String? get() {
        return null
    }

    /**
     * The fan rating icon and percentage come from the private rating fields, not from the popcorn
     * rating fields.
     */
    override val itemFanRatingIconUrl: String? get() {
        return ratingIconUrl
    }

    override val itemFanTomatoRatingPercentage: String? get() {
        return rating
    }

    override val itemGroupCampaign: Campaign? get() {
        return groupCampaign
    }

    override val itemImageUrl: String? get() {
        return imageUrl
    }

    override val itemPrivacyRestrictions: MutableList<String>? get() {
        return null
    }

    override val itemProviderVariantId: String? get() {
        return null
    }

    override val itemStarringList: String? get() {
        return null
    }

    override val itemSynopsis: String? get() {
        return null
    }

    override val itemTitle: String? get() {
        return title
    }

    override val itemTitleLogoUrl: String? get() {
        return null
    }

    /**
     * This returns null rather than this, so a trailer entry never reports itself as its own
     * nested trailer.
     */
    override val itemTrailerItem: TrailerItem? get() {
        return null
    }

    override val isUpcoming: Boolean get() = mainTitleInfo.upcoming
}
