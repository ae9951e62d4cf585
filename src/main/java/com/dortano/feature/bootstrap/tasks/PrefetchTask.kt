/*
 * Runs bootstrap prefetching in the background: run() launches a coroutine in the injected scope
 * that looks up a persona and passes it to every injected prefetch subtask concurrently, then
 * returns Success without waiting.
 */
package com.dortano.feature.bootstrap.tasks

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTask
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.bootstrap.tasks.prefetch.PrefetchTask as PrefetchSubtask
import com.dortano.feature.bootstrap.usecase.GetPersonaForPrefetchUseCase
import com.dortano.feature.localisation.LocalisationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.login.AuthState
import app.login.Success
import tracing.TraceSections
import kotlin.reflect.KClass

internal class PrefetchTask(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val initializerTaskExecutor: InitializerTaskExecutor,
    private val prefetchSubtasks: Set<PrefetchSubtask>,
    private val getPersonaForPrefetchUseCase: GetPersonaForPrefetchUseCase,
    private val localisationHandler: LocalisationHandler
) : BootstrapTask, InitializerTask<AuthState> {

    /**
     * UserAuthenticationTask is the only declared dependency of this task.
     */
    override val dependencies: List<KClass<out InitializerTask<AuthState>>> = listOf(UserAuthenticationTask::class)

    override suspend fun execute(): AuthState = initializerTaskExecutor.execute(this, Success)

    override suspend fun run(): AuthState {
        // Prefetching runs in the background; initialisation completes immediately.
        scope.launch(dispatcherProvider.main()) {
            // When localisation reports available, the coroutine returns here, so no trace section
            // opens and no subtask runs.
            if (localisationHandler.isLocalisationAvailable()) return@launch
            TraceSections.beginAsyncSection("BootstrapTask: PrefetchTask", 0)
            try {
                // A null persona skips all subtasks; otherwise each subtask gets its own async
                // child on the main dispatcher, and awaitAll suspends until every one finishes or
                // one fails.
                getPersonaForPrefetchUseCase.invoke()?.let { persona ->
                    prefetchSubtasks
                        .map { task ->
                            async(dispatcherProvider.main()) { task.prefetch(persona) }
                        }.awaitAll()
                }
            } finally {
                // Runs on success, failure or cancellation; the name and cookie 0 must match
                // beginAsyncSection to close the same section.
                TraceSections.endAsyncSection("BootstrapTask: PrefetchTask", 0)
            }
        }
        // Returned before the launched coroutine completes, so callers never see prefetch
        // outcomes.
        return Success
    }
}
