package com.sky.core.player.addon.common.internal.data

/**
 * Which player engine plays the video and its version, as analytics addons report them
 * ("playerVendor", "playerVersion").
 */
data class PlayerMetadata(
    val vendorPlayerName: String,
    val vendorPlayerVersion: String,
) {
    val vendor: String
        get() = vendorPlayerName

    val version: String
        get() = vendorPlayerVersion
}
