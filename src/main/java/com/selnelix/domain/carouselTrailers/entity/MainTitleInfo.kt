/*
 * Holds the title-level data that TrailerItem keeps as mainTitleInfo, and serves it through the
 * ItemBasicDetails getters. Some getters return the matching property, and the rest return null.
 * accessRight drives both hasNoAccessRight and isPremiumAsset. JSON reading and writing goes
 * through MainTitleInfoJsonAdapter, which falls back to the constructor defaults for accessRight
 * and upcoming when those keys are absent.
 */
package com.selnelix.domain.carouselTrailers.entity

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.squareup.moshi.JsonClass

/**
 * accessRight defaults to FULL and upcoming to false when not supplied. coppaApplies and uuid have
 * no default and are non-null, so they must always be given. type is the only var, so
 * getItemAssetType reflects any later reassignment.
 */
@JsonClass(generateAdapter = true)
class MainTitleInfo(
    val accessRight: AssetAccessRight = AssetAccessRight.FULL,
    val channelName: String?,
    val contentId: String?,
    val coppaApplies: Boolean,
    val endpoint: String?,
    val genres: String?,
    val providerSeriesId: String?,
    val providerVariantId: String?,
    val title: String?,
    val upcoming: Boolean = false,
    val uuid: String,
    var type: String?
) : ItemBasicDetails() {
    /**
     * This is true only for NONE. FULL and any other AssetAccessRight value give false.
     */
    val hasNoAccessRight: Boolean get() = accessRight == AssetAccessRight.NONE

    override fun getItemTrailerItem(): TrailerItem? {
        return null
    }

    override fun getItemAdvisory(): ArrayList<Advisory>? {
        return null
    }

    override fun getItemAccessRight(): AssetAccessRight {
        return accessRight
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
     * The download id and the content id are the same value, so both getters return contentId.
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

    override fun getItemPrivacyRestrictions(): MutableList<String>? {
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

    override fun getItemTitle(): String? {
        return title
    }

    override fun getItemTitleLogoUrl(): String? {
        return null
    }

    /**
     * Premium status is the inverse of having access: an item whose accessRight is NONE reports
     * true, and FULL reports false.
     */
    override fun isPremiumAsset(): Boolean {
        return hasNoAccessRight
    }

    override fun isUpcoming():
            Boolean
    {
        return upcoming
    }

    /**
     * Lists the properties as name = value pairs. coppaApplies and the derived hasNoAccessRight
     * are not included.
     */
    override fun toString(): String {
        return "accessRight = $accessRight, channelName = $channelName, " +
                "contentId = $contentId, endpoint = $endpoint, genres = $genres, providerSeriesId = $providerSeriesId, " +
                "providerVariantId = $providerVariantId, title = $title, type = $type, upcoming = $upcoming, " +
                "uuid = $uuid"
    }
}
