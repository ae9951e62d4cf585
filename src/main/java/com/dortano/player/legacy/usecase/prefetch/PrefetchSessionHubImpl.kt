/*
 * Turns a stream of session commands into prefetch start and cancel calls while the hub is
 * enabled. enable launches one collecting coroutine on the IO dispatcher of the given scope, and
 * disable cancels it. Consecutive equal commands are dropped. Each remaining command passes
 * through the collector into execute, which picks the start or cancel use case by command type.
 */
package com.dortano.player.legacy.usecase.prefetch

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.legacy.usecase.PrefetchChannelUseCase
import hub.PrefetchSessionHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import prefetch.PrefetchCommand
import prefetch.SessionCommand

@Instrumented
internal class PrefetchSessionHubImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val observePrefetchActionsUseCase: PrefetchChannelUseCase,
    private val startPrefetchSessionUseCase: StartPrefetchSessionUseCase,
    private val cancelPrefetchSessionUseCase: CancelPrefetchSessionUseCase,
) : PrefetchSessionHub {

    private var observeJob: Job? = null
    private var actionJob: Job? = null

    private suspend fun execute(action: SessionCommand) {
        when (action) {
            is SessionCommand.Start -> {
                startPrefetchSessionUseCase(StartPrefetchSessionUseCase.Params(action.coreSessionItem))
            }

            is PrefetchCommand.Cancel -> {
                // Cancel is forwarded only through runIfValid, which passes on the session id it
                // yields.
                action.prefetchSessionId.runIfValid {
                    cancelPrefetchSessionUseCase(
                        CancelPrefetchSessionUseCase.Params(it),
                    )
                }
            }
        }
    }

    private fun observePrefetchActions() {
        // Cancelling the previous job first keeps a repeated enable from leaving two collectors
        // feeding execute at the same time.
        observeJob?.cancel()
        observeJob = scope.launch(dispatcherProvider.io()) {
            observePrefetchActionsUseCase()
                .distinctUntilChanged()
                .collect(
                    PrefetchActionCollector(this, this@PrefetchSessionHubImpl),
                )
        }
    }

    override fun disable() {
        observeJob?.cancel()
        actionJob?.cancel()
        observeJob = null
        actionJob = null
    }

    override fun enable() {
        observePrefetchActions()
    }

    private class PrefetchActionCollector(
        private val scope: CoroutineScope,
        private val hub: PrefetchSessionHubImpl,
    ) : FlowCollector<SessionCommand> {
        override suspend fun emit(value: SessionCommand) {
            // The scope is the collecting coroutine itself, so a command that arrives after that
            // job was cancelled is ignored instead of executed.
            if (!scope.isActive) {
                return
            }
            hub.execute(value)
        }
    }
}
