/*
 * Answers two feature questions from runtime permission grants, rechecked on every read: location
 * availability and notification enablement.
 */
package app.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.appinfo.FeatureSupport

internal class PermissionChecker(
    private val context: Context,
) : FeatureSupport {
    private fun hasPermission(manifestPermissionKey: String): Boolean =
        ContextCompat.checkSelfPermission(context, manifestPermissionKey) == PackageManager.PERMISSION_GRANTED

    override val isAvailable: Boolean
        get() = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

    override val isEnabled: Boolean
        get() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                hasPermission(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                true
            }
}
