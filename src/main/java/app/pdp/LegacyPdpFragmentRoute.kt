/*
 * Carries the PDP arguments as a serializable route and serves them through PdpContent, mostly
 * under other names. Only itemBasicDetails and pdpType lack defaults, so they are the only fields
 * a caller or decoded payload must supply.
 */
package app.pdp

import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.PdpContent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pdp.series.Episode

/**
 * The serial name is fixed, so renaming or moving this class does not change the name it is
 * encoded under.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.pdp.LegacyPdpFragmentRoute")
data class LegacyPdpFragmentRoute(
    val currentEpisode: Episode? = null,
    override val itemBasicDetails: ItemBasicDetails?,
    val assetCampaign: Campaign? = null,
    val transitionToCollectionsArea: Boolean? = null,
    val autoplayTimeout: Long = 0L,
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
