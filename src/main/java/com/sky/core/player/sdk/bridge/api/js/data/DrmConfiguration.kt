package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi
import com.sky.core.player.sdk.data.DrmType

/**
 * Data class for DRM configuration.
 *
 * @param type The type of the drm.
 * @param licenceAcquisitionUrl The license acquisition url.
 * @param customChallengeData The custom challenge data.
 * @param deviceId The device id.
 * @param headers The request headers.
 */
@JsApi
data class DrmConfiguration constructor(
    val type: Int,
    val licenceAcquisitionUrl: String,
    val customChallengeData: String,
    val deviceId: String,
    val headers: Map<String, String>?
) {

    /**
     * Maps [type] to its [DrmType].
     */
    internal val drmType: DrmType
        get() = when (type) {
            // The numeric codes come from the JS side, so each code must keep this mapping. Any
            // value other than 0, 1 or 2, including negatives, falls through to DrmType.None
            // instead of throwing.
            0 -> DrmType.PlayReady
            1 -> DrmType.Widevine
            2 -> DrmType.VGC
            else -> DrmType.None
        }
}
