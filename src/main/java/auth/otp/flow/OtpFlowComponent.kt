/*
 * Bundles what one OTP flow supplies to the form; only navigator and listener are nullable.
 */
package auth.otp.flow

interface OtpFlowComponent {
    val stateHandler: OtpStateHandler
    val tokenExchanger: TokenExchanger
    val verifier: OtpVerifier<*>
    val resultHandler: OtpFlowActions
    val navigator: OtpNavigator?
    val callbacks: OtpViewCallbacks
    val listener: OtpViewCallbacks.Listener?
}
