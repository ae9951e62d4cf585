package com.dortano.feature.auth.entity.otp

/**
 * A generated one-time code request: the token the code is later verified against.
 */
data class GenerateOtpResult(val token: String)
