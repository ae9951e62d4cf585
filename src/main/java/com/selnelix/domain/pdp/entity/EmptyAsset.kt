package com.selnelix.domain.pdp.entity

import app.trailers.TrailerItem
import com.selnelix.domain.node.entity.common.Badging
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an instance can be built or deserialized from partial data;
 * getters for fields it does not hold always return null.
 */
@Serializable
data class EmptyAsset(
    private val contentId: String? = null,
    private val providerVariantId: String? = null,
    val providerSeriesId: String? = null,
    private val title: String? = null,
    private val synopsis: String? = null,
    private val imageUrl: String? = null,
    private val endpoint: String? = null,
    private val titleLogoUrl: String? = null
): ItemBasicDetails() {
    /**
     * Returning Nothing? narrows the inherited return type, so this override can only ever yield
     * null.
     */
    override fun getItemAssetType(): Nothing? = null
    override fun getItemBadging(): Badging? = null
    override fun getItemChannelLogoUrl(): String? = null
    override fun getItemContentId(): String? = contentId
    /**
     * The download id reuses contentId, so both getters always return the same value and a null
     * contentId leaves the download id null as well.
     */
    override fun getItemDownloadId(): String? = contentId
    override fun getItemDuration(): String? = null
    override fun getItemEndpoint(): String? = endpoint
    override fun getItemAdvisory(): ArrayList<Advisory>? = null
    override fun getItemImageUrl(): String? = imageUrl
    override fun getItemPrivacyRestrictions(): List<String>? = null
    override fun getItemProviderVariantId(): String? = providerVariantId
    override fun getItemStarringList(): String? = null
    override fun getItemSynopsis(): String? = synopsis
    override fun getItemTitle(): String? = title
    override fun getItemTitleLogoUrl(): String? = titleLogoUrl
    override fun getItemTrailerItem(): TrailerItem? = null
    override fun getItemTargetAudience(): TargetAudience? = null
    override fun getItemDynamicContentRatings(): ArrayList<DynamicContentRating>? = null
    override fun getItemFanRatingIconUrl(): String? = null
    override fun getItemFanTomatoRatingPercentage(): String? = null
}
