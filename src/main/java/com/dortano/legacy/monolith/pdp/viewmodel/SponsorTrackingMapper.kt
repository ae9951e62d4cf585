/*
 * Converts a PdpSponsorEntityId into the SponsorAdInfo the sponsor tracker consumes, with no
 * lookup or suspension despite the suspend signature.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider
import javax.inject.Inject

internal class SponsorTrackingMapper @Inject constructor() : SponsorAdInfoProvider<PdpSponsorEntityId> {
    override suspend fun fetchSponsorAdInfo(id: PdpSponsorEntityId): SponsorAdInfoProvider.SponsorAdInfo {
        return SponsorAdInfoProvider.SponsorAdInfo(
            trackingId = id.id ?: "",
            freewheelInfo = SponsorAdInfoProvider.FreewheelInfo(id.pixelFreeWheelUrl, id.pixelThirdPartyUrl),
        )
    }
}
