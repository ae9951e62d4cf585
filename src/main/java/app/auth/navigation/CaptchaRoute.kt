/*
 * Serializable navigation route that carries the sign-in captcha screen's arguments and exposes
 * them through CaptchaNavArgs, each override simply returning one private constructor field.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.captcha.CaptchaNavArgs
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name is the route's identity, so renaming or moving this class keeps existing
 * routes stable.
 */
@Serializable
@SerialName(value = "com.galratec.navigation.ui.navigation.authentication.SignInCaptchaRoute")
internal data class CaptchaRoute(
    private val isUsingEmailIdentifier: Boolean,
    private val productsCardSku: String?,
    private val pageFrom: IxviRixPageName,
    override val deeplinkNavigation: DeeplinkNavigation
) : CaptchaNavArgs {
    override val isCaptchaEnabled: Boolean
        get() = isUsingEmailIdentifier

    override val deeplinkUrl: String?
        get() = productsCardSku

    override val ixviRixPageName: IxviRixPageName
        get() = pageFrom
}
