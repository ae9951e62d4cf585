package com.dortano.player.sdk

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import exception.CoreSdkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Log
import app.report.ErrorReport
import common.result.Result
import app.player.session.PlayerSessionManager
import app.player.session.SessionLoader

/**
 * Implementation of [SessionLoader] that registers the core SDK once and caches the result.
 *
 * @param scope the scope whose context is used for initialisation
 */
@Instrumented
internal class CoreSdkProviderImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val gstCoreSdkV2Initialisation: CoreSdk,
) : SessionLoader {

    /**
     * Null until a registration succeeds; written only after registerAndInitialiseV2 returns one.
     */
    private var cachedProvider: Result<PlayerSessionManager, CoreSdkException>? = null
    private val mutex = Mutex()

    /**
     * Initialises the CoreSDK with a lock to prevent multiple initialisations from caller calls
     *
     * @return [Result.Success] if the CoreSDK is initialised successfully or [Result.Failure] if not
     */
    private suspend fun registerAndInitialiseV2(): Result<PlayerSessionManager, CoreSdkException> =
        mutex.withLock {
            // Checked again under the lock so that initialisation only runs once.
            cachedProvider ?: withContext(scope.coroutineContext + dispatcherProvider.main()) {
                // Registration runs on the main dispatcher within the caller-supplied scope's
                // context.
                retryIfException(numRetries = 2, ::registerV2)
            }
        }

    /**
     * Registers the [CoreSdk] and returns it.
     */
    private suspend fun registerV2(): PlayerSessionManager {
        // A failed registration (null) is an attempt that failed, so it is retried.
        gstCoreSdkV2Initialisation.register() ?: throw CoreSdkException("Unable to register CoreSdk")
        // The same CoreSdk instance serves as the PlayerSessionManager, so no separate manager is
        // built.
        return gstCoreSdkV2Initialisation
    }

    /**
     * Will call a function [fn] and retry it up to [numRetries] more times if an exception is
     * thrown. Each failure is logged; if all attempts fail, the last error is reported and returned.
     */
    private suspend fun retryIfException(numRetries: Int, fn: suspend () -> PlayerSessionManager): Result<PlayerSessionManager, CoreSdkException> {
        var currentNumRetries = numRetries
        var result: PlayerSessionManager? = null
        var currentException: Throwable? = null

        do {
            try {
                result = fn()
            } catch (e: Exception) {
                // Only the last exception is kept, so the reported failure reflects the final
                // attempt.
                currentException = e
                Log.warn(e) { "Unable to initialise CoreSdk" }
            }
        } while (result == null && --currentNumRetries >= 0)
        result?.let { return Result.Success(it) }

        // A CoreSdkException passes through unchanged; any other exception keeps only its message.
        val throwable = when (val e = currentException) {
            is CoreSdkException -> e
            null -> CoreSdkException("Unable to initialise CoreSdk")
            else -> CoreSdkException(message = e.message)
        }
        Log.error(ErrorReport(ErrorReport.Dependency.CvSdk), throwable) { "Unable to initialize CoreSDK" }
        return Result.Failure(throwable)
    }

    override suspend fun loadSession(): Result<PlayerSessionManager, CoreSdkException> {
        // Only a Success is cached: after a failure the next call registers again.
        return cachedProvider ?: registerAndInitialiseV2().also { result ->
            if (result is Result.Success) cachedProvider = result
        }
    }
}
