/*
 * Reads the Widevine MediaDrm deviceUniqueId property and returns it as URL-safe Base64 with no
 * padding or line breaks. Reads are serialized on the companion object, so callers across all
 * instances open one MediaDrm at a time. Each read builds a fresh MediaDrm and releases it in a
 * finally block. An unsupported scheme becomes DrmError, while a state or argument error from the
 * property read yields an empty string.
 */
package com.sky.core.player.sdk.util

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.util.Base64
import com.sky.core.player.sdk.di.DrmModule.WIDEVINE_UUID
import com.sky.core.player.sdk.exception.DrmError

class UniqueDeviceIdProviderImpl : UniqueDeviceIdProvider {
    private val mediaDrmFactory: () -> MediaDrm? = { MediaDrm(WIDEVINE_UUID) }
    private val encoder: (ByteArray, Int) -> String = Base64::encodeToString
    override val uniqueDeviceId: String
        @Throws(DrmError::class)
        get() {
            synchronized(Companion) {
                return this.readDeviceId()
            }
        }

    @Throws(DrmError::class)
    private fun readDeviceId(): String {
        var drm: MediaDrm? = null
        try {
            var decoded: ByteArray? = null

            try {
                drm = (mediaDrmFactory() as MediaDrm)
                decoded = try {
                    drm.getPropertyByteArray("deviceUniqueId")
                } catch (err: MediaDrm.MediaDrmStateException) {
                    // A failed property read falls back to empty bytes, which end as an empty id
                    // rather than an error.
                    EMPTY_BYTES
                } catch (err: IllegalArgumentException) {
                    EMPTY_BYTES
                }
            } catch (err: UnsupportedSchemeException) {
                throw DrmError("DrmNotSupported")
            }

            // NO_WRAP | URL_SAFE | NO_PADDING
            return if (decoded?.isNotEmpty() == true) encoder(
                decoded as ByteArray,
                2 or 8 or 1
            ) else ""
        } finally {
            // drm stays null when construction throws, so only a MediaDrm that was actually
            // created gets released, including when DrmError is thrown.
            if (drm != null) {
                (drm as MediaDrm).releaseDrm()
            }

        }
    }

    companion object {
        private val EMPTY_BYTES = ByteArray(0)
    }
}
