/*
 * Holds a sponsor entity id with optional campaign tracking id and pixel URLs.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.galratec.analytics.sponsortracking.SponsorEntityId

/**
 * Data-class equality compares all four values, nulls included.
 */
data class PdpSponsorEntityId(
    override val id: String,
    val campaignTrackingId: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdPartyUrl: String?
) : SponsorEntityId
