/*
 * Bundles the DRM type and licence URL with optional challenge data and device id.
 */
package com.sky.core.player.sdk.data

data class DrmConfiguration(
    val type: DrmType,
    val licenceAcquisitionUrl: String,
    val customChallengeData: String?,
    val deviceId: String?
)
