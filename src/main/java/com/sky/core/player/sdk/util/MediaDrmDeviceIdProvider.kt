/*
 * Reads the DRM device unique ID from a MediaDrm created for DeviceIdSource.drmUuid and returns it
 * as unpadded URL-safe Base64. Calls are serialized on one lock shared by every instance, and each
 * call opens, reads and then releases its own MediaDrm.
 */
package com.sky.core.player.sdk.util

import android.media.MediaDrm
import android.os.Build
import android.media.UnsupportedSchemeException
import android.util.Base64
import com.sky.core.player.sdk.di.DeviceIdSource
import app.player.errors.DrmError

class MediaDrmDeviceIdProvider(
    private val mediaDrmProvider: () -> MediaDrm = { MediaDrm(DeviceIdSource.drmUuid) },
    private val base64Encode: (ByteArray, Int) -> String = Base64::encodeToString,
) : DeviceIdentifierProvider {

    override fun getDeviceIdentifier(): String {
        // Locking on the companion object, not on this instance, means that no two instances
        // compute an ID at the same time.
        synchronized(Companion) {
            return computeDeviceId()
        }
    }

    private fun encodeDeviceId(deviceId: ByteArray): String {
        if (deviceId.isEmpty()) {
            return "" // Return an empty string if deviceId is empty
        } else {
            return base64Encode(deviceId, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }
    }

    private fun computeDeviceId(): String {
        val drm =
            try {
                mediaDrmProvider()
            } catch (e: UnsupportedSchemeException) {
                // An unsupported scheme surfaces to callers as DrmError rather than as the
                // platform exception.
                throw DrmError("DrmNotSupported")
            }

        return try {
            val deviceId = getDeviceUniqueId(drm)
            encodeDeviceId(deviceId)
        } catch (e: UnsupportedSchemeException) {
            throw DrmError("DrmNotSupported")
        } finally {
            // The finally block releases the MediaDrm on success and on every failure path.
            releaseMediaDrm(drm)
        }
    }

    private fun getDeviceUniqueId(mediaDrm: MediaDrm): ByteArray =
        try {
            mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
        } catch (ex: MediaDrm.MediaDrmStateException) {
            // State or argument failures yield an empty array, so the encoder skips Base64 and
            // returns an empty identifier.
            EMPTY_DEVICE_ID
        } catch (ex: IllegalArgumentException) {
            EMPTY_DEVICE_ID
        }

    private fun releaseMediaDrm(mediaDrm: MediaDrm) {
        // API 28 and above use close(); older levels use release().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) mediaDrm.close() else @Suppress("DEPRECATION") mediaDrm.release()
    }

    private companion object {
        // Avoid allocating new empty arrays when deviceId could not be obtained.
        private val EMPTY_DEVICE_ID = ByteArray(0)
    }
}
