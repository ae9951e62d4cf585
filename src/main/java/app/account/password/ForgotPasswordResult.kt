package app.account.password

sealed class ForgotPasswordResult {
    /**
     * Email resets carry no data, while mobile resets may carry a nullable recovery code token.
     */
    sealed class Success : ForgotPasswordResult() {
        data class PartialAccountDetected(val token: String, private val homeTerritory: String) :
            Success()

        data object ResetUsingEmail : Success()

        /**
         * Represent the success state when using mobile reset password
         * @param recoveryCodeToken the recovery code token
         */
        data class ResetUsingMobile(val recoveryCodeToken: String?) : Success()
    }

    /**
     * Mirrors ForgotAccountPasswordFormError; both fields are nullable.
     */
    data class Error(
        val errorCode: String?,
        val exception: Throwable?
    ) : ForgotPasswordResult()
}
