package com.dortano.feature.auth

import com.dortano.feature.auth.entity.otp.VerifyPartialAccountOtpResult

/**
 * Output of the partial-account OTP verify store: the partial account token.
 */
data class VerifyPartialAccountOtpResponse(val result: VerifyPartialAccountOtpResult)
