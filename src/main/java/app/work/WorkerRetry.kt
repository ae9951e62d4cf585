/*
 * Lets a CoroutineWorker retry until its run attempts reach a limit.
 */
package app.work

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker

fun CoroutineWorker.retryResult(
    attemptCount: Int,
): ListenableWorker.Result {
    // With attemptCount 3, attempts 0 to 2 retry and the fourth attempt fails.
    return if (runAttemptCount < attemptCount) {
        ListenableWorker.Result.retry()
    } else {
        ListenableWorker.Result.failure()
    }
}
