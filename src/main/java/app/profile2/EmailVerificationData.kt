/*
 * Email verification status, where the day count is nullable and may be absent.
 */
package app.profile2

data class EmailVerificationData(
    val isVerified: Boolean,
    val numberOfDaysLeftToVerify: Int?,
)
