/*
 * Runs the OTP verification and resend calls through their use cases and turns each use-case
 * Result into the flow's outcome types. On failure, some error types are first logged with their
 * cause. Every failure is then mapped to an OtpOperationFailure: its message comes from Labels,
 * its accountLocked flag depends on the error type, and its errorCode is copied from the error.
 */
package com.dortano.feature.auth.ui.otp.regular

import com.newrelic.agent.android.instrumentation.Instrumented
import auth.otp.flow.OtpOperationFailure
import auth.otp.flow.OtpVerifier
import auth.otp.flow.OtpVerifyOutcome
import auth.otp.flow.OtpCredential as ResendOtpCredential
import auth.otp.flow.TokenExchanger
import auth.otp.flow.TokenResult
import auth.otp.flow.VerifyResult
import com.dortano.feature.auth.usecase.GenerateOtpUseCase
import com.dortano.feature.auth.usecase.VerifyOtpAndSignInUseCase
import com.dortano.ui.labels.Labels
import common.result.Result
import logging.Log2
import auth.verify.MediaType2
import auth.verify.PlaybackState
import app.labels.mediaStatusLabel
import app.labels.playbackStateLabel
import app.report.ErrorReport

@Instrumented
internal class DefaultOtpApiStrategy(
    private val verifyOtpAndSignInUseCase: VerifyOtpAndSignInUseCase,
    private val generateOtpUseCase: GenerateOtpUseCase,
    private val labels: Labels,
) : OtpVerifier<VerifyResult>, TokenExchanger {
    companion object {}

    /**
     * Sends the token from the earlier OTP request together with the typed code; success carries
     * no data beyond VerifyResult.Success.
     */
    override suspend fun verifyCode(otpCode: String, token: String): OtpVerifyOutcome<VerifyResult> {
        val response = verifyOtpAndSignInUseCase(
            VerifyOtpAndSignInUseCase.Params(
                token = token,
                otp = otpCode,
            ),
        )

        return when (response) {
            is Result.Success -> OtpVerifyOutcome.Success(VerifyResult.Success)
            is Result.Failure -> {
                // Only MediaType2.IoRequestException and MediaType2.ParseRequestException are
                // logged, each with its own message and the error's cause; all other errors go
                // straight to mapping.
                when (val error = response.error) {
                    is MediaType2.IoRequestException -> {
                        Log2.error(
                            ErrorReport(),
                            throwable = error.cause,
                            tag = "DefaultOtpApiStrategy",
                        ) { genericVerifyErrorMessage() }
                    }

                    is MediaType2.ParseRequestException -> {
                        Log2.error(
                            ErrorReport(),
                            throwable = error.cause,
                            tag = "DefaultOtpApiStrategy",
                        ) { signInErrorMessage() }
                    }

                    else -> {
                        /* Other errors are not logged here */
                    }
                }
                // The user-facing text is looked up from the error's mediaStatusLabel, and
                // accountLocked is true only for MediaType2.Live, so the screen can tell a locked
                // account from an ordinary failure.
                OtpVerifyOutcome.Failure(
                    OtpOperationFailure(
                        errorMessage = labels.get(response.error.mediaStatusLabel()),
                        accountLocked = response.error is MediaType2.Live,
                        errorCode = response.error.errorCode,
                    ),
                )
            }
        }
    }

    override suspend fun exchangeCredential(credential: ResendOtpCredential): TokenResult {
        // Precondition: the credential must be an Identifier, otherwise the cast throws
        // ClassCastException; its identifier is sent as the email when requesting a new code.
        val token = (credential as ResendOtpCredential.Identifier).identifier
        return when (val response = generateOtpUseCase(
            GenerateOtpUseCase.Params(email = token),
        )) {
            is Result.Success -> TokenResult.Success(token = response.value.token)
            is Result.Failure -> {
                // Only PlaybackState.Idle errors are logged, using the resend message.
                when (val error = response.error) {
                    is PlaybackState.Idle -> {
                        Log2.error(
                            ErrorReport(),
                            throwable = error.cause,
                            tag = "DefaultOtpApiStrategy",
                        ) { genericResendErrorMessage() }
                    }

                    else -> {
                        /* Other errors are not logged here */
                    }
                }
                // The message text comes from the error's playbackStateLabel; accountLocked is
                // true only for PlaybackState.Paused.
                TokenResult.Failure(
                    error = OtpOperationFailure(
                        errorMessage = labels.get(response.error.playbackStateLabel()),
                        accountLocked = response.error is PlaybackState.Paused,
                        errorCode = response.error.errorCode,
                    ),
                )
            }
        }
    }

    private fun genericVerifyErrorMessage() = "Generic OTP error while verifying OTP"
    private fun genericResendErrorMessage() = "Generic OTP error while requesting to resend OTP"
    private fun signInErrorMessage() = "Sign in API error while verifying OTP"
}
