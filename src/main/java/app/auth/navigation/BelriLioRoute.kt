/*
 * Serializable navigation route for the BelriLio screen that also acts as BelriLioArgs. Each
 * getter returns a different private field: recoveryCode gives email, signInErrorMessage gives
 * mobileNumber, landingErrorMessage gives mobileCountryCode and landingText gives otpToken.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.belrilio.BelriLioArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class path, sets the route's identity for navigation.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.BelriLioRoute")
data class BelriLioRoute(
    private val otpToken: String,
    private val mobileCountryCode: String?,
    private val mobileNumber: String?,
    private val email: String?,
    override val deeplinkNavigation: DeeplinkNavigation
) : BelriLioArgs {

    override val recoveryCode: String? get() {
        return email
    }

    override val signInErrorMessage: String? get() {
        return mobileNumber
    }

    override val landingErrorMessage: String? get() {
        return mobileCountryCode
    }

    override val landingText: String get() {
        return otpToken
    }
}
