/*
 * Models a password reset outcome as a sealed Throwable: success holds a reset token, failure
 * holds a recovery code form error.
 */
package auth.model

sealed class ResetPasswordResult : Throwable() {
    data class ResetPasswordSuccess(val resetPasswordToken: String) : ResetPasswordResult() {
        override fun toString(): String = "Success(resetPasswordToken=$resetPasswordToken)"
    }
    data class ResetPasswordFailure(val error: RecoveryCodeFormError) : ResetPasswordResult() {
        override fun toString(): String = "Error(error=$error)"
    }
}
