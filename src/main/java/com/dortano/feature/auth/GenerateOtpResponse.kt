package com.dortano.feature.auth

import com.dortano.feature.auth.entity.otp.GenerateOtpResult

/**
 * Output of the OTP generate store: the generated code's token.
 */
data class GenerateOtpResponse(val result: GenerateOtpResult)
