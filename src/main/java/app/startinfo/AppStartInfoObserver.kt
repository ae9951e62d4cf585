package app.startinfo

import android.app.ActivityManager
import android.app.ApplicationStartInfo
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleObserver
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.function.Consumer

/**
 * Observer responsible for collecting and reporting app startup information on Android 15+.
 * It hooks into the [ActivityManager] to capture [ApplicationStartInfo] and logs the metadata
 * using an [AppStartInfoReporter].
 *
 * @param context The application context used to access `ActivityManager`.
 * @param featureFlags Provider for feature flag access to determine if tracking is enabled.
 * @param reporter Provider for the [AppStartInfoReporter] that logs telemetry data.
 */
@Instrumented
internal class AppStartInfoObserver(
    private val context: Context,
    private val featureFlags: nm0.a_2<FeatureFlags>,
    private val reporter: nm0.a_2<AppStartInfoReporter>
) : AppLifecycleObserver {

    /**
     * Lazy-initialized single-thread executor for executing consumer callbacks.
     */
    private val executorLazy = lazy(LazyThreadSafetyMode.NONE) {
        // NONE mode is unsynchronized, so the first access must not race with another thread.
        createExecutor()
    }

    private fun createExecutor() = Executors.newSingleThreadExecutor()

    private fun getExecutor(): ExecutorService {
        return executorLazy.value
    }

    private val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)

    /**
     * Listener that captures the [ApplicationStartInfo] event and reports it.
     */
    private val startInfoListener = object : Consumer<ApplicationStartInfo> {
        // Runs on the single-thread executor, so reports are delivered one at a time and in order.
        override fun accept(info: ApplicationStartInfo) {
            // The mapping throws IllegalArgumentException for any platform value the enums do not
            // list, and the listener is then not removed.
            reporter.get().trackAppStart(info.toAppStartInfo())
            // The start of this process is complete, so the listener is no longer needed.
            activityManager?.removeApplicationStartInfoCompletionListener(this)
        }
    }

    /**
     * Registers the [startInfoListener] if the feature flag is enabled and
     * Android version is 15 or higher.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Register listener only for Android 15+ and if feature is enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        // The flag is read only at registration; turning it off later does not remove an already
        // added listener.
        if (featureFlags.get().isEnabled(FeatureFlag.ApplicationStartInfo)) {
            // With no ActivityManager available, nothing is registered and no start info is
            // reported.
            activityManager?.addApplicationStartInfoCompletionListener(
                getExecutor(),
                startInfoListener
            )
        }
    }
}
