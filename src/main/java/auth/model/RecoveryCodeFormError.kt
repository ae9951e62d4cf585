/*
 * Pairs an optional error code with an optional throwable; either may be null.
 */
package auth.model

data class RecoveryCodeFormError(val errorCode: String?, val exception: Throwable?)
