/*
 * Background job that reads the app's profile status and the base APK optimization info, then
 * records both as one analytics event. doWork fetches the status first, then the APK info, passes
 * both to trackProfileStatus and reports success, all inside an async trace section.
 */
package com.dortano.feature.bootstrap.worker

import android.content.Context
import androidx.tracing.Trace
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.bootstrap.usecase.ApkOptimizationInfo
import com.dortano.feature.bootstrap.usecase.ApkOptimizationLogger
import com.dortano.feature.bootstrap.usecase.GetProfileStatusUseCase
import com.dortano.feature.bootstrap.usecase.ProfileStatus

@Instrumented
class ProfileVerifierWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val getProfileStatusUseCase: GetProfileStatusUseCase,
    private val getBaseApkOptimizationInfoUseCase: ApkOptimizationLogger,
    private val userTracking: AnalyticsTracker,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // The whole work runs inside an async trace section.
        Trace.beginAsyncSection("CoroutineWorker: ProfileVerifierWorker", 0)
        try {
            val status = getProfileStatusUseCase()
            val apkInfo = getBaseApkOptimizationInfoUseCase.collectApkOptimizationInfo()

            trackProfileStatus(status, apkInfo)

            // Success is returned whenever both lookups finish without throwing; the worker never
            // reports retry or failure itself.
            return Result.success()
        } finally {
            // Uses the same section name and cookie 0 as the begin call, so the section closes
            // even when a lookup throws, while the exception still propagates to WorkManager.
            Trace.endAsyncSection("CoroutineWorker: ProfileVerifierWorker", 0)
        }
    }

    private fun trackProfileStatus(
        status: ProfileStatus,
        apkInfo: ApkOptimizationInfo,
    ) {
        // Flattens both results into one event recorded with the strings MobileTracking and
        // profileStatus and six keys, three taken from status and three from apkInfo.
        userTracking.recordEvent(
            "MobileTracking",
            "profileStatus",
            mapOf(
                "compiledWithProfile" to status.isCompiledWithProfile,
                "profileEnqueuedForCompilation" to status.hasProfileEnqueuedForCompilation,
                "status" to status.status,
                "apkIsOptimized" to apkInfo.isOptimized,
                "apkIsFullyCompiled" to apkInfo.isFullyCompiled,
                "apkIsVerified" to apkInfo.isVerified,
            ),
        )
    }
}
