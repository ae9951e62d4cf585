/*
 * Decides whether a download must use software decoding, based on the DRM security level mode in
 * its options.
 */
package com.sky.core.player.sdk.downloads.internal.utils

import android.content.Context
import com.sky.core.player.sdk.common.DrmSecurityLevelMode
import com.sky.core.player.sdk.common.RevokedDevice
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.data.DrmType

internal fun requiresSoftwareDecoding(context: Context, options: DownloadOptions, type: DrmType): Boolean =
    when (options.drmSecurityLevelMode) {
        DrmSecurityLevelMode.FORCE_SW_DECODING -> true
        DrmSecurityLevelMode.USE_MAX_DEVICE_LEVEL -> false
        // Only the allowlist mode consults the device check; the DrmType is converted by enum
        // name, so valueOf throws if the other enum lacks that name.
        DrmSecurityLevelMode.INTERNAL_ALLOWLIST -> RevokedDevice.isDeviceRevoked(context, app.player3.DrmType.valueOf(type.name))
    }
