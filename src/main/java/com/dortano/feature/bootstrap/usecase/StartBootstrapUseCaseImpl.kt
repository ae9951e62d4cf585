/*
 * Runs startup work in two phases: every maintenance task's Start stage, then every bootstrap
 * task, each phase run concurrently on the default dispatcher. The auth states the bootstrap tasks
 * return are turned into one AuthResult by the mapper. A mutex kept in the companion object makes
 * overlapping calls, even on different instances, wait for each other. Errors caught from the
 * tasks become failure states in the result instead of being thrown, while cancellation of the
 * caller is rethrown.
 */
package com.dortano.feature.bootstrap.usecase

import androidx.tracing.traceAsync
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTaskException
import com.dortano.core.initializers.async.MaintenanceTask
import com.dortano.feature.bootstrap.tasks.BootstrapTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import logging.Log
import app.login.AuthResult
import app.login.AuthState
import app.login.LoginException

internal class StartBootstrapUseCaseImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val bootstrapTasks: Set<BootstrapTask>,
    private val maintenanceTasks: Set<MaintenanceTask>,
    private val getBootstrapResultUseCase: BootstrapResultMapper,
) : BootstrapUseCase {

    override suspend operator fun invoke(): AuthResult {
        // Only one bootstrap runs at a time.
        return mutex.withLock {
            // Unconfined starts running in the caller's thread; each task phase then moves its
            // work to the default dispatcher.
            withContext(Dispatchers.Unconfined) {
                runBootstrap()
            }
        }
    }

    private suspend fun runBootstrap(): AuthResult {
        val states = mutableListOf<AuthState>()
        return try {
            // Maintenance must finish before any bootstrap task starts; if it throws, the
            // bootstrap tasks never run and a catch block builds the result.
            traceAsync("Bootstrap: Maintenance", 0) {
                runMaintenanceTasks()
            }

            traceAsync("Bootstrap", 0) {
                // States are added only after every task has returned, so if any task throws, the
                // list is still empty and the result holds only the error state.
                states.addAll(runBootstrapTasks())
                buildResult(states)
            }
        } catch (error: LoginException) {
            Log.error(error) { "Bootstrap execution interrupted due to error: ${error.error}" }
            // A login failure replaces all states with the single state it carries.
            buildResult(listOf(error.error))
        } catch (error: InitializerTaskException) {
            Log.error(error) { "Some Bootstrap task could not start due to some error." }
            appendErrorAndBuild(states, error)
        } catch (error: Throwable) {
            // Rethrows if the coroutine was cancelled, so cancellation is not reported as a failure.
            coroutineContext.ensureActive()
            Log.error(error) { "Unable to initialise Bootstrap completely. Unexpected error." }
            appendErrorAndBuild(states, error)
        }
    }

    private suspend fun runMaintenanceTasks() {
        // awaitAll throws on the first failing task, and that failure cancels the sibling tasks in
        // this scope.
        withContext(dispatcherProvider.default()) {
            maintenanceTasks
                .map { async { it.handleStage(MaintenanceTask.Stage.Start) } }
                .awaitAll()
        }
    }

    private suspend fun runBootstrapTasks(): List<AuthState> {
        return withContext(dispatcherProvider.default()) {
            bootstrapTasks
                .map { async { it.execute() } }
                .awaitAll()
        }
    }

    private fun buildResult(states: List<AuthState>): AuthResult {
        return getBootstrapResultUseCase.toBootstrapResult(states)
    }

    private fun appendErrorAndBuild(states: MutableList<AuthState>, throwable: Throwable): AuthResult {
        // Any throwable is wrapped as a general error and appended after whatever states were
        // already collected.
        states.add(AuthState.Failure.GeneralError(throwable))
        return buildResult(states)
    }

    companion object {
        /**
         * Kept in the companion object, so one lock is shared by every instance of this class.
         */
        private val mutex = Mutex()
    }
}
