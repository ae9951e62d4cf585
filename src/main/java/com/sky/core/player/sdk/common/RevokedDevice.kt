/*
 * Describes one revoked-device entry decoded from JSON. Only drmType is required; every other
 * field defaults to null, so entries that leave keys out still decode.
 */
package com.sky.core.player.sdk.common

import android.content.Context
import app.player3.DrmType
import com.sky.core.player.sdk.util.BuildPropProviderImpl
import kotlinx.serialization.Serializable

@Serializable
data class RevokedDevice(
    val ref: String? = null,
    val description: String? = null,
    val drmType: String,
    val manufacturer: String? = null,
    val model: String? = null,
    val device: String? = null,
    val build: String? = null,
) {
    companion object {

        /**
         * Builds a fresh BuildPropProviderImpl on each call and returns true only when some entry
         * matches this device for the given DRM type.
         */
        internal fun isDeviceRevoked(context: Context, drmType: DrmType) =
            findRevokedDevice(
                context = context,
                buildPropProvider = BuildPropProviderImpl(),
                drmType
            ) != null

    }
}
