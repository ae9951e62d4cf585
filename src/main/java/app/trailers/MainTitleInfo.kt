/*
 * Holds a serializable description of a trailer's main title and exposes it through the
 * ItemBasicDetails properties. The overrides read the access right, content ID, endpoint, provider
 * variant ID, title and the type field, which is serialized under the name mainTitleInfoType. Each
 * other detail property, such as image, synopsis, duration and ratings, returns null.
 */
package app.trailers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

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

    /**
     * True only for NONE; a missing accessRight in the input falls back to FULL and gives false.
     */
    fun isNoAccessRight() = accessRight == AssetAccessRight.NONE

    override val itemAccessRight: AssetAccessRight get() {
        return accessRight
    }

    override val itemAdvisory: ArrayList<Advisory>? get() {
        return null
    }

    override val itemAssetType: String? get() {
        return type
    }

    override val itemChannelLogoUrl: String? get() {
        return null
    }

    override val itemContentId: String? get() {
        return contentId
    }

    override val itemDownloadId: String? get() {
        // The download ID is the content ID, so the two properties always return the same value.
        return contentId
    }

    override val itemDuration: String? get() {
        return null
    }

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() {
        return null
    }

    override val itemEndpoint: String? get() {
        return endpoint
    }

    override val itemFanRatingIconUrl: String? get() {
        return null
    }

    override val itemFanTomatoRatingPercentage: String? get() {
        return null
    }

    override val itemImageUrl: String? get() {
        return null
    }

    override val itemPrivacyRestrictions: List<String>? get() {
        return null
    }

    override val itemProviderVariantId: String? get() {
        return providerVariantId
    }

    override val itemStarringList: String? get() {
        return null
    }

    override val itemSynopsis: String? get() {
        return null
    }

    override val itemTitle: String? get() = title

    override val itemTitleLogoUrl: String? get() {
        return null
    }

    override val itemTrailerItem: TrailerItem? get() {
        return null
    }

    /**
     * An asset counts as premium exactly when the access right is NONE, so the default FULL
     * reports false.
     */
    override val isPremiumAsset get() = isNoAccessRight()

    override val isUpcoming get() = upcoming

    override fun toString(): String {
        // Joins the fields into one line of name = value pairs.
        return "accessRight = $accessRight, channelName = ${channelName}contentId = $contentId. endpoint = $endpoint, genres = $genres, providerSeriesId = $providerSeriesId, providerVariantId = $providerVariantId, title = $title, type = $type, upcoming = $upcoming, uuid = $uuid"
    }

}
