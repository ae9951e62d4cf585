/*
 * Builds coroutine scopes on a given dispatcher, by default L_2.c, combined with D_2.c() and one
 * shared handler that logs any uncaught coroutine exception together with the thread name.
 */
package com.fenrario.dortano.util

import c5.D_2
import c5.L_2

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

object CoroutineUtils {

    private const val TAG = "CoroutineUtils"

    /**
     * One handler object is shared by every scope this object creates.
     */
    private val globalHandler = CoroutineExceptionHandler { _: CoroutineContext, exception: Throwable ->
        Logger.error(TAG, "uncaught exception in a coroutine ${Thread.currentThread().name}", exception, mapOf("method" to "CoroutineUtils:globalHandler"))
    }

    /**
     * Create a new [CoroutineScope] that uses the given [CoroutineDispatcher] with a [Job] and a [CoroutineExceptionHandler].
     */
    fun createNewSafetyScope(dispatcher: CoroutineDispatcher = L_2.c): CoroutineScope =
        CoroutineScope(dispatcher + D_2.c() + globalHandler)
}
