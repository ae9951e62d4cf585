/*
 * Reads validity dates from an offline license, giving null where the license stores no date. It
 * also decides from the download's DRM security mode whether software decoding is required.
 */
package com.sky.core.player.sdk.downloads.internal.utils

import android.content.Context
import app.player3.DrmType
import com.comcast.helio.offline.OfflineLicense
import com.sky.core.player.sdk.common.PlaybackFlag
import com.sky.core.player.sdk.common.RevokedDevice
import download.DownloadOptions
import java.util.Date

/**
 * Raw expiry time in milliseconds, passed to Date as is.
 */
private fun getExpiresOnMillis(offlineLicense: OfflineLicense): Long =
    offlineLicense.k()
private fun getValidFromMillis(offlineLicense: OfflineLicense): Long =
    offlineLicense.y()

internal fun OfflineLicense.expiresOnDate(): Date? {
    return toDateOrNull { getExpiresOnMillis(it) }
}

internal fun OfflineLicense.validFromDate(): Date? {
    return toDateOrNull { getValidFromMillis(it) }
}

// A timestamp of -1 means the license carries no such date.
private fun OfflineLicense.toDateOrNull(timeStampProvider: (OfflineLicense) -> Long): Date? {
    val timeStamp = timeStampProvider(this)
    // For example, 1000 becomes a Date one second after the epoch.
    return timeStamp.takeIf { it != -1L }?.let { Date(it) }
}

internal fun requiresSoftwareDecoding(
    context: Context,
    downloadOptions: DownloadOptions,
    drmType: DrmType
): Boolean {
    // There is no else branch, so every PlaybackFlag value must appear here. Only
    // INTERNAL_ALLOWLIST depends on the device: its answer comes from RevokedDevice for this DRM
    // type.
    return when (downloadOptions.drmSecurityLevelMode) {
        PlaybackFlag.INTERNAL_ALLOWLIST -> {
            RevokedDevice.isAllowlisted(context, drmType)
        }

        PlaybackFlag.FORCE_SW_DECODING -> true

        PlaybackFlag.USE_MAX_DEVICE_LEVEL -> false
    }
}
