/*
 * Gives the cached capability file inside the app's files directory, with its name chosen by
 * device type: FireTV and AndroidTV each get their own name, while Tablet and Mobile share one.
 */
package com.sky.core.player.sdk.common

import android.content.Context
import java.io.File

internal fun Context.getCapabilityFile(): File = resolveCapabilityFile(this)

private fun resolveCapabilityFile(context: Context): File {
    val filesDir: File = context.filesDir
    val fileName: String = when (context.getDeviceType()) {
        DeviceType.FireTV -> "new_firetv_device_capabilities"
        DeviceType.AndroidTV -> "new_androidtv_device_capabilities"
        DeviceType.Tablet, DeviceType.Mobile -> "new_android_device_capabilities"
    }
    return File(filesDir, fileName)
}
