/*
 * Builds the full set of flow components for one OTP form's navigation arguments.
 */
package auth.otp.flow

import com.dortano.feature.auth.ui.otp.OtpFormArguments

interface OtpFlowComponentFactory {
    fun createComponent(navArgs: OtpFormArguments): OtpFlowComponent
}
