package accountdata

import app.profile2.AuthError

/**
 * The outcome of an account password check as the verify-password store holds it: a failed check
 * is data (its AuthError), not a store error.
 */
sealed class VerifyPasswordResult {
    data class Success(val value: String) : VerifyPasswordResult()

    data class Failure(val error: AuthError) : VerifyPasswordResult()
}
