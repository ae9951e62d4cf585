/*
 * Launches a runtime permission request through the launcher that PermissionLifecycleObserver
 * registered for the given activity, and reports the outcome as a Result.
 */
package permission

import androidx.activity.ComponentActivity
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result

@Instrumented
class PermissionRequester(
    private val requestPermissionLifecycleObserver: PermissionLifecycleObserver,
) {

    operator fun invoke(permission: String, activity: ComponentActivity?, onResult: (Result<Unit, Throwable>) -> Unit) {
        // A null activity, an activity never seen in onCreate, or a failed registration all give
        // null here and lead to Failure.
        val permissionLauncher = activity?.let { requestPermissionLifecycleObserver.launchers[it] }
        if (permissionLauncher != null) {
            permissionLauncher.launch(permission)
            // The handler is set after launch. It reports Success for any result, granted or
            // denied, because the observer drops the granted flag.
            requestPermissionLifecycleObserver.onResultCallback = {
                onResult(Result.Success(Unit))
            }
        } else {
            onResult(Result.Failure(Exception("Request Permission was not properly initialized.")))
        }
    }
}
