/*
 * Each crash backend implements this to receive non-fatal errors with optional key-value params.
 */
package com.fenrario.dortano.analytics

interface CrashReporterProvider {

    fun logNonFatalError(error: Throwable, params: Map<String, Any> = emptyMap())

}
