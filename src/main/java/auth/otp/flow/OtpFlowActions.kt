/*
 * Per-flow steps around verification: choosing the next screen, deciding navigation after a
 * verified code, and turning verify or resend failures into results for the UI.
 */
package auth.otp.flow

import com.dortano.feature.auth.ui.otp.OtpFormNavigation

interface OtpFlowActions {
    val currentIntent: OtpFormNavigation
    suspend fun getNextIntent(): OtpFormNavigation?
    suspend fun handleVerifySuccess(result: VerifyResult): NavigationResult
    fun mapVerifyFailure(failure: OtpOperationFailure): VerifyErrorResult
    fun mapResendFailure(failure: OtpOperationFailure): ResendErrorResult
}
