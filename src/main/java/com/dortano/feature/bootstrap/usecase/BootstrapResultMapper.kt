package com.dortano.feature.bootstrap.usecase

import app.login.AuthResult
import app.login.AuthSuccess
import com.dortano.feature.bootstrap.model.BootstrapTaskResult
import app.login.UserAuthentication
import kotlin.reflect.KClass

/**
 * Maps a list of BootstrapTaskResult items to an AuthResult based on specific error and success conditions.
 */
internal class BootstrapResultMapper {

    /**
     * Checks whether a failure of type AppSettingsNotFound exists in the provided list.
     *
     * @param results The list of BootstrapTaskResult items to examine.
     */
    private fun hasAppSettingsNotFound(results: List<BootstrapTaskResult>): Boolean {
        return results.any { it is BootstrapTaskResult.ErrorResult.AppSettingsNotFound }
    }

    /**
     * Checks whether the list contains the singleton error ForceUpdate.
     *
     * @param results The list of BootstrapTaskResult objects to check for the specific error.
     */
    private fun containsSingletonError(results: List<BootstrapTaskResult>): Boolean =
        results.contains(BootstrapTaskResult.ErrorResult.ForceUpdate)

    /**
     * Finds the first result of the given error class and wraps its cause in a new Throwable.
     * The error is expected to be present in the results.
     *
     * @param results The list of BootstrapTaskResult objects to search for the error.
     * @param errorClass The class of the error to find in the results.
     */
    private fun findErrorThrowable(results: List<BootstrapTaskResult>, errorClass: KClass<out BootstrapTaskResult.ErrorResult>): Throwable {
        // Matches the exact runtime class, not subclasses. The cast throws if nothing matches, so
        // each caller runs only after its own check has found that error type.
        val foundError = results.firstOrNull { it::class == errorClass } as BootstrapTaskResult.ErrorResult
        // Only the cause is kept, wrapped in a fresh Throwable; the error object itself is not
        // passed on.
        return Throwable(foundError.cause)
    }

    /**
     * Checks if there is any element of type GeneralError in the provided list of results.
     *
     * @param results A list of BootstrapTaskResult objects to be checked.
     */
    private fun hasGeneralError(results: List<BootstrapTaskResult>): Boolean =
        results.any { it is BootstrapTaskResult.ErrorResult.GeneralError }

    /**
     * Checks if there is an issue of type [BootstrapTaskResult.ErrorResult.InvalidAuthenticationToken] within the provided list of results.
     *
     * @param results A list of [BootstrapTaskResult] to be checked.
     */
    private fun hasInvalidAuthenticationToken(results: List<BootstrapTaskResult>): Boolean =
        results.any { it is BootstrapTaskResult.ErrorResult.InvalidAuthenticationToken }

    /**
     * Checks if a given list contains any instance of [BootstrapTaskResult.ErrorResult.LocalisationError].
     *
     * @param results The list of [BootstrapTaskResult] objects to be checked.
     */
    private fun hasLocalisationError(results: List<BootstrapTaskResult>): Boolean =
        results.any { it is BootstrapTaskResult.ErrorResult.LocalisationError }

    /**
     * Checks if there's any occurrence of the error type LocalisationFailure in the provided list.
     *
     * @param results The list of BootstrapTaskResult objects to search for the specific error.
     */
    private fun hasLocalisationFailure(results: List<BootstrapTaskResult>): Boolean =
        results.any { it is BootstrapTaskResult.ErrorResult.LocalisationFailure }

    /**
     * Checks whether the list contains an authenticated UserAuthentication and no GeneralError.
     *
     * @param results The list of BootstrapTaskResult objects to evaluate.
     */
    private fun hasEnabledFlag(results: List<BootstrapTaskResult>): Boolean =
        !hasGeneralError(results) && results.any { it is UserAuthentication && it.authenticated }

    /**
     * Determines if the given list contains a user authentication marked as not authenticated and no GeneralError.
     *
     * @param results A list of BootstrapTaskResult objects.
     */
    private fun hasDisabledFlag(results: List<BootstrapTaskResult>): Boolean =
        !hasGeneralError(results) && results.any { it is UserAuthentication && !it.authenticated }

    /**
     * Checks if there exists an AppSettingsNotFound error without a network connection in the list of results.
     *
     * @param results A list of BootstrapTaskResult objects to be examined.
     */
    private fun hasAppSettingsNotFoundWithoutNetwork(results: List<BootstrapTaskResult>): Boolean =
        results.any { it is BootstrapTaskResult.ErrorResult.AppSettingsNotFound && !it.networkConnected }

    /**
     * Checks if there is a LocalisationFailure error without a network connection in the provided list of results.
     *
     * @param results List of BootstrapTaskResult results to be checked.
     */
    private fun hasLocalisationFailureWithoutNetwork(results: List<BootstrapTaskResult>): Boolean =
        results.any { it is BootstrapTaskResult.ErrorResult.LocalisationFailure && !it.networkConnected }

    /**
     * Checks if the given list contains UnsupportedDevice and no GeneralError.
     *
     * @param results The list of BootstrapTaskResult to check.
     */
    private fun hasUnsupportedDevice(results: List<BootstrapTaskResult>): Boolean =
        results.contains(BootstrapTaskResult.ErrorResult.UnsupportedDevice) && !hasGeneralError(results)

    /**
     * Checks if the given list contains an error of type UserAuthenticationError.
     *
     * @param results The list of BootstrapTaskResult results to check.
     */
    private fun hasUserAuthenticationError(results: List<BootstrapTaskResult>): Boolean =
        results.any { it is BootstrapTaskResult.ErrorResult.UserAuthenticationError }

    /**
     * Processes a list of bootstrap task results and returns the resulting authentication outcome.
     *
     * @param results A list of BootstrapTaskResult objects.
     */
    fun toBootstrapResult(results: List<BootstrapTaskResult>): AuthResult {
        // Branches are tried top to bottom and the first match wins, so order sets priority:
        // ForceUpdate beats every other error, and the offline cases beat their online
        // GeneralError mappings.
        return when {
            // ForceUpdate is matched by equality with the singleton rather than by type.
            containsSingletonError(results) -> AuthResult.Failure.ForceUpdate(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.ForceUpdate::class)
            )

            // UnsupportedDevice is ignored when a GeneralError is also present, and the outcome
            // then falls through to the later branches.
            hasUnsupportedDevice(results) -> AuthResult.Failure.UnsupportedDevice(findErrorThrowable(results, BootstrapTaskResult.ErrorResult.UnsupportedDevice::class))
            // AppSettingsNotFound with no network is reported as a network problem; with a network
            // it reaches the GeneralError branch below.
            hasAppSettingsNotFoundWithoutNetwork(results) -> AuthResult.Failure.UnavailableNetworkForCriticalResource(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.AppSettingsNotFound::class)
            )
            hasLocalisationFailureWithoutNetwork(results) -> AuthResult.Failure.UnavailableNetworkForCriticalResource(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.LocalisationFailure::class)
            )

            // Reached only when every AppSettingsNotFound had a network connection.
            hasAppSettingsNotFound(results) -> AuthResult.Failure.GeneralError(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.AppSettingsNotFound::class)
            )

            hasInvalidAuthenticationToken(results) -> AuthResult.Failure.InvalidAuthenticationToken(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.InvalidAuthenticationToken::class)
            )
            // Reached only when every LocalisationFailure had a network connection.
            hasLocalisationFailure(results) -> AuthResult.Failure.LocalisationFailure(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.LocalisationFailure::class)
            )
            hasLocalisationError(results) -> AuthResult.Failure.GeneralError(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.LocalisationError::class)
            )
            hasUserAuthenticationError(results) -> AuthResult.Failure.GeneralError(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.UserAuthenticationError::class)
            )
            // Success needs a UserAuthentication and no GeneralError. If both an authenticated and
            // an unauthenticated entry exist, the authenticated one wins.
            hasEnabledFlag(results) -> AuthSuccess(true)
            hasDisabledFlag(results) -> AuthSuccess(false)
            // A GeneralError is reported only when no more specific error and no success matched.
            hasGeneralError(results) -> AuthResult.Failure.GeneralError(
                findErrorThrowable(results, BootstrapTaskResult.ErrorResult.GeneralError::class)
            )

            else -> AuthResult.Failure.GeneralError(Throwable("Unexpected result in bootstrap."))
        }
    }
}
