/*
 * Turns OVP errors and set-request states into short strings for logs. The two public functions
 * only delegate to private describers, each a when expression over the type's subclasses. State
 * output tells whether a persona id exists and gives the auth token's emptiness or length, never
 * the token text itself.
 */
package com.dortano.feature.ovp.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import ovp.auth.OvpError
import ovp.auth.SetState

@Instrumented
object OvpLogFormatter {
    fun formatError(error: OvpError): String = describeError(error)

    fun formatState(state: SetState): String = describeState(state)

    private fun describeError(error: OvpError): String =
        when (error) {
            is OvpError.RetrievalFailed.Code00200Failure ->
                "InvalidAuthenticationToken(${error.errorCode})"

            is OvpError.RetrievalFailed.Code00038Failure ->
                "InvalidPersonaId(${error.errorCode})"

            is OvpError.RetrievalFailed.UnknownFailure ->
                "ApiError(${error.errorCode})"

            is OvpError.Other ->
                "UnknownError(${error.message ?: "no message"})"

            is OvpError.Wrapped ->
                "NetworkError"
        }

    private fun describeState(state: SetState): String =
        when (state) {
            is SetState.Set ->
                "Set(" +
                    "throttled=${state.isThrottled}, " +
                    "hasPersonaId=${state.auth.personaId != null}, " +
                    "oAuthState=${describeOAuthState(state.auth.authToken)})"

            is SetState.Update ->
                "Update(" +
                    "throttled=${state.isThrottled})"
        }

    /**
     * Checks empty before blank because isBlank is also true for an empty string: "" gives empty,
     * "  " gives blank, "abc" gives present(3).
     */
    private fun describeOAuthState(value: String): String =
        when {
            value.isEmpty() -> "empty"
            value.isBlank() -> "blank"
            else -> "present(${value.length})"
        }
}
