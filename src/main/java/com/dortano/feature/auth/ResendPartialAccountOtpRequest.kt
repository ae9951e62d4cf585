package com.dortano.feature.auth

/**
 * Key of the partial-account OTP resend store: the partial account token.
 */
data class ResendPartialAccountOtpRequest(val token: String)
