/*
 * Exposes the sign-up captcha route's arguments through the CaptchaFormState interface. The route
 * is decoded once from the SavedStateHandle when the delegate is built. Each getter then reads one
 * field of that decoded route on every access, under the form's property name.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.captcha.CaptchaFormState
import com.dortano.feature.ixvirix.ui.IxviRixPageName

class CaptchaRouteDelegate(
    savedStateHandle: SavedStateHandle,
) : CaptchaFormState {
    private val route: SignUpCaptchaRoute = savedStateHandle.toRoute()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    override val title: String?
        get() = route.userPassword

    override val ixviRixPageName: IxviRixPageName
        get() = route.pageFrom

    override val deeplinkUrl: String?
        get() = route.productsCardSku

    override val subtitle: String?
        get() = route.userEmail

    override val submitLabel: String?
        get() = route.userReenterPassword

    // Consents are stored flat as alternating key and boolean-string entries.
    override val validationErrors: Map<String, Boolean>
        get() = route.userConsents
            .windowed(2, 2) { it.toFeatureFlag() }
            .toMap()
}

/**
 * Receives only full two-entry windows, since windowed drops an odd trailing entry. toBoolean is
 * true only for "true" in any case, so ["news", "yes"] becomes news to false, and toMap keeps the
 * last value of a repeated key.
 */
private fun List<String>.toFeatureFlag(): Pair<String, Boolean> = Pair(
    first = get(0),
    second = get(1).toBoolean()
)
