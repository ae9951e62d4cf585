package com.dortano.legacy.monolith.pdp.viewmodel

import com.galratec.analytics.sponsortracking.SponsorEntityId

/**
 * Data class: equality and hashCode cover id plus all three tracking fields.
 */
data class PdpSponsorEntityId(
    private val id: String,
    override val campaignTrackingId: String?,
    override val pixelFreeWheelUrl: String?,
    override val pixelThirdPartyUrl: String?
) : SponsorEntityId
