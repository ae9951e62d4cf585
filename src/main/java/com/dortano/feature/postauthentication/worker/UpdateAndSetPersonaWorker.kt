/*
 * Runs as a coroutine background worker. It asks DetermineCurrentPersona for the current persona
 * and, when a persona is present, passes it to UpdateAndSetPersona. The boolean flag is true only
 * for the multiple-personas case. The whole run is wrapped in an async trace section.
 */
package com.dortano.feature.postauthentication.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.postauthentication.persona.CurrentPersonaResult
import com.dortano.feature.postauthentication.persona.DetermineCurrentPersona
import com.dortano.feature.postauthentication.persona.UpdateAndSetPersona
import androidx.tracing.Trace as AsyncTrace

@Instrumented
internal class UpdateAndSetPersonaWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val updateAndSetPersona: UpdateAndSetPersona,
    private val determineCurrentPersona: DetermineCurrentPersona,
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        val sectionName = "CoroutineWorker: UpdateAndSetPersonaWorker"
        // The name and cookie 0 must match the endAsyncSection call, or the trace section stays
        // open.
        AsyncTrace.beginAsyncSection(sectionName, 0)
        try {
            // Every branch returns Result.success(), including a missing persona, an error or an ignored
            // result, so this worker never signals retry or failure.
            when (val current = determineCurrentPersona()) {
                is CurrentPersonaResult.MultiplePersonas -> updateAndSetPersona(current.persona ?: return Result.success(), true)
                is CurrentPersonaResult.SinglePersona -> updateAndSetPersona(current.persona ?: return Result.success(), false)
                // These two cases skip the update entirely.
                CurrentPersonaResult.NoPersona,
                CurrentPersonaResult.PersonaNotInList,
                -> return Result.success()
            }
            return Result.success()
        } finally {
            // Runs in finally, so the section closes on the early returns inside the when and on
            // exceptions too.
            AsyncTrace.endAsyncSection(sectionName, 0)
        }
    }
}
