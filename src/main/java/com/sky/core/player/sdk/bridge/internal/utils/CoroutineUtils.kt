/*
 * Creates coroutine scopes that run on the IO dispatcher. A SupervisorJob keeps one failing child
 * from cancelling its siblings, and a handler logs uncaught exceptions with the current thread's
 * name.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.util.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

public object CoroutineUtils {

    @Suppress("SwallowedException", "PrintStackTrace")
    internal fun createNewSafetyScope(logger: CvsdkWebLoggerImpl): CoroutineScope {
        val exceptionHandler = CoroutineExceptionHandler { context, throwable ->
            Logger.error(
                tag = "CoroutineUtils",
                message = "uncaught exception in a coroutine " + Thread.currentThread().name,
                throwable = throwable,
                properties = mapOf("method" to "CoroutineUtils:createNewSafetyScope")
            )
        }
        // Each call returns a new, independent scope, and the caller must cancel it.
        return CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    }
}
