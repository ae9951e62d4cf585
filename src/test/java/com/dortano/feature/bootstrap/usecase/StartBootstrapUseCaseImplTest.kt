/*
 * Runs StartBootstrapUseCaseImpl over hand-made tasks and maintenance steps and checks the single
 * AuthResult it returns. Each Task records whether it ran, so a test can tell that maintenance
 * stopped the tasks. The last test builds the launcher activity and reads the task set the app
 * injects into the start-up view model by reflection. It then checks that set's dependency graph
 * instead of running it.
 */
package com.dortano.feature.bootstrap.usecase

import app.login.AuthResult
import app.login.AuthState
import app.login.AuthSuccess
import app.login.LoginException
import app.login.UserAuthentication
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTask
import com.dortano.core.initializers.async.InitializerTaskException
import com.dortano.core.initializers.async.MaintenanceTask
import com.dortano.core.initializers.async.getTaskClass
import com.dortano.feature.bootstrap.tasks.BootstrapTask
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.legacy.monolith.startup.LegacyStartupViewModel
import java.util.concurrent.Executor
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start-up bootstrap: maintenance first, then every task, their states mapped to one result. */
@RunWith(RobolectricTestRunner::class)
class StartBootstrapUseCaseImplTest {

    /**
     * main() is Unconfined, so code the use case sends to main runs on the caller's thread inside
     * runBlocking instead of waiting for Robolectric's main looper.
     */
    private val dispatchers = object : DispatcherProvider {
        override fun main() = Dispatchers.Unconfined
        override fun io() = Dispatchers.IO
        override fun default() = Dispatchers.Default
    }

    /**
     * run() delegates to execute(), so ran is set whichever entry point is called; work may return
     * a state or throw.
     */
    private class Task(private val work: () -> AuthState) : BootstrapTask {
        var ran = false
        override val dependencies: List<KClass<out InitializerTask<AuthState>>> = emptyList()
        override suspend fun run(): AuthState = execute()
        override suspend fun execute(): AuthState {
            ran = true
            return work()
        }
    }

    /**
     * Each call builds a fresh use case and mapper, so no state carries between cases; with no
     * maintenance given, only the tasks run.
     */
    private fun bootstrap(tasks: Set<BootstrapTask>, maintenance: Set<MaintenanceTask> = emptySet()) =
        runBlocking { StartBootstrapUseCaseImpl(dispatchers, tasks, maintenance, BootstrapResultMapper())() }

    @Test
    fun tasksStatesBecomeOneResult() {
        // One task reports true and one false, and the expected merged result is
        // AuthSuccess(true).
        assertEquals(AuthSuccess(true), bootstrap(setOf(Task { UserAuthentication(true) }, Task { UserAuthentication(false) })))
        // A force update outranks everything else the tasks report.
        val result = bootstrap(setOf(Task { UserAuthentication(true) }, Task { AuthState.Failure.ForceUpdate }))
        assertTrue(result is AuthResult.Failure.ForceUpdate)
    }

    @Test
    fun loginErrorReplacesTheOtherStates() {
        // The final assertion requires this exact cause on the result's throwable, even though the
        // other task reports ForceUpdate.
        val cause = IllegalStateException("token")
        val result = bootstrap(
            setOf(
                Task { AuthState.Failure.ForceUpdate },
                Task { throw LoginException(AuthState.Failure.InvalidAuthenticationToken(cause)) },
            ),
        )
        assertTrue(result is AuthResult.Failure.InvalidAuthenticationToken)
        assertEquals(cause, (result as AuthResult.Failure).throwable.cause)
    }

    @Test
    fun failedMaintenanceStopsTheTasks() {
        val task = Task { UserAuthentication(true) }
        // Fails at every stage it is given; the result must be GeneralError with that exception's
        // message on its cause, and the task must never run.
        val maintenance = object : MaintenanceTask {
            override suspend fun handleStage(stage: MaintenanceTask.Stage) = throw InitializerTaskException("timeout")
        }
        val result = bootstrap(setOf(task), setOf(maintenance))
        assertTrue(result is AuthResult.Failure.GeneralError)
        assertEquals("timeout", (result as AuthResult.Failure).throwable.cause?.message)
        assertFalse(task.ran)
    }

    // The task set the app component builds for the start-up screen's bootstrap: each task waits
    // only on ids (the executor's getTaskClass rule) of tasks in the set. A dependency no task has
    // (AdobeKochavaTask's BootstrapSettings) would hold that task until the executor's 60 s timeout.
    @Test
    fun everyTaskWaitsOnlyOnTasksOfTheSet() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { } // the launcher's loading worm: no Lottie loads on other threads
        LottieCompositionFactory.clearCache(app)
        // Only create() is called: that is enough for the activity to hand out its view model with
        // the injected use case.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        // Both field names must match the private fields exactly, or getDeclaredField throws
        // NoSuchFieldException.
        val bootstrap = ViewModelProvider(activity)[LegacyStartupViewModel::class.java].field("startBootstrapUseCase")
        @Suppress("UNCHECKED_CAST")
        val tasks = bootstrap.field("bootstrapTasks") as Set<BootstrapTask>

        val ids = tasks.map { it.getTaskClass() }
        // Each unmet edge becomes "TaskName -> DependencyName", so a failure lists every missing
        // dependency at once.
        val missing = tasks.flatMap { task -> task.dependencies.filterNot { it in ids }.map { "${task::class.simpleName} -> ${it.simpleName}" } }
        assertEquals(emptyList<String>(), missing)
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses.
     */
    private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
}
