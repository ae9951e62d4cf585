/*
 * Closed set of navigation targets; each subclass carries only its target's data, so a when over
 * PdpDestination can cover every case without an else branch.
 */
package app.pdp.navigation

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.player.model.session.PlaybackOrigin

sealed class PdpDestination {
    data class Pdp constructor(val assetDetail: ItemBasicDetails, val isFromNBA: Boolean = false): PdpDestination()

    data class Upsell constructor(val assetDetail: ItemBasicDetails): PdpDestination()

    /**
     * The segment list may be null.
     */
    data class PaywallTemplate constructor(val requiredContentSegments: List<String>?): PdpDestination()

    data class OpenInfoWebPage constructor(val slug: String): PdpDestination()

    data class OpenTemplateConcurrency constructor(val assetDetail: ItemBasicDetails, val playbackOrigin: PlaybackOrigin): PdpDestination()
}
