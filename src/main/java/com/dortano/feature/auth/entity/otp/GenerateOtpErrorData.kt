package com.dortano.feature.auth.entity.otp

/**
 * A failed one-time code request, with the service's error code and message when it sent them.
 * A Throwable, as the repository takes it from the store's failure.
 */
class GenerateOtpErrorData(
    val errorCode: String?,
    val errorMessage: String?,
) : Exception(errorMessage)
