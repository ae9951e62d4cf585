package com.dortano.app.account.password

/**
 * Key for fetching the update-password form: [id] is the reset-password token the form page is
 * requested with.
 */
data class SignInParams(
    val id: String
)
