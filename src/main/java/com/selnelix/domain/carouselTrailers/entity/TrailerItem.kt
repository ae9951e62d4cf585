/*
 * Represents one trailer entry together with the MainTitleInfo of the title it belongs to, and
 * exposes both through ItemBasicDetails getters. Trailer-specific values such as image, rating
 * icon and campaign come from the trailer's own fields. Access right and upcoming status are taken
 * from mainTitleInfo instead. The class is open, so subclasses may replace any of these getters.
 */
package com.selnelix.domain.carouselTrailers.entity

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.squareup.moshi.JsonClass

/**
 * ageRating, groupCampaign and streamContentType default to null, and durationInMilliseconds to 0.
 * mainTitleInfo is non-null and has no default, so every TrailerItem carries one.
 */
@JsonClass(generateAdapter = true)
open class TrailerItem(
    val ageRating: String? = null,
    val contentId: String?,
    val durationInMilliseconds: Long = 0,
    val genre: String?,
    val groupCampaign: Campaign? = null,
    val imageUrl: String?,
    val mainTitleInfo: MainTitleInfo,
    val popcornRating: String?,
    val popcornRatingIconUrl: String?,
    val rating: String?,
    val ratingIconUrl: String?,
    val streamContentType: String? = null,
    val subGenre: String?,
    val title: String?,
    val uuId: String?,
    val year: String?
) : ItemBasicDetails() {
    override fun getItemTrailerItem(): TrailerItem? {
        return null
    }

    override fun getItemAdvisory(): ArrayList<Advisory>? {
        return null
    }

    /**
     * Delegates to the nested title, so a mainTitleInfo built without accessRight yields FULL
     * here.
     */
    override fun getItemAccessRight(): AssetAccessRight {
        return mainTitleInfo.getItemAccessRight()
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

    /**
     * Like getItemContentId, this returns the trailer's own contentId, not mainTitleInfo's.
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
        return null
    }

    override fun getItemFanRatingIconUrl(): String? {
        return ratingIconUrl
    }

    /**
     * The tomato percentage getter returns rating, and the fan icon getter returns ratingIconUrl.
     * popcornRating and popcornRatingIconUrl are not returned by any getter here.
     */
    override fun getItemFanTomatoRatingPercentage(): String? {
        return rating
    }

    /**
     * Only this class overrides the group campaign getter. MainTitleInfo inherits it from
     * ItemBasicDetails.
     */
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

    override fun getItemSynopsis(): String? {
        return null
    }

    override fun getItemTitle(): String? {
        return title
    }

    override fun getItemTitleLogoUrl(): String? {
        return null
    }

    override fun isUpcoming():
            Boolean
    {
        // Upcoming status belongs to the main title. A missing upcoming key in its JSON makes this
        // false.
        return mainTitleInfo.upcoming
    }
}
