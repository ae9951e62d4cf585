/*
 * Registers one permission-request launcher for each ComponentActivity when its lifecycle is
 * created, and unregisters it on destroy. Every launcher reports to the single shared
 * onResultCallback, which PermissionRequester replaces on each request, so only the most recent
 * request's handler runs.
 */
package permission

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import activitylifecycle.LifecycleAwareObserver

@Instrumented
class PermissionLifecycleObserver : LifecycleAwareObserver, DefaultLifecycleObserver {

    private val launchersByOwner = mutableMapOf<LifecycleOwner, ActivityResultLauncher<String>?>()
    val launchers: Map<LifecycleOwner, ActivityResultLauncher<String>?>
        get() = launchersByOwner

    var onResultCallback: () -> Unit = { }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removing the entry and unregistering it stops the map from holding a destroyed owner and
        // its launcher.
        launchersByOwner.remove(owner)?.unregister()
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Other kinds of owner get no entry, so lookups for them return null and the requester
        // reports a failure.
        val activity = owner as? ComponentActivity ?: return
        // If registration throws, null is stored instead, so the owner has an entry but no usable
        // launcher.
        launchersByOwner[owner] = runCatching {
            activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // The granted or denied value from the contract is discarded here; callers learn
                // only that a result arrived.
                onResultCallback()
            }
        }.getOrNull()
    }
}
