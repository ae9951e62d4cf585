/*
 * Maps failures from OTP generate, resend and verify calls, and from companion OTP verification,
 * to state values that carry an error key. For an ApiException, extractErrorCode takes a single
 * code from the error details. Each to*Error function maps recognised codes to a specific variant
 * and wraps unrecognised ones in a new Throwable that names the operation, keeps the original as
 * its cause, and uses "otp.generic" as the key. CompanionOtpException codes are switched on
 * directly. Any other throwable is passed through unchanged with "otp.generic".
 * RecoveryCodeErrorMapper reuses extractErrorCode.
 */
package app.auth

import com.dortano.core.common.extensions.isNotNullOrEmpty
import auth.verify.MediaType2 as MediaType
import auth.verify.PlaybackState
import auth.verify.SessionState
import yq.ApiException
import yq.CompanionOtpException

object OtpErrorMapper {
    // Field errors take precedence; category errors are only read when there are no field errors.
    fun extractErrorCode(errors: ApiException.ErrorBody.ErrorDetails): String? {
        val fieldErrors =
            errors.fieldErrors?.let { fieldErrorList ->
                if (fieldErrorList.isNotNullOrEmpty()) fieldErrorList.first() else null
            }
        val categoryErrors =
            errors.categoryErrors?.let { categoryErrorList ->
                if (categoryErrorList.isNotNullOrEmpty()) categoryErrorList.first() else null
            }
        // Only the first entry of each list is read. When the first field error has a null code,
        // the result is null and category errors are not consulted. The sign-in and sign-up
        // mappers check category errors first instead.
        return if (fieldErrors != null) fieldErrors.code else categoryErrors?.code
    }

    fun toGenerateOtpError(throwable: Throwable): PlaybackState =
        when (throwable) {
            is ApiException -> {
                // A null code, or any code not listed below, becomes Idle with "otp.generic". For
                // example, "abc" gives Idle whose message ends in "abc".
                val errorCode = extractErrorCode(throwable.error.details)
                if (errorCode == null) {
                    PlaybackState.Idle(Throwable("GenerateOtp: Not supported error found", throwable), "otp.generic")
                } else {
                    when (errorCode) {
                        "invalid.nopassword" -> PlaybackState.Buffering("invalid.nopassword")
                        "userIdentifier.invalid" -> PlaybackState.Playing("userIdentifier.invalid")
                        "otp.account.locked" -> PlaybackState.Paused("otp.account.locked")
                        "invalid.credentials" -> PlaybackState.Playing("invalid.credentials")
                        "otp.resend.too.soon" -> PlaybackState.Failed("otp.resend.too.soon")
                        else -> PlaybackState.Idle(Throwable("GenerateOtp: Unsupported Error Found: $errorCode", throwable), "otp.generic")
                    }
                }
            }
            is CompanionOtpException -> {
                // "CMP_0016" and "CMP_0017" both map to Paused carrying the code. Any other
                // companion code keeps its own code as the key instead of "otp.generic".
                when (throwable.code) {
                    "CMP_0016",
                    "CMP_0017",
                    -> PlaybackState.Paused(throwable.code)
                    else ->
                        PlaybackState.Idle(
                            Throwable("GenerateOtp: Unsupported CompanionOtp Error Found: ${throwable.code}", throwable),
                            throwable.code,
                        )
                }
            }
            else -> PlaybackState.Idle(throwable, "otp.generic")
        }

    fun toResendOtpError(throwable: Throwable): SessionState =
        when (throwable) {
            is ApiException -> {
                val errorCode = extractErrorCode(throwable.error.details)
                if (errorCode == null) {
                    SessionState.IdleSession(Throwable("ResendOtp: No supported error found", throwable), "otp.generic")
                } else {
                    when (errorCode) {
                        "token.invalid" -> SessionState.Ended("token.invalid")
                        "otp.account.locked" -> SessionState.Active("otp.account.locked")
                        "otp.resend.too.soon" -> SessionState.Resumed("otp.resend.too.soon")
                        else -> SessionState.IdleSession(Throwable("ResendOtp: Unsupported Error Found: $errorCode", throwable), "otp.generic")
                    }
                }
            }
            else -> SessionState.IdleSession(throwable, "otp.generic")
        }

    fun toVerifyOtpError(throwable: Throwable): MediaType =
        when (throwable) {
            is ApiException -> {
                // Four codes map to their own MediaType variants. A null code or an unlisted code
                // becomes IoRequestException with "otp.generic".
                val errorCode = extractErrorCode(throwable.error.details)
                if (errorCode == null) {
                    MediaType.IoRequestException(Throwable("VerifyOtp: No supported error found", throwable), "otp.generic")
                } else {
                    when (errorCode) {
                        "otp.invalid" -> MediaType.Trailer("otp.invalid")
                        "otp.account.locked" -> MediaType.Live("otp.account.locked")
                        "otp.resend.too.soon" -> MediaType.Clip("otp.resend.too.soon")
                        "otp.invalid.input" -> MediaType.Movie("otp.invalid.input")
                        else -> MediaType.IoRequestException(Throwable("VerifyOtp: Unsupported Error Found: $errorCode", throwable), "otp.generic")
                    }
                }
            }
            else -> MediaType.IoRequestException(throwable, "otp.generic")
        }

    fun toVerifyCompanionOtpError(throwable: Throwable): MediaType =
        when (throwable) {
            is CompanionOtpException -> {
                when (throwable.code) {
                    "CMP_0001" -> MediaType.Movie("CMP_0001")
                    "CMP_0017" -> MediaType.Episode("CMP_0017")
                    else ->
                        MediaType.IoRequestException(
                            Throwable("VerifyCompanionOtp: Unsupported CompanionOtp Error Found: ${throwable.code}", throwable),
                            throwable.code,
                        )
                }
            }
            else -> MediaType.IoRequestException(throwable, "otp.generic")
        }
}
