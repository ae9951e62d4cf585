package com.dortano.feature.auth.entity.otp

/**
 * A verified partial-account code: the partial account token the next step continues with.
 */
data class VerifyPartialAccountOtpResult(val token: String)
