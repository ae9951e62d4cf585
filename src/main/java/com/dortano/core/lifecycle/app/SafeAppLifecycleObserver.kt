package com.dortano.core.lifecycle.app

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/**
 * Base class for AppLifecycleObserver with safe helper functions.
 *
 * Provides helper methods that skip or defer work until the App has bootstrapped
 * (if [waitForSuccessfulBootstrap] is set) and, if [avoidAppLaunch] is set,
 * until the initial App launch is over.
 * Components only need to override the lifecycle methods they actually use.
 */
open class SafeAppLifecycleObserver(
    private val dependencies: AppLifecycleDependencies,
    private val waitForSuccessfulBootstrap: Boolean = true,
    private val avoidAppLaunch: Boolean = false,
) : AppLifecycleObserver {
    private val pendingJobs = mutableListOf<Job>()

    // Stays true until the first onPause/onDestroy that happens after bootstrap
    private var isInitialLaunch = true

    protected val dispatchers: DispatcherProvider
        get() = dependencies.getDispatchers()

    protected val scope: CoroutineScope
        get() = dependencies.scope()

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) {
        cleanUp()
    }

    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) {
        cleanUp()
    }

    /**
     * Checks if the App has bootstrapped (if required).
     * If [waitForSuccessfulBootstrap] is false, always returns true.
     *
     * @return true if bootstrapped (or if bootstrap is not required)
     */
    private fun isBootstrapped(): Boolean {
        // Reads the current value once, without suspending; a false here means the caller either
        // skips or defers.
        return !waitForSuccessfulBootstrap || dependencies.getBootstrapState().invoke().value
    }

    /**
     * Macro function to run a block if the Flow has Bootstrapped (if required).
     *
     * Uses [isBootstrapped] internally to check bootstrap state.
     * If [waitForSuccessfulBootstrap] is false, always runs the block.
     * If [waitForSuccessfulBootstrap] is true, runs the block only if bootstrapped.
     *
     * @param block The block to execute if bootstrapped
     */
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    protected fun runWhenBootstrapped(block: () -> Unit) {
        // Unlike runAfterBootstrap, nothing is deferred: a call made before bootstrap is dropped.
        if (!isBootstrapped()) return

        block()
    }

    /**
     * Runs a block after bootstrap completes.
     *
     * If already bootstrapped, executes immediately on the calling thread.
     * Otherwise, waits for bootstrap on the computation dispatcher, then executes on the IO dispatcher.
     *
     * Pending jobs are cancelled in [onPause] and [onDestroy].
     *
     * @param block The block to execute after bootstrap
     */
    protected fun runAfterBootstrap(block: () -> Unit) {
        if (isBootstrapped()) {
            block()
            return
        }

        // Bootstrap has not succeeded yet, so the block is deferred until the state first emits
        // true; earlier false emissions are dropped.
        val job = dependencies.getBootstrapState()
            .invoke()
            .filter { it } // Only react once bootstrap has succeeded
            .take(1)
            .onEach {
                // The block runs on the IO dispatcher while the upstream bootstrap state is
                // collected on the computation dispatcher set by flowOn below.
                withContext(dispatchers.io()) {
                    block()
                }
            }
            .flowOn(dispatchers.default())
            .launchIn(scope)
        // Kept so that onPause or onDestroy can cancel the block if bootstrap completes only after
        // the App has paused.
        pendingJobs.add(job)
    }

    /**
     * Macro function to run a block only if the App is allowed to Launch.
     * If [avoidAppLaunch] is false, always runs the block.
     * If [avoidAppLaunch] is true, runs the block only once the initial App launch is over.
     * The block is then run through [runAfterBootstrap].
     *
     * @param block The block to execute if allowed
     */
    protected fun runIfAllowed(block: () -> Unit) {
        if (!isAllowedToRun()) return

        runAfterBootstrap(block)
    }

    /** Runs [block] through [runIfAllowed]. */
    protected fun launchIfAllowed(block: () -> Unit) {
        runIfAllowed { block() }
    }

    /** Runs [block] through [runIfAllowed]. */
    protected fun scheduleIfAllowed(block: () -> Unit) {
        runIfAllowed { block() }
    }

    /** Runs [block] through [runIfAllowed]. */
    protected fun executeIfAllowed(block: () -> Unit) {
        runIfAllowed { block() }
    }

    /** Runs [block] through [runWhenBootstrapped]. */
    protected fun launchWhenBootstrapped(block: () -> Unit) {
        runWhenBootstrapped { block() }
    }

    /** Runs [block] through [runWhenBootstrapped]. */
    protected fun executeWhenBootstrapped(block: () -> Unit) {
        runWhenBootstrapped { block() }
    }

    /** Skips [block] during the initial App launch, otherwise runs it through [runAfterBootstrap]. */
    protected fun runUnlessInitialLaunch(block: () -> Unit) {
        // Checked without regard to avoidAppLaunch, so this skips during the initial launch even
        // when that flag is false.
        if (isInitialLaunch) return

        runAfterBootstrap { block() }
    }

    private fun updateInitialLaunch() {
        if (isBootstrapped()) {
            isInitialLaunch = false
        }
    }

    private fun isAllowedToRun(): Boolean {
        // Example: with avoidAppLaunch true, calls before the first post-bootstrap pause return
        // false and their blocks are dropped, not queued.
        return !avoidAppLaunch || !isInitialLaunch
    }

    private fun cleanUp() {
        // Runs before clearing jobs; a pause before bootstrap leaves isInitialLaunch true, so
        // allowed work stays blocked until a pause after bootstrap.
        updateInitialLaunch()
        clearJobs()
    }

    private fun clearJobs() {
        // Jobs are cancelled and then removed from the list;
        // cancelling an already finished job has no effect.
        pendingJobs.forEach { it.cancel() }
        pendingJobs.clear()
    }
}
