/*
 * Read-only contract for the data a Pdp opens with: item details, Pdp type, autoplay and start
 * position, campaigns, next episode and labels.
 */
package com.dortano.legacy.monolith.pdp

import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import pdp.series.Episode

interface PdpContent {
    val itemBasicDetails: ItemBasicDetails?
    val pdpType: PdpType
    val autoPlay: Boolean?
    val startPositionMillis: Long
    val campaign: Campaign?
    val fallbackCampaign: Campaign?
    val nextEpisode: Episode?
    val labels: List<String>?
}
