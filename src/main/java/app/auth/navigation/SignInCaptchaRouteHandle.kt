/*
 * Rebuilds a CaptchaRoute from a SavedStateHandle once, at construction, and exposes it as
 * CaptchaNavArgs by delegating every property to that decoded route.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.captcha.CaptchaNavArgs
import com.dortano.feature.ixvirix.ui.IxviRixPageName

internal class SignInCaptchaRouteHandle(
    savedStateHandle: SavedStateHandle,
) : CaptchaNavArgs {
    /**
     * Decoded eagerly with no custom NavTypes, so the handle must already hold all CaptchaRoute
     * arguments when this object is created.
     */
    private val route: CaptchaRoute = savedStateHandle.toRoute<CaptchaRoute>(
        typeMap = emptyMap()
    )

    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation

    override val ixviRixPageName: IxviRixPageName get() = route.ixviRixPageName

    override val deeplinkUrl: String? get() = route.deeplinkUrl

    override val isCaptchaEnabled: Boolean get() = route.isCaptchaEnabled
}
