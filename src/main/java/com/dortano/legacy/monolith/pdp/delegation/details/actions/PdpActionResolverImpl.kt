/*
 * Turns page arguments into the identifier used to load a product page. resolve maps the page type
 * to a content type. createAction picks the id field that type needs and wraps it in the matching
 * identifier. Any null outcome is logged at info level.
 */
package com.dortano.legacy.monolith.pdp.delegation.details.actions

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.PdpContent
import logging.Log2
import app.pdp2.seriesId
import app.report.ErrorReport
import app.model.BaseItemBasicDetails
import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest

class PdpActionResolverImpl : PdpActionResolver {
    @Suppress("CyclomaticComplexMethod")
    private fun createAction(asset: ItemBasicDetails?, contentType: ContentType): AssetId? {
        // Missing details or a null or blank endpoint yield null before any id is read, even
        // though the endpoint is not used afterwards.
        if (asset == null) return null
        val endpoint = asset.itemEndpoint
        if (endpoint.isNullOrBlank()) return null

        val providerVariantId = asset.itemProviderVariantId
        val seriesId = asset.seriesId
        val bvuid = asset.bvuid

        // Each type needs its own id to be non-blank, and any other content type gives null. For
        // example, a programme whose provider variant id is empty resolves to null and is logged
        // by resolve.
        return when (contentType) {
            // SLE and linear both key on bvuid but yield different identifier types.
            ContentType.TYPE_LINEAR -> if (bvuid.isNotNullOrBlank()) EmptyAssetIdentifier(bvuid) else null
            ContentType.TYPE_ASSET_SLE -> if (bvuid.isNotNullOrBlank()) NodeIdRequest(bvuid) else null
            ContentType.TYPE_ASSET_PROGRAMME -> if (providerVariantId.isNotNullOrBlank()) AssetId.ContentAssetId(providerVariantId) else null
            ContentType.TYPE_CATALOGUE_SERIES -> if (seriesId.isNotNullOrBlank()) AssetId.ChannelAssetId(seriesId) else null
            else -> null
        }
    }

    // Collection models fall back to their node id when no id is set.
    private val ItemBasicDetails.bvuid: String?
        get() = when (this) {
            is CollectionAssetUiModel -> id() ?: nodeId
            is BaseItemBasicDetails -> id()
            else -> null
        }

    private fun unableToLoadMessage() = "Unable to load PDP because assetType or endpoint are null"

    override fun resolve(pdpArgs: PdpContent): AssetId? {
        val assetType = pdpArgs.pdpType.toContentType()
        return createAction(pdpArgs.itemBasicDetails, assetType)
            .also {
                if (it == null) {
                    Log2.info(ErrorReport()) { unableToLoadMessage() }
                }
            }
    }

    /**
     * The when has no else branch, so it compiles only while every PdpType value has a case.
     */
    private fun PdpType.toContentType(): ContentType = when (this) {
        PdpType.Sle -> ContentType.TYPE_ASSET_SLE
        PdpType.Series -> ContentType.TYPE_CATALOGUE_SERIES
        PdpType.Programme -> ContentType.TYPE_ASSET_PROGRAMME
        PdpType.Epg -> ContentType.TYPE_LINEAR
    }
}
