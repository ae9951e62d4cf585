/*
 * Reads the baseline profile compilation status for the installed app and maps its result code to
 * a label and a message. It logs both values along with the two status flags. The returned
 * ProfileStatus carries the label, but the message appears only in the log.
 */
package com.dortano.feature.bootstrap.usecase

import androidx.concurrent.futures.await
import androidx.profileinstaller.ProfileVerifier
import logging.Log2

/**
 * Usecase to get the status of the baseline profile for the installed application version.
 */
class GetProfileStatusUseCase() {
    /**
     * Suspends until the compilation status future completes, so this must be called from a
     * coroutine.
     */
    suspend operator fun invoke(): ProfileStatus {
        val status = ProfileVerifier.getCompilationStatusAsync().await()
        val compiledWithProfile = status.isCompiledWithProfile
        val enqueuedForCompilation = status.hasProfileEnqueuedForCompilation()
        // Each known result code becomes a pair of a label and a message, which is destructured
        // into statusEnum and statusMessage.
        val (statusEnum, statusMessage) = when (status.profileInstallResultCode) {
            ProfileVerifier.CompilationStatus.RESULT_CODE_NO_PROFILE ->
                "NO_PROFILE_INSTALLED" to "Baseline Profile not installed"

            ProfileVerifier.CompilationStatus.RESULT_CODE_COMPILED_WITH_PROFILE ->
                "COMPILED_WITH_PROFILE" to "Compiled with profile"

            ProfileVerifier.CompilationStatus.RESULT_CODE_PROFILE_ENQUEUED_FOR_COMPILATION ->
                "PROFILE_ENQUEUED_FOR_COMPILATION" to "Enqueued for compilation"

            ProfileVerifier.CompilationStatus.RESULT_CODE_COMPILED_WITH_PROFILE_NON_MATCHING ->
                "COMPILED_WITH_PROFILE_NON_MATCHING" to "App was installed through Play store"

            // A raw integer code is matched here alongside the named constants.
            327680 ->
                "ERROR_NO_PROFILE_EMBEDDED" to "Baseline Profile not found in APK"

            ProfileVerifier.CompilationStatus.RESULT_CODE_ERROR_PACKAGE_NAME_DOES_NOT_EXIST ->
                "ERROR_PACKAGE_NAME_DOES_NOT_EXIST" to "PackageName not found"

            ProfileVerifier.CompilationStatus.RESULT_CODE_ERROR_CACHE_FILE_EXISTS_BUT_CANNOT_BE_READ ->
                "ERROR_CACHE_FILE_EXISTS_BUT_CANNOT_BE_READ" to "Cache file exists but cannot be read"

            ProfileVerifier.CompilationStatus.RESULT_CODE_ERROR_CANT_WRITE_PROFILE_VERIFICATION_RESULT_CACHE_FILE ->
                "ERROR_CANT_WRITE_PROFILE_VERIFICATION_RESULT_CACHE_FILE" to "Can't write cache file"

            ProfileVerifier.CompilationStatus.RESULT_CODE_ERROR_UNSUPPORTED_API_VERSION ->
                "ERROR_UNSUPPORTED_API_VERSION" to "Unsupported API version"

            else ->
                "PROFILE_NOT_COMPILED_OR_ENQUEUED" to "Profile not compiled or enqueued"
        }

        // The message is built inside a lambda, so the string is only formatted if the logger
        // evaluates it.
        Log2.log {
            "ProfileInstaller(compiledWithProfile=$compiledWithProfile, " +
                "profileEnqueuedForCompilation=$enqueuedForCompilation, " +
                "status=$statusEnum, " +
                "statusMessage=$statusMessage)"
        }
        return ProfileStatus(
            isCompiledWithProfile = compiledWithProfile,
            hasProfileEnqueuedForCompilation = enqueuedForCompilation,
            status = statusEnum,
        )
    }
}
