package auth.otp.flow

/**
 * The result of checking a code, typed by the flow's verify result; failures carry the failure
 * the mappers turn into notifications.
 */
sealed interface OtpVerifyOutcome<out T : VerifyResult> {
    data class Success<out T : VerifyResult>(val result: T) : OtpVerifyOutcome<T>

    data class Failure(val error: OtpOperationFailure) : OtpVerifyOutcome<Nothing>
}
