package com.sky.sps.api.common

import com.sky.sps.api.play.payload.SpsThirdParty
import com.sky.sps.client.DeviceParams
import com.sky.sps.network.header.SpsJourneyContext

/**
 * Common params for SPS playout calls.
 *
 * @property isPrefetch Flag for prefetch calls.
 * @property journeyContext Optional journey context.
 * @property privacyRestrictions Collection of strings identifying the subscriber's privacy settings.
 * @property deviceParams Device specific details required by SPS.
 * @property thirdParties Third parties information for SPS.
 * @property timeShiftEnabled Whether time-shift is enabled.
 */
data class SpsCommonPlayoutParams(
    val isPrefetch: Boolean = false,
    val journeyContext: SpsJourneyContext? = null,
    val privacyRestrictions: List<String> = emptyList(),
    val deviceParams: DeviceParams = DeviceParams(),
    val thirdParties: List<SpsThirdParty> = emptyList(),
    val timeShiftEnabled: Boolean = false
)
