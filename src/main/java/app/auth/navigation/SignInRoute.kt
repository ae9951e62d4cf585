/*
 * Serializable sign-in route whose constructor fields also satisfy SignInViewState. Only email and
 * deeplinkNavigation are required, and the rest default.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.signin.SignInViewState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.SignInRoute")
internal data class SignInRoute(
    override val email: String,
    override val deeplinkNavigation: DeeplinkNavigation,
    val isFromImmersiveOffers: Boolean = false,
    val countryCode: String = "",
    val fromFlexFormMobile: Boolean = false,
    val landingErrorMessage: String? = null,
    override val mobileNumber: String = "",
) : SignInViewState {
    /**
     * Each view-state getter reads a differently named field. With the defaults,
     * isUsingEmailIdentifier and isLoading are false, password is null and errorMessage is the
     * empty string.
     */
    override val isUsingEmailIdentifier: Boolean
        get() = fromFlexFormMobile

    override val password: String?
        get() = landingErrorMessage

    override val errorMessage: String?
        get() = countryCode

    override val isLoading: Boolean
        get() = isFromImmersiveOffers
}
