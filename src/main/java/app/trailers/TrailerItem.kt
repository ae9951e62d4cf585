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
     * Access right and upcoming state are read from mainTitleInfo, not stored on the trailer
     * itself.
     */
    override fun getItemAccessRight(): AssetAccessRight = mainTitleInfo.itemAccessRight

    /**
     * Advisories and dynamic ratings are never supplied here, so callers must handle null for
     * both.
     */
    override fun getItemAdvisory(): ArrayList<Advisory>? {
        return null
    }

    override fun getItemAssetType(): String? {
        return null
    }

    override fun getItemChannelLogoUrl(): String? {
        return null
    }

    override fun getItemContentId(): String? {
        return contentId
    }

    override fun getItemDownloadId(): String? {
        // The download id is the content id, so both lookups resolve to the same asset.
        return contentId
    }

    override fun getItemDuration(): String? {
        return null
    }

    override fun getItemDynamicContentRatings(): ArrayList<DynamicContentRating>? {
        return null
    }

    override fun getItemEndpoint(): String? {
        return null
    }

    override fun getItemFanRatingIconUrl(): String? {
        return ratingIconUrl
    }

    /**
     * The tomato percentage is the raw rating string, passed through unparsed.
     */
    override fun getItemFanTomatoRatingPercentage(): String? {
        return rating
    }

    override fun getItemGroupCampaign(): Campaign? {
        return groupCampaign
    }

    override fun getItemImageUrl(): String? {
        return imageUrl
    }

    override fun getItemPrivacyRestrictions(): MutableList<String>? {
        return null
    }

    override fun getItemProviderVariantId(): String? {
        return null
    }

    override fun getItemStarringList(): String? {
        return null
    }

    /**
     * Synopsis, duration and similar detail fields are always null for trailers.
     */
    override fun getItemSynopsis(): String? {
        return null
    }

    override fun getItemTitle(): String? {
        return title
    }

    override fun getItemTitleLogoUrl(): String? {
        return null
    }

    /**
     * Returns null rather than this, since a trailer has no trailer of its own.
     */
    override fun getItemTrailerItem(): TrailerItem? {
        return null
    }

    /**
     * Follows the main title's upcoming flag, so a trailer for an unreleased title reports
     * upcoming too.
     */
    override fun isUpcoming(): Boolean = mainTitleInfo.upcoming
}
