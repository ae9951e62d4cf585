/*
 * Updates the user's details in a WorkManager coroutine job, but only when neither the entitlement
 * refresh check nor the EntitlementValidation flag asks for a refresh; otherwise it does nothing
 * and still succeeds.
 */
package com.dortano.feature.account.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase
import com.dortano.feature.entitlementsrefresh.ShouldRefreshEntitlementsUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import logging.Log
import tracing.TraceSections

@Instrumented
internal class UpdateUserDetailsWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val featureFlags: FeatureFlags,
    private val getAndUpdateUserDetailsUseCase: GetAndUpdateUserDetailsUseCase,
    private val shouldRefreshEntitlementsUseCase: ShouldRefreshEntitlementsUseCase,
) : CoroutineWorker(context, workerParameters) {

    /**
     * Returns true only if execute() is false and the flag is off. For example, execute() false
     * with the flag on makes the refresh value true, so this returns false. When execute() is
     * true, the flag is never read.
     */
    private suspend fun shouldUpdateUserDetails(): Boolean {
        val shouldRefreshEntitlements = shouldRefreshEntitlementsUseCase.execute() || featureFlags.isEnabled(FeatureFlag.EntitlementValidation)
        return shouldRefreshEntitlements.not()
    }

    override suspend fun doWork(): Result {
        TraceSections.beginAsyncSection("CoroutineWorker: UpdateUserDetailsWorker", 0)

        try {
            if (shouldUpdateUserDetails()) {
                Log.info(tag = TAG) { "Updating user details" }
                getAndUpdateUserDetailsUseCase()
            }
            // Success is returned whether or not the update ran. If the use case throws, this line
            // is skipped and control leaves through finally.
            return Result.success()
        } finally {
            TraceSections.endAsyncSection("CoroutineWorker: UpdateUserDetailsWorker", 0)
        }
    }

    private companion object {
        private const val TAG = "UpdateUserDetailsWorker"
    }
}
