package com.dortano.app.account.password

/**
 * Result of submitting the update-password form: the account's recovery code, shown on the
 * account recovery screen that follows.
 */
data class RequestOtpResponse(
    val recoveryCode: String
)
