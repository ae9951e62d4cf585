/*
 * Swaps configuration refreshing between foreground and background work as the app lifecycle
 * changes. On start it begins uptime counting, cancels the background schedule and, through the
 * base class's bootstrap gate, schedules and runs foreground work. On stop it cancels foreground
 * work, schedules background work again and may kill the process.
 */
package configrefresh

import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import configs.Configs
import com.dortano.configuration.enforcer.UptimeState
import com.dortano.configuration.usecase.ShouldKillAppForConfigRefresh
import com.dortano.configuration.worker.ConfigurationWorkController
import com.dortano.configuration.worker.ConfigurationWorkScheduler
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.core.restart.RestartHandler

@Instrumented
class ConfigRefreshObserver(
    private val restartHandler: RestartHandler,
    private val updateConfigurationBackgroundWorkScheduler: ConfigurationWorkScheduler,
    private val updateConfigurationForegroundWorkSchedulerFactory: ConfigurationWorkController.Factory,
    private val shouldKillAppForConfigRefresh: ShouldKillAppForConfigRefresh,
    private val uptimeState: UptimeState,
    private val configs: Configs,
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(dependencies) {

    /**
     * Builds a new controller on every call, reading the foreground interval from the current
     * configs and passing it in minutes.
     */
    private fun createForegroundWork() = updateConfigurationForegroundWorkSchedulerFactory.create(
        configs.get().appConfiguration().configurationUpdate().foregroundInterval().toMinutes(),
    )

    private fun scheduleRefresh() {
        uptimeState.startCounting()
        updateConfigurationBackgroundWorkScheduler.cancel()
        runAfterBootstrap(::runForegroundRefresh)
    }

    private fun runForegroundRefresh() {
        // Inside the scope function, schedule and run resolve to the controller's own members, so
        // the work is queued and also started at once.
        createForegroundWork().run {
            schedule()
            run()
        }
    }

    private fun cancelAndRestart() {
        createForegroundWork().cancel()
        updateConfigurationBackgroundWorkScheduler.schedule()

        // The kill check follows the background scheduling, so that work is already queued before
        // the process can end.
        if (shouldKillAppForConfigRefresh()) {
            restartHandler.killProcess()
        }
    }

    override fun onStart(owner: LifecycleOwner) = runIfAllowed(::scheduleRefresh)

    override fun onStop(owner: LifecycleOwner) = runWhenBootstrapped(::cancelAndRestart)
}
