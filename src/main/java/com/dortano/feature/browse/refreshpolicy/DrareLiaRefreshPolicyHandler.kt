/*
 * Builds a polling batch that keeps fetching fresh live details for one tile, following the
 * refresh link each response returns. Each run of the update lambda calls requestDrareLia, which
 * retries timeouts and retry errors with a configured delay. requestDrareLiaWithTimeout turns a
 * timeout into a reported Failure that the retry loop treats as retryable.
 */
package com.dortano.feature.browse.refreshpolicy

import android.util.Log
import app.catalog.model.Content
import app.catalog.model.DrareLia
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingManager
import com.dortano.core.polling.PollingUpdater
import com.dortano.feature.browse.RefreshDrareLiaSchedulerInput
import com.dortano.feature.browse.usecase.TileUrlUseCase
import app.provider.AppConfigProvider
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import app.drarelia.DrareLiaError
import app.drarelia.DrareLiaReportManager
import app.drarelia.DrareLiaRetryError
import common.result.Result

/**
 * Polls the live details of a tile, retrying failed requests with a timeout and a delay between attempts.
 */
class DrareLiaRefreshPolicyHandler(
    private val drareLiaPollingProcessor: PollingUpdater<DrareLia>,
    private val refreshDrareLia: TileUrlUseCase,
    private val configs: AppConfigProvider,
    private val drareLiaReportManager: DrareLiaReportManager,
) : PollingManager<RefreshDrareLiaSchedulerInput>() {

    override fun buildBatch(value: RefreshDrareLiaSchedulerInput): PollingBatch {
        val tileId = value.tileId

        val initialUrl = value.drareLia.actions?.refresh

        // Shared by every run of the lambda below, so each poll follows the link from the last
        // successful response.
        var refreshUrl: String? = null

        return drareLiaPollingProcessor.applyUpdate(value.drareLia) {
            // A null or empty stored link falls back to the initial refresh action; if both are
            // null the lambda yields null without a request.
            val url = refreshUrl.takeIf { it.isNotNullOrEmpty() } ?: initialUrl
            // A null result leaves refreshUrl unchanged, while a response without a refresh action
            // sets it to null, so the next poll reverts to initialUrl.
            url
                ?.let { requestDrareLia(tileId, url) }
                ?.also { refreshUrl = it.actions?.refresh }
        }
    }

    private suspend fun requestDrareLia(tileId: Content.Id, url: String): DrareLia? {
        // Config is read on every call, so changed retry settings apply to the next request.
        val drareLiaRetryConfig = configs.get().drareLiaRetry()
        val retryDelay = drareLiaRetryConfig.retryDelay().seconds
        val retryMaxAttempts = drareLiaRetryConfig.maxAttempts()
        val retryTimeout = drareLiaRetryConfig.timeout().seconds
        // Attempts count from 1: with maxAttempts 3, attempts 1, 2 and 3 run, each failure
        // followed by the delay, then the retry-limit report. A maxAttempts of 0 skips fetching
        // and reports at once.
        var attempt = 1
        while (attempt <= retryMaxAttempts) {
            when (val response = requestDrareLiaWithTimeout(retryTimeout, tileId, url, attempt, retryMaxAttempts)) {
                is Result.Success -> {
                    return response.value
                }
                is Result.Failure -> {
                    // Only timeouts and retry errors are retried; a DrareLiaError or any other
                    // failure ends polling for this round at once, without a retry-limit report.
                    when (response.error) {
                        is TimeoutCancellationException, is DrareLiaRetryError -> {
                            Log.d("Browse-DrareLia", "DrareLia - Failed $attempt out of $retryMaxAttempts tileId: $tileId, url: $url")
                            attempt++
                            delay(retryDelay)
                        }
                        is DrareLiaError -> {
                            val errorCode = (response.error as? DrareLiaError)?.code
                            Log.d("Browse-DrareLia", "DrareLia - Received an error: $tileId, url: $url, code=$errorCode")
                            return null
                        }
                        else -> return null
                    }
                }
            }
        }
        drareLiaReportManager.reportRetryLimit(tileId, retryMaxAttempts, url)
        return null
    }

    private suspend fun requestDrareLiaWithTimeout(retryTimeout: kotlin.time.Duration, tileId: Content.Id, url: String, retryAttemptsCount: Int, retryMaxAttempts: Long): Result<DrareLia, Throwable> {
        val result = try {
            // Only the timeout is caught; other exceptions from fetch propagate, and its own
            // results pass through unchanged.
            withTimeout(retryTimeout) {
                refreshDrareLia.fetch(tileId, url)
            }
        } catch (timeoutCancellationException: TimeoutCancellationException) {
            // Each timed-out attempt is reported with its number, so one round can send several
            // timeout reports.
            drareLiaReportManager.reportTimeout(tileId, url, retryAttemptsCount, retryMaxAttempts)
            Result.Failure(timeoutCancellationException)
        }

        return result
    }
}
