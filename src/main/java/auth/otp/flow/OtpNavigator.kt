/*
 * Navigation hook for an OTP flow, whose only operation is close.
 */
package auth.otp.flow

interface OtpNavigator {
    fun close()
}
