package yq

/**
 * A companion OTP failure with its service code (e.g. "CMP_0016"), read by app.auth.OtpErrorMapper.
 */
class CompanionOtpException(val code: String) : Exception()
