/*
 * Holds the fields of one collection group for the UI, read from JSON by the paired adapter. Every
 * constructor parameter has a default, so any subset of fields may be given. Equality and hashing
 * are written by hand so that the same three properties are left out of both, which keeps them
 * consistent.
 */
package com.dortano.legacy.collectionadapter.models

import com.selnelix.domain.collection.CollectionRailParams
import com.selnelix.domain.node.entity.Campaign
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi looks up CollectionGroupUiModelJsonAdapter in this package,
 * and that adapter's name list and reflective constructor signature must follow this parameter
 * list in order.
 */
@JsonClass(generateAdapter = true)
open class CollectionGroupUiModel(
    val id: String? = null,
    val groupId: String? = null,
    val linkId: String? = null,
    val linkIdRank: Int? = null,
    val endpoint: String? = null,
    val title: String? = null,
    val headerImageUrl: String? = null,
    val hideTitle: Boolean = false,
    val template: String? = null,
    var params: CollectionRailParams? = null,
    val railCollectionListUiModel: List<CollectionAssetUiModel>? = null,
    val viewAll: Boolean = false,
    val renderTemplate: RenderTemplate = RenderTemplate.Rail,
    val type: String? = null,
    val sectionNavigation: String? = null,
    val privacyRestrictions: List<String>? = null,
    val showPremiumBadge: Boolean = false,
    val campaign: Campaign? = null,
) {
    // Equality ignores linkId, linkIdRank and renderTemplate.
    override fun equals(other: Any?): Boolean {
        // The is-check below accepts any subclass of this open class, so a subclass instance
        // compares equal to a base instance when all the compared fields match.
        if (this === other) return true
        if (other !is CollectionGroupUiModel) return false
        if (id != other.id) return false
        if (groupId != other.groupId) return false
        if (endpoint != other.endpoint) return false
        if (title != other.title) return false
        if (headerImageUrl != other.headerImageUrl) return false
        if (hideTitle != other.hideTitle) return false
        if (template != other.template) return false
        if (params != other.params) return false
        // List equality is ordered and element-wise, so the same assets in a different order are
        // not equal, and each element's own equals decides each match.
        if (railCollectionListUiModel != other.railCollectionListUiModel) return false
        if (viewAll != other.viewAll) return false
        if (type != other.type) return false
        if (sectionNavigation != other.sectionNavigation) return false
        if (privacyRestrictions != other.privacyRestrictions) return false
        if (showPremiumBadge != other.showPremiumBadge) return false
        if (campaign != other.campaign) return false
        return true
    }

    // The hash ignores linkId, linkIdRank and renderTemplate.
    override fun hashCode(): Int {
        // This is a 31-multiplier fold in which a null field contributes 0. Each Boolean still
        // contributes its Boolean hash (1237 for false), so an all-default instance does not hash
        // to 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + (endpoint?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (headerImageUrl?.hashCode() ?: 0)
        result = 31 * result + hideTitle.hashCode()
        result = 31 * result + (template?.hashCode() ?: 0)
        // params is hashed here and compared in equals, so equal instances give equal hashes.
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (railCollectionListUiModel?.hashCode() ?: 0)
        result = 31 * result + viewAll.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (sectionNavigation?.hashCode() ?: 0)
        result = 31 * result + (privacyRestrictions?.hashCode() ?: 0)
        result = 31 * result + showPremiumBadge.hashCode()
        result = 31 * result + (campaign?.hashCode() ?: 0)
        return result
    }

    /**
     * With generateAdapter = false, the enum is left to Moshi's built-in enum adapter, which maps
     * each JSON string to the constant of that name. The model's default is Rail.
     */
    @JsonClass(generateAdapter = false)
    enum class RenderTemplate {
        SecondaryNavigation,
        Grid,
        Rail
    }
}
