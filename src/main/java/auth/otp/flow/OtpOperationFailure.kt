/*
 * Failure data carried by TokenResult.Failure and taken as input by mapVerifyFailure and
 * mapResendFailure.
 */
package auth.otp.flow

data class OtpOperationFailure(
    val errorMessage: String,
    val accountLocked: Boolean,
    val errorCode: String,
)
