package app.trailers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed to a path in another package, so this name must not change or
 * previously encoded data will stop decoding. The JSON key "mainTitleInfoType" maps to type.
 */
@Serializable
@SerialName("com.selnelix.domain.carouselTrailers.entity.MainTitleInfo")
@Instrumented
class MainTitleInfo(
    val accessRight: AssetAccessRight = AssetAccessRight.FULL,
    private val channelName: String?,
    private val contentId: String?,
    private val coppaApplies: Boolean,
    private val endpoint: String?,
    private val genres: String?,
    private val providerSeriesId: String?,
    private val providerVariantId: String?,
    private val title: String?,
    val upcoming: Boolean = false,
    val uuid: String,
    @SerialName("mainTitleInfoType")
    private var type: String?
) : ItemBasicDetails() {

    fun isNoAccessRight() = accessRight == AssetAccessRight.NONE

    override fun getItemAccessRight(): AssetAccessRight {
        return accessRight
    }

    /**
     * Trailer titles carry no advisory, ratings, images or synopsis, so these getters always
     * return null and callers must handle null.
     */
    override fun getItemAdvisory(): ArrayList<Advisory>? {
        return null
    }

    override fun getItemAssetType(): String? {
        return type
    }

    override fun getItemChannelLogoUrl(): String? {
        return null
    }

    override fun getItemContentId(): String? {
        return contentId
    }

    /**
     * The download id is the content id, so both are null together.
     */
    override fun getItemDownloadId(): String? {
        return contentId
    }

    override fun getItemDuration(): String? {
        return null
    }

    override fun getItemDynamicContentRatings(): ArrayList<DynamicContentRating>? {
        return null
    }

    override fun getItemEndpoint(): String? {
        return endpoint
    }

    override fun getItemFanRatingIconUrl(): String? {
        return null
    }

    override fun getItemFanTomatoRatingPercentage(): String? {
        return null
    }

    override fun getItemImageUrl(): String? {
        return null
    }

    override fun getItemPrivacyRestrictions(): List<String>? {
        return null
    }

    override fun getItemProviderVariantId(): String? {
        return providerVariantId
    }

    override fun getItemStarringList(): String? {
        return null
    }

    override fun getItemSynopsis(): String? {
        return null
    }

    override fun getItemTitle(): String? = title

    override fun getItemTitleLogoUrl(): String? {
        return null
    }

    override fun getItemTrailerItem(): TrailerItem? {
        return null
    }

    /**
     * A title counts as premium only when its access right is NONE, so the FULL default never
     * reads as premium.
     */
    override fun isPremiumAsset() = isNoAccessRight()

    override fun isUpcoming() = upcoming

    /**
     * channelName, coppaApplies and genres are kept but never returned by any getter; only this
     * string shows the first and last.
     */
    override fun toString(): String {
        return "accessRight = $accessRight, channelName = ${channelName}contentId = $contentId. endpoint = $endpoint, genres = $genres, providerSeriesId = $providerSeriesId, providerVariantId = $providerVariantId, title = $title, type = $type, upcoming = $upcoming, uuid = $uuid"
    }

}
