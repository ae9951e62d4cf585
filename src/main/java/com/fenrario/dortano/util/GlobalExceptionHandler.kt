/*
 * Handles uncaught exceptions by giving the throwable to the supplied callback first, then to the
 * earlier default handler, or, if there was none, logging an error and exiting the process.
 */
package com.fenrario.dortano.util

import kotlin.system.exitProcess

class GlobalExceptionHandler(private val onUncaughtException: (Throwable) -> Unit) :
    Thread.UncaughtExceptionHandler {

    /**
     * Read in the constructor, before this object can be installed, so it holds the previous
     * handler rather than this one.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(
        thread: Thread,
        throwable: Throwable
    ) {
        throwable.message
        onUncaughtException.invoke(throwable)
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable)
        } else {
            Logger.error(
                TAG, "the default uncaught handler is null", null, null
            )
            exitProcess(0)
        }
    }

    companion object {
        private const val TAG = "GlobalExceptionHandler"
    }
}
