package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Models a goToAssetDetails payload.
 */
@JsonClass(generateAdapter = true)
data class GoToAssetDetailsData(
    @Json(name = "index") val index: Int? = null,
    @Json(name = "assetType") val assetType: String? = null,
    @Json(name = "providerVariantId") val providerVariantId: String? = null,
    @Json(name = "contentId") val contentId: String? = null,
    @Json(name = "providerSeriesId") val providerSeriesId: String? = null,
    @Json(name = "serviceKey") val serviceKey: String? = null,
    @Json(name = "endpoint") val endpoint: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "nodeId") val nodeId: String? = null,
    @Json(name = "linkInfoNodeId") val linkInfoNodeId: String? = null,
)
