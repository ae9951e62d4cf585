/*
 * Reads the DRM device unique ID from a MediaDrm session and returns it as URL-safe Base64 without
 * padding or line wraps. getDrmDeviceId runs under the object's lock, opens the session from the
 * given provider or else for Widevine, and closes it in finally. A scheme that is not supported is
 * rethrown as DrmError.
 */
package com.sky.core.player.sdk.util

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.util.Base64
import com.sky.core.player.sdk.di.DrmModule
import com.sky.core.player.sdk.exception.DrmError

object HardwareUtil {
    private val EMPTY_DEVICE_ID = byteArrayOf()

    fun getDrmDeviceId(
        mediaDrmProvider: (() -> MediaDrm)? = null,
    ) : String = synchronized(this){
        var mediaDrm : MediaDrm? = null
        try {
            mediaDrm = mediaDrmProvider?.invoke() ?: MediaDrm(DrmModule.WIDEVINE_UUID)
            val uniqueId = getUniqueDeviceId(mediaDrm)
            return Base64.encodeToString(uniqueId, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        } catch (e : UnsupportedSchemeException) {
            throw DrmError("DrmNotSupported")
        } finally {
            mediaDrm?.safeClose()
        }
    }

    private fun getUniqueDeviceId(mediaDrm : MediaDrm): ByteArray {
        var deviceSerialNumber: ByteArray = EMPTY_DEVICE_ID
        try {
            // If the property is missing or the session is in a bad state, the empty array is
            // returned instead of an exception.
            deviceSerialNumber = mediaDrm.getPropertyByteArray("deviceUniqueId")
        } catch (e: MediaDrm.MediaDrmStateException) {
            // Do nothing
        } catch (e: IllegalArgumentException) {
        }
        return deviceSerialNumber
    }
}
