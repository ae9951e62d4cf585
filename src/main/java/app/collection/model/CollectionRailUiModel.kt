/*
 * Holds one rail of collection assets for display, with its identity, layout, header and badge
 * data. Equality and hashing use the same field subset, so two rails that differ only in linkId,
 * linkIdRank or renderTemplate compare equal and hash alike. Such rails collapse into one entry in
 * sets, maps or diffing that relies on equals.
 */
package app.collection.model

import cellparams.CellParams
import com.selnelix.domain.node.entity.Campaign
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * params is the only var, and it feeds hashCode, so changing it after the rail is stored in a
 * hash-based set or map leaves the rail under a stale hash.
 */
open class CollectionRailUiModel(
    val id: String? = null,
    val groupId: String? = null,
    val linkId: String? = null,
    val linkIdRank: Int? = null,
    val endpoint: String? = null,
    val title: String? = null,
    val headerImageUrl: String? = null,
    val hideTitle: Boolean = false,
    val template: String? = null,
    var params: CellParams? = null,
    val railCollectionListUiModel: List<CollectionAssetUiModel>? = null,
    val viewAll: Boolean = false,
    val renderTemplate: RailRenderTemplate = RailRenderTemplate.Rail,
    val type: String? = null,
    val sectionNavigation: String? = null,
    val privacyRestrictions: List<String>? = null,
    val showPremiumBadge: Boolean = false,
    val campaign: Campaign? = null,
) {
    // linkId, linkIdRank and renderTemplate are not compared
    override fun equals(other: Any?): Boolean {
        // Sixteen constructor fields exist, but only fifteen are compared below; two rails
        // differing only in linkId, linkIdRank or renderTemplate are equal.
        if (this === other) return true
        // The check is an is-check, so an instance of a subclass can equal a plain rail when the
        // compared fields match.
        if (other !is CollectionRailUiModel) return false
        if (id != other.id) return false
        if (groupId != other.groupId) return false
        if (endpoint != other.endpoint) return false
        if (title != other.title) return false
        if (headerImageUrl != other.headerImageUrl) return false
        if (hideTitle != other.hideTitle) return false
        if (template != other.template) return false
        if (params != other.params) return false
        // List equality goes element by element in order, so it depends on each asset model's own
        // equals.
        if (railCollectionListUiModel != other.railCollectionListUiModel) return false
        if (viewAll != other.viewAll) return false
        if (type != other.type) return false
        if (sectionNavigation != other.sectionNavigation) return false
        if (privacyRestrictions != other.privacyRestrictions) return false
        if (showPremiumBadge != other.showPremiumBadge) return false
        if (campaign != other.campaign) return false
        return true
    }

    // linkId, linkIdRank and renderTemplate are not hashed
    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next field's hash, with null
        // counting as 0. It covers exactly the fields compared in equals, so rails that are equal
        // always get the same hash.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + (endpoint?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (headerImageUrl?.hashCode() ?: 0)
        result = 31 * result + hideTitle.hashCode()
        result = 31 * result + (template?.hashCode() ?: 0)
        // params is both hashed and compared in equals.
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
     * Picks the layout a rail is drawn with, and defaults to Rail. It is left out of equality and
     * hashing.
     */
    enum class RailRenderTemplate {
        SecondaryNavigation,
        Grid,
        Rail,
        ;
    }
}
