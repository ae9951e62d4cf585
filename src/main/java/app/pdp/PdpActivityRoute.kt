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
    val currentEpisode: Episode? = null,
    override val itemBasicDetails: ItemBasicDetails?,
    val assetCampaign: Campaign? = null,
    val transitionToCollectionsArea: Boolean? = null,
    val autoplayTimeout: Long = 0,
    val addToWatchlist: Boolean = false,
    val privacyRestrictions: List<String>? = null,
    val groupCampaign: Campaign? = null,
    override val pdpType: PdpType,
) : PdpContent {
    override val campaign: Campaign?
        get() = groupCampaign

    override val fallbackCampaign: Campaign?
        get() = assetCampaign

    override val nextEpisode: Episode?
        get() = currentEpisode

    override val autoPlay: Boolean?
        get() = transitionToCollectionsArea

    override val startPositionMillis: Long
        get() = autoplayTimeout

    override val labels: List<String>?
        get() = privacyRestrictions
}
