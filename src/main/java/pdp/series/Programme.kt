/*
 * Holds the details of a single programme as decoded by kotlinx.serialization, and exposes them
 * through the item properties that BaseItemBasicDetails declares. Every constructor parameter
 * except title has a default. Absent keys in the input therefore fall back to empty strings,
 * zeros, false, empty lists or null, while a missing title makes decoding fail. The overriding
 * getters store nothing of their own. Each reads constructor values on every access, mostly
 * forwarding one field under another name or a wider type, while itemAssetType and isPremiumAsset
 * work out their value instead.
 */
package pdp.series

import app.model.BaseItemBasicDetails
import app.trailers.TrailerItem
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.AlternativeDate
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Facts
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.Serializable

/**
 * Time-like values such as displayStartTime, startTimeSeconds and endDateSecondsTimestamp default
 * to 0.0, and streamPosition defaults to 0, so a real zero cannot be told apart from an absent
 * key. marketingMessage defaults to an empty string even though its type allows null.
 */
@Serializable
data class Programme(
    override val contentId: String = "",
    override val providerVariantId: String = "",
    val accessChannel: String? = null,
    val accessRight: AssetAccessRight? = null,
    val advisory: ArrayList<Advisory>? = null,
    val alternativeDate: List<AlternativeDate>? = null,
    val assetCampaign: Campaign? = null,
    val audioDescribed: Boolean = false,
    val availabilityTxt: String? = null,
    val badging: Badging? = null,
    val cast: String? = null,
    val certification: String = "",
    val channelLogoUrlDark: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelName: String = "",
    val classification: String = "",
    val collections: List<PdpCollectionItem>? = null,
    val collectionsTitle: String = "",
    val collectionsType: ContentSection? = null,
    val contentSegments: List<String> = emptyList<String>(),
    val criticRatingFilteredPercentage: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingPercentage: String? = null,
    val description: String? = null,
    val displayStartTime: Double = 0.0,
    val duration: String? = null,
    val durationSeconds: Double = 0.0,
    val dynamicContentRatings: ArrayList<DynamicContentRating>? = null,
    val endDateSecondsTimestamp: Double = 0.0,
    val endpoint: String? = null,
    val fanCriticsRating: List<FanCriticRating>? = null,
    val fanRatingIconUrl: String? = null,
    val fanRatingPercentage: String? = null,
    val genreList: List<String>? = null,
    val genres: String? = null,
    val gracenoteId: String = "",
    val groupCampaign: Campaign? = null,
    val hasExpired: Boolean = false,
    val identifier: String? = null,
    val isAvailable: Boolean = false,
    val isDownloadable: Boolean = false,
    val kidsContent: Boolean = false,
    val landscapeImageUrl: String? = null,
    val marketingMessage: String? = "",
    val portraitImageUrl: String? = null,
    val privacyRestrictions: ArrayList<String>? = null,
    val programUuid: String? = null,
    val recommendations: List<Recommendation>? = null,
    val sectionNavigation: String? = null,
    val showPremiumBadge: Boolean = false,
    val startOfCredits: Double = 0.0,
    val startTimeSeconds: Double = 0.0,
    val streamPosition: Int = 0,
    val subGenreList: List<String>? = null,
    val targetAudience: TargetAudience? = null,
    val title: String,
    val titleArtUrl: String? = null,
    val titleLogoUrl: String? = null,
    val trailer: TrailerItem? = null,
    val upcoming: Boolean = false,
    val yearOfRelease: String? = null,
    val closedCaptioned: Boolean = false,
    val subtitled: Boolean = false,
    val facts: List<Facts>? = null,
    val providerId: String? = null,
) : BaseItemBasicDetails() {

    // Forwards alternativeDate unchanged under the name the base class declares.
    override val alternativeDateRelease: List<AlternativeDate>? get() {
        return alternativeDate
    }

    // Maps the constructor's fanCriticsRating onto the base property fanCriticRating; the two
    // names differ by one letter, so renaming either side needs care.
    override val fanCriticRating: List<FanCriticRating>? get() {
        return fanCriticsRating
    }

    override val itemAccessRight: AssetAccessRight? get() {
        return accessRight
    }

    override val itemAdvisory: ArrayList<Advisory>? get() {
        return advisory
    }

    override val itemAssetCampaign: Campaign? get() {
        return assetCampaign
    }

    // Reports the programme asset type from ContentType whatever data was decoded, so every
    // Programme carries the same asset type.
    override val itemAssetType: String get() {
        return ContentType.TYPE_ASSET_PROGRAMME.value
    }

    override val itemBadging: Badging? get() {
        return badging
    }

    // Only the light channel logo is exposed here; channelLogoUrlDark is not read by any override
    // in this class.
    override val itemChannelLogoUrl: String? get() {
        return channelLogoUrlLight
    }

    override val itemContentId: String get() {
        return contentId
    }

    // Typed nullable to match the base class, but never null here because contentSegments is
    // non-nullable; an absent key yields an empty list.
    override val itemContentSegments: List<String>? get() {
        return contentSegments
    }

    // Uses contentId as the download identifier, so itemDownloadId and itemContentId always return
    // the same string, which is empty when the input lacked contentId.
    override val itemDownloadId: String? get() {
        return contentId
    }

    override val itemDuration: String? get() {
        return duration
    }

    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() {
        return dynamicContentRatings
    }

    override val itemEndpoint: String? get() {
        return endpoint
    }

    override val itemFanRatingIconUrl: String? get() {
        return fanRatingIconUrl
    }

    override val itemFanTomatoRatingPercentage: String? get() {
        return fanRatingPercentage
    }

    override val itemGroupCampaign: Campaign? get() {
        return groupCampaign
    }

    // The landscape image serves as the item image; portraitImageUrl and titleArtUrl are not read
    // by any override here.
    override val itemImageUrl: String? get() {
        return landscapeImageUrl
    }

    // Returns the same ArrayList, seen through the read-only List type the base class declares.
    override val itemPrivacyRestrictions: List<String>? get() {
        return privacyRestrictions
    }

    override val itemProviderVariantId: String? get() {
        return providerVariantId
    }

    override val itemStarringList: String? get() {
        return cast
    }

    override val itemSubGenreList: List<String>? get() {
        return subGenreList
    }

    override val itemSynopsis: String? get() {
        return description
    }

    override val itemTargetAudience: TargetAudience? get() {
        return targetAudience
    }

    override val itemTitle: String get() {
        return title
    }

    override val itemTitleLogoUrl: String? get() {
        return titleLogoUrl
    }

    override val itemTrailerItem: TrailerItem? get() {
        return trailer
    }

    override fun hasAudioDescription(): Boolean {
        return audioDescribed
    }

    override val isKidsContent: Boolean get() {
        return kidsContent
    }

    // True only when accessRight equals AssetAccessRight.NONE; null or any other value gives
    // false. For example, input without an accessRight key decodes to null, so isPremiumAsset is
    // false.
    override val isPremiumAsset: Boolean get() {
        return accessRight == AssetAccessRight.NONE
    }

    override val isUpcoming: Boolean get() {
        return upcoming
    }
}
