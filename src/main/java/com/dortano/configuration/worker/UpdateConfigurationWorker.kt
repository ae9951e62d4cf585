/*
 * Runs one configuration refresh. It updates the app settings cache, then updates BelnoVan for the
 * next startup only if that worked, and flushes the tracker when BelnoVan was updated. The result
 * depends on the stage read from input data, which is Upgrade when the key is absent. An Upgrade
 * run returns success, a Background run with updated settings may kill the process when
 * ShouldKillAppForConfigRefresh allows it, a full update resets the WorkTimeTracker start, and
 * anything else asks WorkManager to retry. Caught exceptions are logged and give success for
 * Upgrade, retry otherwise.
 */
package com.dortano.configuration.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dortano.appsettings.usecase.UpdateAppSettingsCache
import com.dortano.configuration.tracker.ConfigurationTracker
import com.dortano.configuration.usecase.ShouldKillAppForConfigRefresh
import com.dortano.core.restart.RestartHandler
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup
import kotlinx.coroutines.coroutineScope
import logging.Log2
import provider.Provider2
import status.describeOutcome
import app.work2.WorkTimeTracker

public class UpdateConfigurationWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val updateBelnoVanForNextStartup: Provider2<UpdateBelnoVanForNextStartup>,
    private val restartHandler: Provider2<RestartHandler>,
    private val initialDelayHandler: WorkTimeTracker,
    private val shouldKillAppForConfigRefresh: ShouldKillAppForConfigRefresh,
    private val updateAppSettingsCache: UpdateAppSettingsCache,
    private val configurationTracking: ConfigurationTracker,
) : CoroutineWorker(context, workerParameters) {

    public companion object

    @Suppress("TooGenericExceptionCaught")
    override suspend fun doWork(): Result = coroutineScope {
        try {
            Log2.debug(tag = "Configuration", message = { startedMessage() })
            val isAppSettingsUpdated = updateAppSettings()
            // Short-circuit: BelnoVan is never updated when app settings failed, so
            // isBelnoVanUpdated true implies isAppSettingsUpdated true.
            val isBelnoVanUpdated = isAppSettingsUpdated && updateBelnoVan()
            Log2.debug(
                tag = "Configuration",
                message = { updatedMessage(isAppSettingsUpdated, isBelnoVanUpdated) },
            )
            if (isBelnoVanUpdated) {
                configurationTracking.flush()
            }
            when {
                // Checked first, so an Upgrade run never restarts or marks a start even if both
                // updates succeeded; the tracker flush above has already run by then.
                isUpgrade() -> {
                    Log2.debug(
                        tag = "Configuration",
                        message = { upgradeSkipMessage() },
                    )
                    Result.success()
                }

                // Needs only updated settings: for example, settings true, BelnoVan false, stage
                // Background and the kill allowed requests a restart instead of a retry.
                isAppSettingsUpdated && isBackground() &&
                    shouldKillAppForConfigRefresh() -> {
                    requestRestart()
                    Result.success()
                }

                // Reached by a Foreground run, or by a Background run whose kill was refused, when
                // both updates succeeded.
                isAppSettingsUpdated && isBelnoVanUpdated -> {
                    // Reset initial delay for next update call.
                    initialDelayHandler.markStart("UpdateConfigurationWorker")
                    Result.success()
                }

                else -> {
                    Log2.warn(
                        tag = "Configuration",
                        message = { pollingFailedMessage() },
                    )
                    // Reached when settings failed, or when settings succeeded but BelnoVan failed
                    // and no restart was requested.
                    Result.retry()
                }
            }
        } catch (e: Exception) {
            Log2.warn(
                tag = "Configuration",
                throwable = e,
                message = { pollingErrorMessage() },
            )
            if (isUpgrade()) {
                Result.success()
            } else {
                Result.retry()
            }
        }
    }

    /**
     * Re-read from input data on every access; a missing "stage" key means Upgrade.
     */
    private val stage: Stage
        get() = inputData.getString("stage")?.let {
            Stage.valueOf(it)
        } ?: Stage.Upgrade

    private fun isBackground() = stage == Stage.Background

    private fun isUpgrade() = stage == Stage.Upgrade

    private fun requestRestart() {
        restartHandler.get().killProcess()
    }

    private suspend fun updateBelnoVan(): Boolean = updateBelnoVanForNextStartup.get().update()

    private suspend fun updateAppSettings(): Boolean = updateAppSettingsCache.invoke()

    private fun startedMessage() = "UpdateConfigurationWorker($stage): started"

    private fun updatedMessage(isAppSettingsUpdated: Boolean, isBelnoVanUpdated: Boolean) =
        "UpdateConfigurationWorker($stage):\n" +
            "  AppSettings updated ${isAppSettingsUpdated.describeOutcome()}\n" +
            "  BelnoVan updated ${isBelnoVanUpdated.describeOutcome()}"

    private fun upgradeSkipMessage() =
        "UpdateConfigurationWorker($stage): Upgrade stage, skipping further actions"

    private fun pollingFailedMessage() =
        "UpdateConfigurationWorker($stage): Unable to finish polling"

    private fun pollingErrorMessage() =
        "UpdateConfigurationWorker($stage): Unable to finish polling"

    public enum class Stage {
        Background,
        Foreground,
        Upgrade,
    }
}
