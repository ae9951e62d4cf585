/*
 * Holds one ad's insight fields as serializable strings, each defaulting to "NA", so decoding JSON
 * that lacks a key still yields a value for it.
 */
package com.sky.core.player.common.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Six properties use the JSON key named in their SerialName annotation instead of their Kotlin
 * name; id is the only mutable property.
 */
@Serializable
data class ConvivaAdInsights(
    var id: String = "NA",
    val position: String = "NA",
    val mediaFileApiFramework: String = "NA",
    val sequence: String = "NA",
    val creativeId: String = "NA",
    val creativeName: String = "NA",
    val breakId: String = "NA",
    val advertiser: String = "NA",
    val advertiserCategory: String = "NA",
    val advertiserId: String = "NA",
    val campaignName: String = "NA",
    val sitesection: String = "NA",
    val vcid2: String = "NA",
    val prof: String = "NA",
    val csid: String = "NA",
    val adNetworkID: String = "NA",
    val duration: String = "NA",
    @SerialName("caid")
    val adServerContentId: String = "NA",
    @SerialName("am_abvrtd")
    val abTestVariantId: String = "NA",
    @SerialName("am_abtestid")
    val abTestId: String = "NA",
    @SerialName("dealid")
    val dealId: String = "NA",
    @SerialName("dealtype")
    val dealType: String = "NA",
    @SerialName("renditionID")
    val renditionId: String = "NA",
) {

    companion object {
        /**
         * JvmField exposes this as a static field to Java; ignoreUnknownKeys makes decoding skip
         * undeclared keys instead of throwing.
         */
        @JvmField
        val json = Json { ignoreUnknownKeys = true }
    }
}
