/*
 * DRM settings: system type, licence URL, optional challenge data and device id.
 */
package com.sky.core.player.addon.common.playout

data class CommonDrmConfiguration(
    val type: CommonDrmType,
    val licenceAcquisitionUrl: String,
    val customChallengeData: String?,
    val deviceId: String?
)
