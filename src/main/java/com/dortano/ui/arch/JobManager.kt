package com.dortano.ui.arch

import java.io.Closeable
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Manages jobs (coroutines) launched in a coroutine scope based on specified policies.
 *
 * This class provides functionality for launching coroutines with different policies
 * such as handling duplicate jobs by key, cancelling previous jobs with the same key,
 * and handling subscription-based lifetimes.
 *
 * @param isSubscribed A flow that indicates whether the parent screen or scope is currently visible.
 *                     Used to determine subscription-based job lifetimes.
 */
internal class JobManager(private val isSubscribed: Flow<Boolean>) : Closeable {

    /**
     * Only keyed launches are recorded here; an entry stays after its job finishes and is replaced
     * by the next launch under the same key.
     */
    private val jobsByKey = HashMap<Any, Job>()

    /**
     * Launches a coroutine within the provided [CoroutineScope] based on the specified policies.
     *
     * The job's start behaviour can be controlled with the [start] parameter.
     * When [subscriptionPolicy] is [SharingStarted.WhileSubscribed], the coroutine lifetime will be tied
     * to the subscription state. The [existingJobPolicy] determines behaviour when a keyed
     * job already exists.
     *
     * @param coroutineScope The scope in which the coroutine is launched.
     * @param context The [CoroutineContext] to run the coroutine in.
     * @param start Coroutine start option. The default value is [CoroutineStart.DEFAULT].
     * @param existingJobPolicy Policy specifying how to handle existing jobs with the same key,
     *                          or without a key.
     * @param subscriptionPolicy Policy defining subscription-based lifetimes.
     * @param block The block of coroutine code to execute.
     * @return The [Job] associated with the launched coroutine.
     */
    internal fun launch(
        coroutineScope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        existingJobPolicy: JobPolicy,
        subscriptionPolicy: SharingStarted,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        var body = block
        // Runs before the new job is launched, so a cancelled predecessor and its replacement
        // never share a map entry.
        when (existingJobPolicy) {
            is JobPolicy.Unkeyed ->
                Unit // no action needed for unkeyed jobs
            is JobPolicy.CancelKeyed ->
                jobsByKey[existingJobPolicy.key]?.cancel()
            is JobPolicy.ReuseKeyed -> {
                // A finished or cancelled job under the key does not count; a fresh job is
                // launched and overwrites it.
                val existingJob = jobsByKey[existingJobPolicy.key]
                if (existingJob?.isActive == true) {
                    // The caller gets the running job back and the new block is dropped, so none
                    // of the other arguments take effect.
                    return existingJob
                }
            }
            is JobPolicy.QueueKeyed -> {
                // The new job starts by waiting for the one under the key, so they run in order.
                val previousJob = jobsByKey[existingJobPolicy.key]
                if (previousJob != null) body = { previousJob.join(); block() }
            }
        }
        // A null context falls back to EmptyCoroutineContext, so the job inherits everything from
        // the scope.
        val resultingJob = if (subscriptionPolicy is SharingStarted.WhileSubscribed) {
            launchWhileSubscribed(coroutineScope, context ?: EmptyCoroutineContext, start, body)
        } else {
            coroutineScope.launch(context ?: EmptyCoroutineContext, start, body)
        }
        // Unkeyed jobs are never stored, so they can be neither cancelled nor reused by a later
        // call.
        if (existingJobPolicy is JobPolicy.Keyed) {
            jobsByKey[existingJobPolicy.key] = resultingJob
        }
        return resultingJob
    }

    /**
     * Launches a coroutine tied to the subscription state of the given scope. The coroutine
     * will start executing when the scope is subscribed and be cancelled when it is unsubscribed.
     */
    private fun launchWhileSubscribed(
        scope: CoroutineScope,
        context: kotlin.coroutines.CoroutineContext,
        start: kotlinx.coroutines.CoroutineStart,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        // Holds the current inner job; it is null while unsubscribed and set again on each new
        // subscription.
        var resultingCollectingJob: Job? = null
        // The outer coroutine only collects visibility; the work runs in a child, so unsubscribing
        // stops the work but not the collector.
        return scope.launch(context, start) {
            isSubscribed.collect {
                if (it) {
                    // Repeated true values do not start a second copy while one is still running.
                    if (resultingCollectingJob?.isActive == true) {
                        return@collect
                    }

                    // Launched as a child of the collector, so cancelling the returned job also
                    // cancels the work.
                    val newJob = launch(context, if (start == CoroutineStart.LAZY) CoroutineStart.DEFAULT else start, block)

                    // A clean finish or a cancellation from any other source ends the collector,
                    // so the block is not restarted on the next subscription.
                    newJob.invokeOnCompletion { cause ->
                        // Coroutine completed with no CancellationException or
                        // CancellationException is NOT due to scope leaving the composition.
                        val isNotFinishedByUIUnsubscription = cause == null ||
                            (
                                cause is CancellationException &&
                                    cause.message != SUBSCRIPTION_COUNT_CANCELLATION_MESSAGE
                                )
                        if (isNotFinishedByUIUnsubscription) {
                            // This cancel acts on the collecting coroutine's scope, not on newJob.
                            cancel() // stop collecting the subscription state
                        }
                    }
                    resultingCollectingJob = newJob
                } else {
                    // The tagged message lets the completion handler tell this cancellation apart
                    // from others, keeping the collector alive so the work restarts once visible
                    // again.
                    resultingCollectingJob?.cancel(CancellationException(SUBSCRIPTION_COUNT_CANCELLATION_MESSAGE))
                    resultingCollectingJob = null
                }
            }
        }
    }

    override fun close() {
        // Only forgets the keys; jobs already launched keep running in their own scope.
        jobsByKey.clear()
    }

    companion object {
        const val INITIAL_CAPACITY = 8
    }
}

/**
 * Unique message attached to CancellationException. Once thrown, it
 * serves as a sign that the coroutines was cancelled because of subscription count.
 * It must be filtered when propagating cancellation up to the parent.
 * */
private const val SUBSCRIPTION_COUNT_CANCELLATION_MESSAGE = "JobManager_SubscriptionCount_Cancellation"
