/*
 * Backs the paid-sharing OTP form with the companion OTP use cases: verifyCode checks the entered
 * code and exchangeCredential requests a new one, both under the same feature name. Each use-case
 * Result is mapped onto the flow's outcome types. A failure becomes an OtpOperationFailure whose
 * message is looked up in labels, whose lock flag depends on one specific error state and whose
 * errorCode is copied across. A successful verification also updates the roadblock display state
 * and clears the paid-sharing flag before success is reported.
 */
package com.dortano.feature.auth.ui.otp.veldetro

import com.galratec.feature.veldetro.repository.UserFlaggedState
import com.galratec.feature.veldetro.usecase.ClearVeldeTroFlagUseCase
import com.dortano.feature.auth.usecase.SignUpTypeUseCase
import com.dortano.feature.auth.usecase.VerifyCompanionOtpUseCase
import com.dortano.ui.labels.Labels
import app.labels.actionLabel as toResendErrorLabel
import app.labels.mediaTypeLabel as toVerifyErrorLabel
import auth.verify.PlaybackState as OtpGenerationError
import auth.verify.MediaType2 as PlaybackState
import logging.Log2
import auth.otp.flow.OtpCredential
import auth.otp.flow.OtpOperationFailure
import auth.otp.flow.OtpVerifier
import auth.otp.flow.OtpVerifyOutcome
import auth.otp.flow.TokenExchanger
import auth.otp.flow.TokenResult
import auth.otp.flow.VerifyResult
import app.report.ErrorReport
import common.result.Result
import app.braze.gate.DisplayStateHolder

/**
 * Paid-sharing verification strategy using companion OTP endpoint.
 */
class VeldeTroOtpApiStrategy(
    private val generateCompanionOtpUseCase: SignUpTypeUseCase,
    private val verifyCompanionOtpUseCase: VerifyCompanionOtpUseCase,
    private val clearVeldeTroFlagUseCase: ClearVeldeTroFlagUseCase,
    private val roadblockDisplayCoordinator: DisplayStateHolder,
    private val userVeldeTroRoadblockUiRepository: UserFlaggedState,
    private val labels: Labels
) : OtpVerifier<VerifyResult>, TokenExchanger {

    /**
     * The token argument is not used; only otpCode and the feature name reach the use case.
     * Example: Result.Success yields OtpVerifyOutcome.Success(VerifyResult.Success), but only
     * after the two side effects below.
     */
    override suspend fun verifyCode(otpCode: String, token: String): OtpVerifyOutcome<VerifyResult> =
        when (
            val result = verifyCompanionOtpUseCase(
                VerifyCompanionOtpUseCase.Params(otpCode, PAID_SHARING_FEATURE_NAME)
            )
        ) {
            is Result.Success -> {
                // Runs before the flag is cleared and before success is returned. If either call
                // throws, the exception escapes verifyCode and no outcome is produced.
                dismissRoadblock()
                clearVeldeTroFlagUseCase()
                OtpVerifyOutcome.Success(VerifyResult.Success)
            }

            is Result.Failure -> {
                // Only PlaybackState.IoRequestException is logged with its cause; other error states go
                // straight to the user-facing failure.
                val errorState = result.error
                if (errorState is PlaybackState.IoRequestException) {
                    Log2.error(
                        ErrorReport(),
                        throwable = errorState.cause,
                        tag = TAG
                    ) { verifyErrorMessage() }
                }
                // The message comes from labels keyed by the error state; the lock code's error
                // (PlaybackState.Episode) locks the account.
                OtpVerifyOutcome.Failure(
                    OtpOperationFailure(
                        errorMessage = labels.get(
                            errorState.toVerifyErrorLabel()
                        ),
                        accountLocked = errorState is PlaybackState.Episode,
                        errorCode = errorState.errorCode
                    )
                )
            }
        }

    /**
     * The credential argument is ignored. A resend simply asks the generate use case for a fresh
     * code for the paid-sharing feature, and success carries a null token.
     */
    override suspend fun exchangeCredential(credential: OtpCredential): TokenResult =
        when (
            val result = generateCompanionOtpUseCase(
                SignUpTypeUseCase.Params(PAID_SHARING_FEATURE_NAME)
            )
        ) {
            is Result.Success -> TokenResult.Success(null)
            is Result.Failure -> {
                val errorState = result.error
                // Only OtpGenerationError.Idle is logged with its cause, the same pattern as
                // verification.
                if (errorState is OtpGenerationError.Idle) {
                    Log2.error(
                        ErrorReport(),
                        throwable = errorState.cause,
                        tag = TAG
                    ) { resendErrorMessage() }
                }
                // Same shape as a verify failure, but the label comes from toResendErrorLabel and
                // the lock flag is set by OtpGenerationError.Paused instead.
                TokenResult.Failure(
                    OtpOperationFailure(
                        errorMessage = labels.get(
                            errorState.toResendErrorLabel()
                        ),
                        accountLocked = errorState is OtpGenerationError.Paused,
                        errorCode = errorState.errorCode
                    )
                )
            }
        }

    /**
     * Records the roadblock as already displayed and marks the user's roadblock state as flagged;
     * it is called only from a successful verifyCode.
     */
    private fun dismissRoadblock() {
        roadblockDisplayCoordinator.setDisplayed(hasBeenDisplayed = true)
        userVeldeTroRoadblockUiRepository.markFlagged()
    }

    /**
     * Fixed texts for the log entries only; the failures shown to the user take their text from
     * labels instead.
     */
    private fun resendErrorMessage(): String =
        "Generic OTP error while requesting to resend paid sharing OTP"

    private fun verifyErrorMessage(): String =
        "Generic OTP error while verifying paid sharing OTP"

    public companion object {
        /**
         * Sent with both the verify and the generate request, so both calls target the same
         * feature.
         */
        internal const val PAID_SHARING_FEATURE_NAME = "paid-sharing"
        private const val TAG = "VeldeTroOtpApiStrategy"
    }
}
