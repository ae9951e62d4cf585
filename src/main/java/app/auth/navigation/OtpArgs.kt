package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.auth.ui.otp.OtpFormArguments

/**
 * Reads OtpFormRoute from saved state once at construction and delegates every OTP form argument
 * to it.
 */
class OtpArgs(
    savedStateHandle: SavedStateHandle
) : OtpFormArguments {

    /**
     * The route's argument names must match the keys in this SavedStateHandle, or decoding throws
     * here.
     */
    private val delegate = savedStateHandle.toRoute<OtpFormRoute>()

    override fun getDeeplinkNavigation(): DeeplinkNavigation {
        return delegate.getDeeplinkNavigation()
    }

    override fun getEmail(): String {
        return delegate.getEmail()
    }

    override fun getMobileCountryCode(): String {
        return delegate.getMobileCountryCode()
    }

    override fun getMobileNumber(): String {
        return delegate.getMobileNumber()
    }

    override fun getOtpToken(): String {
        return delegate.getOtpToken()
    }

    override fun getFlowType(): OtpFlowType {
        return delegate.getFlowType()
    }
}
