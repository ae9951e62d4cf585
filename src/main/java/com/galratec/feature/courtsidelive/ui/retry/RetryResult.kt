package com.galratec.feature.courtsidelive.ui.retry

/**
 * What [RetryManager.recordFailure] decides for a failed item: retry it ([Retry] carries the
 * attempt number, counted from 1), or its retries are used up and it is disabled until its
 * cooldown ends ([Exhausted]).
 */
internal sealed interface RetryResult {
    data class Retry(val attempt: Int) : RetryResult

    data object Exhausted : RetryResult
}
