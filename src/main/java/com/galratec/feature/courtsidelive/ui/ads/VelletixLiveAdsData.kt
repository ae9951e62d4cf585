/*
 * Holds the nullable logo ad and an interstitial list that outside code cannot read.
 */
package com.galratec.feature.courtsidelive.ui.ads

import ads2.StaticAd

public data class VelletixLiveAdsData(
    val logoAd: StaticAd?,
    private val interstitialAds: List<StaticAd>,
)
