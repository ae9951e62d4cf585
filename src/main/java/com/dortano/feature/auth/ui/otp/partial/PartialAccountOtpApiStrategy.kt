/*
 * Calls the backend use cases for the partial-account OTP. verifyCode checks an entered code
 * against a token and yields a new token, and exchangeCredential asks for the code to be sent
 * again. Both map a Result into the flow's success or failure types. On failure, each turns the
 * error into a localized message, an error code and an account-locked flag, and logs only one kind
 * of error.
 */
package com.dortano.feature.auth.ui.otp.partial

import app.labels.mediaProgressLabel
import app.labels.sessionErrorLabel
import auth.verify.MediaType2
import auth.verify.SessionState
import com.dortano.feature.auth.usecase.ExchangeOtpTokenUseCase
import com.dortano.feature.auth.usecase.ExchangeOtpTokenUseCase.Params as ExchangeOtpTokenParams
import com.dortano.feature.auth.usecase.VerifyOtpUseCase
import com.dortano.feature.auth.usecase.VerifyOtpUseCase.Params as VerifyOtpParams
import com.dortano.ui.labels.Labels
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

class PartialAccountOtpApiStrategy(
    private val verifyPartialAccountOtpUseCase: VerifyOtpUseCase,
    private val resendPartialAccountOtpUseCase: ExchangeOtpTokenUseCase,
    private val labels: Labels,
) : OtpVerifier<VerifyResult>,
    TokenExchanger {

    override suspend fun verifyCode(
        otpCode: String,
        token: String,
    ): OtpVerifyOutcome<VerifyResult> {
        // The token goes first and the entered code second in the params.
        val verifyOtpParams = VerifyOtpParams(token, otpCode)
        val result = verifyPartialAccountOtpUseCase(verifyOtpParams)
        return when (result) {
            is Result.Success -> OtpVerifyOutcome.Success(
                result = VerifyResult.WithToken(result.value.token),
            )

            is Result.Failure -> {
                // Only MediaType2.IoRequestException failures are logged, with their cause, before
                // the failure is mapped.
                val failure = result.error
                (failure as? MediaType2.IoRequestException)?.apply {
                    Log2.error(ErrorReport(), cause, TAG) { verifyErrorMessage() }
                }
                // Every failure becomes an OtpOperationFailure; only a MediaType2.Live failure
                // counts as a locked account.
                OtpVerifyOutcome.Failure(
                    error = OtpOperationFailure(
                        errorMessage = labels.get(failure.mediaProgressLabel()),
                        accountLocked = failure is MediaType2.Live,
                        errorCode = failure.errorCode,
                    ),
                )
            }
        }
    }

    override suspend fun exchangeCredential(
        credential: OtpCredential,
    ): TokenResult {
        // The credential must be an OtpCredential.Token, as
        // PartialAccountStateStrategy.reduceState builds it from the form's generated token; any
        // other kind makes the cast throw.
        val partialAccountToken = (credential as OtpCredential.Token).token
        val resendParams = ExchangeOtpTokenParams(partialAccountToken)
        val result = resendPartialAccountOtpUseCase.execute(resendParams)
        // A successful resend carries no new token, so the success value is null.
        return when (result) {
            is Result.Success -> TokenResult.Success(null)
            is Result.Failure -> {
                // Same pattern as verifyCode, but only SessionState.IdleSession is logged and only
                // SessionState.Active means locked.
                val failure = result.error
                (failure as? SessionState.IdleSession)?.apply {
                    Log2.error(ErrorReport(), cause, TAG) { resendErrorMessage() }
                }
                TokenResult.Failure(
                    error = OtpOperationFailure(
                        errorMessage = labels.get(failure.sessionErrorLabel()),
                        accountLocked = failure is SessionState.Active,
                        errorCode = failure.errorCode,
                    ),
                )
            }
        }
    }

    private fun resendErrorMessage(): String = "Generic OTP error while requesting to resend partial account OTP"
    private fun verifyErrorMessage(): String = "Generic OTP error while verifying partial account OTP"

    companion object {
        private const val TAG = "PartialAccountOtpApiStrategy"
    }
}
