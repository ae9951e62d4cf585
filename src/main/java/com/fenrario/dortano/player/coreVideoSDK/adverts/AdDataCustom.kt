/*
 * Holds one advert's details as an immutable value. AdvertConverter builds it from an SDK AdData
 * and wraps it in an AdvertDataWrapper together with the ad break's data.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.addon.common.ads.AdStatus
import com.sky.core.player.addon.common.ads.AdVerificationData

/**
 * Fields without defaults must be passed; adVerificationData defaults to an empty list but still
 * accepts null.
 */
data class AdDataCustom(
    val name: String?,
    val identifier: String,
    val advertiser: String?,
    val duration: Long,
    val system: String? = null,
    val streamUrl: String? = null,
    val status: AdStatus,
    val positionWithinAdBreak: AdPosition?,
    val streamFormat: String? = null,
    val clickUrl: String? = null,
    val skipOffset: Long? = null,
    val adTagUrl: String? = null,
    val features: AdFeatures?,
    val adVerificationData: List<AdVerificationData>? = emptyList(),
    val extensions: List<AdExtension> = emptyList(),
    val companions: List<CompanionAd> = emptyList()
)
