/*
 * Maps recovery-code failures to ContentAvailability variants using the error code from an
 * ApiException. The code is read with OtpErrorMapper's field-first extraction. Recognised codes
 * each pick one variant, while a missing code or any other throwable becomes WrappedException.
 */
package app.auth

import auth.verify.ContentAvailability
import yq.ApiException

object RecoveryCodeErrorMapper {
    fun toRecoveryCodeError(throwable: Throwable): ContentAvailability =
        when (throwable) {
            is ApiException -> {
                val errorCode = OtpErrorMapper.extractErrorCode(throwable.error.details)
                // Only a null code is wrapped with a descriptive message; the original exception
                // is kept as the cause.
                if (errorCode == null) {
                    ContentAvailability.WrappedException(
                        Throwable("RecoveryCode: No supported error found", throwable),
                    )
                } else {
                    // Each branch builds a fresh variant with no error key.
                    when (errorCode) {
                        "recoverycodetoken.invalid" -> ContentAvailability.Expired()
                        "recoverycode.blank" -> ContentAvailability.Available()
                        "recoverycode.invalid.input" -> ContentAvailability.Scheduled()
                        "recoverycode.size.toobig" -> ContentAvailability.Geoblocked()
                        "recoverycode.size.toosmall" -> ContentAvailability.Unavailable()
                        "recoverycode.account.locked" -> ContentAvailability.Pending()
                        else -> ContentAvailability.Expired()
                    }
                }
            }
            else -> ContentAvailability.WrappedException(throwable)
        }
}
