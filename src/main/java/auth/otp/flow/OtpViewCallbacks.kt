/*
 * Actions the OTP view reports back, plus a nested Listener that is told when the form is
 * dismissed.
 */
package auth.otp.flow

interface OtpViewCallbacks {

    fun onBackPressed()

    fun onResendCodeRequested()

    fun showError(errorCode: String, errorMessage: String)

    fun onCodeVerified()

    interface Listener {
        fun onDismissed()
    }
}
