package com.dortano.feature.postauthentication.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.postauthentication.persona.CurrentPersonaResult
import com.dortano.feature.postauthentication.persona.DetermineCurrentPersona
import com.dortano.feature.postauthentication.persona.UpdateAndSetPersona
import tracing.AsyncTrace

@Instrumented
internal class UpdateAndSetPersonaWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val updateAndSetPersona: UpdateAndSetPersona,
    private val determineCurrentPersona: DetermineCurrentPersona,
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        val sectionName = "CoroutineWorker: UpdateAndSetPersonaWorker"
        // The same section name and cookie 0 must reach endAsyncSection, which the finally block
        // guarantees even on an early return or exception.
        AsyncTrace.beginAsyncSection(sectionName, 0)
        try {
            // Every branch returns Result.c(), including a missing persona, an error or an ignored
            // result, so this worker never signals retry or failure.
            when (val current = determineCurrentPersona.determine()) {
                is CurrentPersonaResult.MultiplePersonas -> updateAndSetPersona.updateAndSet(current.persona ?: return Result.c(), true)
                is CurrentPersonaResult.SinglePersona -> updateAndSetPersona.updateAndSet(current.persona ?: return Result.c(), false)
                is CurrentPersonaResult.Error,
                CurrentPersonaResult.Ignored,
                -> return Result.c()
            }
            return Result.c()
        } finally {
            AsyncTrace.endAsyncSection(sectionName, 0)
        }
    }
}
