package com.sky.sps.api.common

/**
 * Identify the playout via an asset id.
 */
data class AssetId(val assetId: String) : SpsContentIdentification()
