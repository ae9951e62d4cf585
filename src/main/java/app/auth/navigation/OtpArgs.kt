/*
 * Adapts the OTP form's saved navigation arguments to OtpFormArguments. OtpFormRoute is decoded
 * once from the SavedStateHandle at construction, and each getter forwards to that decoded route.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.auth.ui.otp.OtpFormArguments

class OtpArgs(
    savedStateHandle: SavedStateHandle
) : OtpFormArguments {

    /**
     * Decoding runs in the initializer, so a failure appears at construction. The getters never
     * re-read the handle.
     */
    private val delegate = savedStateHandle.toRoute<OtpFormRoute>()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = delegate.deeplinkNavigation

    override val email: String?
        get() = delegate.email

    override val mobileCountryCode: String?
        get() = delegate.mobileCountryCode

    override val mobileNumber: String?
        get() = delegate.mobileNumber

    override val otpToken: String
        get() = delegate.otpToken

    override val flowType: OtpFlowType
        get() = delegate.flowType
}
