package com.galratec.feature.profiles.ui.pin

@com.newrelic.agent.android.instrumentation.Instrumented
sealed class PinRowError {

    /**
     * Backend errors are always shown, whatever the hasError flag says.
     */
    @com.newrelic.agent.android.instrumentation.Instrumented
    sealed class BackendError : PinRowError() {
        /**
         * Backend error carrying the business error code, which may be null.
         */
        @com.newrelic.agent.android.instrumentation.Instrumented
        data class SecurityError(val businessErrorCode: String?) : BackendError()

        /**
         * Backend error for a wrong PIN.
         */
        @com.newrelic.agent.android.instrumentation.Instrumented
        data object WrongPinError : BackendError()
    }

    /**
     * Used when an error occurs in the local validation.
     */
    @com.newrelic.agent.android.instrumentation.Instrumented
    data object LocalError : PinRowError()
}
