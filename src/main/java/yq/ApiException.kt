package yq

/**
 * A failed API call with its parsed error body. Read by the OTP and recovery-code error mappers
 * (app.auth.OtpErrorMapper, RecoveryCodeErrorMapper), which take the code of the first field error,
 * else of the first category error. Nothing in the build throws it yet: the built result adapter
 * leaves error bodies unread.
 */
class ApiException(val error: ErrorBody) : Exception() {

    class ErrorBody(val details: ErrorDetails) {

        class ErrorDetails(
            val fieldErrors: List<Error>?,
            val categoryErrors: List<Error>?,
        )

        class Error(val code: String?)
    }
}
