/*
 * AssetSelector variant keyed by an EmptyAssetIdentifier, with no additionalContent field.
 * copyWithContent changes only its segments and sponsor.
 */
package app.asset

import app.catalog2.AssetSponsor
import app.channel.events.EmptyAssetIdentifier

data class LinearChannelEvent(
    override val id: EmptyAssetIdentifier,
    override val userContentSegments: List<String>? = null,
    override val assetCampaign: AssetSponsor? = null,
) : AssetSelector
