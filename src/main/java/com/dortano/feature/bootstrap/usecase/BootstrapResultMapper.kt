package com.dortano.feature.bootstrap.usecase

import app.login.AuthResult
import app.login.AuthSuccess
import app.login.AuthState
import app.login.UserAuthentication
import kotlin.reflect.KClass

/**
 * Maps a list of AuthState items to an AuthResult based on specific error and success conditions.
 */
internal class BootstrapResultMapper {

    /**
     * Checks whether a failure of type AppSettingsNotFound exists in the provided list.
     *
     * @param results The list of AuthState items to examine.
     */
    private fun hasAppSettingsNotFound(results: List<AuthState>): Boolean {
        return results.any { it is AuthState.Failure.AppSettingsNotFound }
    }

    /**
     * Checks whether the list contains the singleton error ForceUpdate.
     *
     * @param results The list of AuthState objects to check for the specific error.
     */
    private fun containsSingletonError(results: List<AuthState>): Boolean =
        results.contains(AuthState.Failure.ForceUpdate)

    /**
     * Finds the first result of the given error class and wraps its cause in a new Throwable.
     * The error is expected to be present in the results.
     *
     * @param results The list of AuthState objects to search for the error.
     * @param errorClass The class of the error to find in the results.
     */
    private fun findErrorThrowable(results: List<AuthState>, errorClass: KClass<out AuthState.Failure>): Throwable {
        // Matches the exact runtime class, not subclasses. The cast throws if nothing matches, so
        // each caller runs only after its own check has found that error type.
        val foundError = results.firstOrNull { it::class == errorClass } as AuthState.Failure
        // Only the cause is kept, wrapped in a fresh Throwable; the error object itself is not
        // passed on.
        return Throwable(foundError.throwable)
    }

    /**
     * Checks if there is any element of type GeneralError in the provided list of results.
     *
     * @param results A list of AuthState objects to be checked.
     */
    private fun hasGeneralError(results: List<AuthState>): Boolean =
        results.any { it is AuthState.Failure.GeneralError }

    /**
     * Checks if there is an issue of type [AuthState.Failure.InvalidAuthenticationToken] within the provided list of results.
     *
     * @param results A list of [AuthState] to be checked.
     */
    private fun hasInvalidAuthenticationToken(results: List<AuthState>): Boolean =
        results.any { it is AuthState.Failure.InvalidAuthenticationToken }

    /**
     * Checks if a given list contains any instance of [AuthState.Failure.LocalisationError].
     *
     * @param results The list of [AuthState] objects to be checked.
     */
    private fun hasLocalisationError(results: List<AuthState>): Boolean =
        results.any { it is AuthState.Failure.LocalisationError }

    /**
     * Checks if there's any occurrence of the error type LocalisationFailure in the provided list.
     *
     * @param results The list of AuthState objects to search for the specific error.
     */
    private fun hasLocalisationFailure(results: List<AuthState>): Boolean =
        results.any { it is AuthState.Failure.LocalisationFailure }

    /**
     * Checks whether the list contains an authenticated UserAuthentication and no GeneralError.
     *
     * @param results The list of AuthState objects to evaluate.
     */
    private fun hasEnabledFlag(results: List<AuthState>): Boolean =
        !hasGeneralError(results) && results.any { it is UserAuthentication && it.authenticated }

    /**
     * Determines if the given list contains a user authentication marked as not authenticated and no GeneralError.
     *
     * @param results A list of AuthState objects.
     */
    private fun hasDisabledFlag(results: List<AuthState>): Boolean =
        !hasGeneralError(results) && results.any { it is UserAuthentication && !it.authenticated }

    /**
     * Checks if there exists an AppSettingsNotFound error without a network connection in the list of results.
     *
     * @param results A list of AuthState objects to be examined.
     */
    private fun hasAppSettingsNotFoundWithoutNetwork(results: List<AuthState>): Boolean =
        results.any { it is AuthState.Failure.AppSettingsNotFound && !it.isNetworkConnected }

    /**
     * Checks if there is a LocalisationFailure error without a network connection in the provided list of results.
     *
     * @param results List of AuthState results to be checked.
     */
    private fun hasLocalisationFailureWithoutNetwork(results: List<AuthState>): Boolean =
        results.any { it is AuthState.Failure.LocalisationFailure && !it.isNetworkConnected }

    /**
     * Checks if the given list contains UnsupportedDevice and no GeneralError.
     *
     * @param results The list of AuthState to check.
     */
    private fun hasUnsupportedDevice(results: List<AuthState>): Boolean =
        results.contains(AuthState.Failure.UnsupportedDevice) && !hasGeneralError(results)

    /**
     * Checks if the given list contains an error of type UserAuthenticationError.
     *
     * @param results The list of AuthState results to check.
     */
    private fun hasUserAuthenticationError(results: List<AuthState>): Boolean =
        results.any { it is AuthState.Failure.UserAuthenticationError }

    /**
     * Processes a list of bootstrap task results and returns the resulting authentication outcome.
     *
     * @param results A list of AuthState objects.
     */
    fun toBootstrapResult(results: List<AuthState>): AuthResult {
        // Branches are tried top to bottom and the first match wins, so order sets priority:
        // ForceUpdate beats every other error, and the offline cases beat their online
        // GeneralError mappings.
        return when {
            // ForceUpdate is matched by equality with the singleton rather than by type.
            containsSingletonError(results) -> AuthResult.Failure.ForceUpdate(
                findErrorThrowable(results, AuthState.Failure.ForceUpdate::class)
            )

            // UnsupportedDevice is ignored when a GeneralError is also present, and the outcome
            // then falls through to the later branches.
            hasUnsupportedDevice(results) -> AuthResult.Failure.UnsupportedDevice(findErrorThrowable(results, AuthState.Failure.UnsupportedDevice::class))
            // AppSettingsNotFound with no network is reported as a network problem; with a network
            // it reaches the GeneralError branch below.
            hasAppSettingsNotFoundWithoutNetwork(results) -> AuthResult.Failure.UnavailableNetworkForCriticalResource(
                findErrorThrowable(results, AuthState.Failure.AppSettingsNotFound::class)
            )
            hasLocalisationFailureWithoutNetwork(results) -> AuthResult.Failure.UnavailableNetworkForCriticalResource(
                findErrorThrowable(results, AuthState.Failure.LocalisationFailure::class)
            )

            // Reached only when every AppSettingsNotFound had a network connection.
            hasAppSettingsNotFound(results) -> AuthResult.Failure.GeneralError(
                findErrorThrowable(results, AuthState.Failure.AppSettingsNotFound::class)
            )

            hasInvalidAuthenticationToken(results) -> AuthResult.Failure.InvalidAuthenticationToken(
                findErrorThrowable(results, AuthState.Failure.InvalidAuthenticationToken::class)
            )
            // Reached only when every LocalisationFailure had a network connection.
            hasLocalisationFailure(results) -> AuthResult.Failure.LocalisationFailure(
                findErrorThrowable(results, AuthState.Failure.LocalisationFailure::class)
            )
            hasLocalisationError(results) -> AuthResult.Failure.GeneralError(
                findErrorThrowable(results, AuthState.Failure.LocalisationError::class)
            )
            hasUserAuthenticationError(results) -> AuthResult.Failure.GeneralError(
                findErrorThrowable(results, AuthState.Failure.UserAuthenticationError::class)
            )
            // Success needs a UserAuthentication and no GeneralError. If both an authenticated and
            // an unauthenticated entry exist, the authenticated one wins.
            hasEnabledFlag(results) -> AuthSuccess(true)
            hasDisabledFlag(results) -> AuthSuccess(false)
            // A GeneralError is reported only when no more specific error and no success matched.
            hasGeneralError(results) -> AuthResult.Failure.GeneralError(
                findErrorThrowable(results, AuthState.Failure.GeneralError::class)
            )

            else -> AuthResult.Failure.GeneralError(Throwable("Unexpected result in bootstrap."))
        }
    }
}
