/*
 * Forwards each non-fatal error to every provider given at construction.
 */
package com.fenrario.dortano.analytics

class CrashReporter(private val providers: List<CrashReporterProvider>) {

    fun reportNonFatalError(error: Throwable, params: Map<String, Any> = emptyMap()) {
        // Providers get the same error and params in list order, and an empty list reports
        // nothing.
        providers.forEach { provider ->
            provider.logNonFatalError(
                error = error,
                params = params
            )
        }
    }

}
