package com.dortano.feature.auth

import auth.verify.VerifyOtpData

/**
 * Output of the OTP verify store: the device id and redirect used to sign in.
 */
data class VerifyOtpResponse(val result: VerifyOtpData)
