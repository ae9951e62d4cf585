package com.dortano.core.initializers.coordinator

import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import logging.Log2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Coordinates initialization of a single entity type across all callers.
 * Ensures initialization happens only once regardless of how many callers try.
 */
class InitializationCoordinatorImpl(
    private val entity: String,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
) : InitializationCoordinator {
    /**
     * Completed exactly once, with the result or an exception; isInitialized is true after failure
     * too.
     */
    private val initResult = CompletableDeferred<Boolean>()
    /**
     * Separate flag so the block launches once even before initResult completes.
     */
    private val started = AtomicBoolean(false)

    override fun isInitialized(): Boolean = initResult.isCompleted

    /**
     * Attempts to initialize the entity. Safe to call multiple times - will only initialize once.
     */
    override fun initialize(initBlock: suspend () -> Boolean) {
        // Only the first caller's initBlock runs; later blocks are ignored, not queued.
        if (started.compareAndSet(/* expect = */ false, /* update = */ true)) {
            // Launch initialization in the coordinator's own scope, not the caller's scope
            scope.launch(dispatcherProvider.io()) {
                try {
                    Log2.debug(tag = "Coordinator") { "Loading $entity..." }
                    val success = initBlock()
                    Log2.debug(tag = "Coordinator") { "$entity " + if (success) "loaded successfully" else "failed to load" }
                    initResult.complete(success)
                } catch (e: Exception) {
                    // Rethrows cancellation instead of recording it, so initResult stays
                    // incomplete and awaiters keep waiting.
                    coroutineContext.ensureActive()
                    Log2.warn(e, tag = "Coordinator") { "Unable to initialize $entity: ${e.message}" }
                    // Awaiters receive this exception from await rather than a false result.
                    initResult.completeExceptionally(e)
                }
            }
        }
    }

    /**
     * Waits for initialization to complete. Callers suspend here until ready.
     */
    override suspend fun awaitInitialization(): Boolean = initResult.await()
}
