package app.pdp

import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.PdpContent
import kotlinx.serialization.Serializable
import pdp.series.Episode

/**
 * Serializable object containing all route arguments required for PdpActivity.
 *
 * Only itemBasicDetails and pdpType have to be provided; the other fields fall back to default values.
 */
@Serializable
data class PdpActivityRoute(
    override val currentEpisode: Episode? = null,
    override val itemBasicDetails: ItemBasicDetails?,
    override val assetCampaign: Campaign? = null,
    override val transitionToCollectionsArea: Boolean? = null,
    override val autoplayTimeout: Long = 0,
    val addToWatchlist: Boolean = false,
    override val privacyRestrictions: List<String>? = null,
    override val groupCampaign: Campaign? = null,
    override val pdpType: PdpType,
) : PdpContent
