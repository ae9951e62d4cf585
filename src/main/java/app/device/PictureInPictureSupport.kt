/*
 * Reports whether the device declares the picture-in-picture system feature, queried from
 * PackageManager on each read.
 */
package app.device

import android.content.Context
import android.content.pm.PackageManager
import app.appinfo.ActiveFlag

internal class PictureInPictureSupport(
    private val context: Context,
) : ActiveFlag {
    override val isActive: Boolean
        get() = context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
}
