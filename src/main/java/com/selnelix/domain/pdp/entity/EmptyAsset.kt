/*
 * Supplies an ItemBasicDetails whose item getters forward a few optional constructor values
 * (identifiers, text and image links) and return null for everything else, such as ratings,
 * badging, duration and trailers. Every constructor value defaults to null, so a no-argument
 * instance yields null from every getter.
 */
package com.selnelix.domain.pdp.entity

import app.trailers.TrailerItem
import com.selnelix.domain.node.entity.common.Badging
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import kotlinx.serialization.Serializable

/**
 * Only the constructor properties are serialized, private ones included; the overriding getters
 * have no backing fields, so they are recomputed after decoding rather than stored.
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
     * Typed Nothing?, so null is the only value this can ever have.
     */
    override val itemAssetType: Nothing? get() = null
    override val itemBadging: Badging? get() = null
    override val itemChannelLogoUrl: String? get() = null
    override val itemContentId: String? get() = contentId
    /**
     * Reuses contentId, so the download id always equals itemContentId.
     */
    override val itemDownloadId: String? get() = contentId
    override val itemDuration: String? get() = null
    override val itemEndpoint: String? get() = endpoint
    override val itemAdvisory: ArrayList<Advisory>? get() = null
    override val itemImageUrl: String? get() = imageUrl
    override val itemPrivacyRestrictions: List<String>? get() = null
    override val itemProviderVariantId: String? get() = providerVariantId
    override val itemStarringList: String? get() = null
    override val itemSynopsis: String? get() = synopsis
    override val itemTitle: String? get() = title
    override val itemTitleLogoUrl: String? get() = titleLogoUrl
    override val itemTrailerItem: TrailerItem? get() = null
    override val itemTargetAudience: TargetAudience? get() = null
    override val itemDynamicContentRatings: ArrayList<DynamicContentRating>? get() = null
    override val itemFanRatingIconUrl: String? get() = null
    override val itemFanTomatoRatingPercentage: String? get() = null
}
