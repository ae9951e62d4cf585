/*
 * Serializable navigation route that carries the sign-up form input, the consent list and the
 * originating page into the captcha step.
 */
package app.auth.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No parameter has a default, so every argument, including the nullable ones, must be passed
 * explicitly when navigating.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.SignUpCaptchaRoute")
@Instrumented
data class SignUpCaptchaRoute(
    val productsCardSku: String?,
    val pageFrom: IxviRixPageName,
    val userEmail: String?,
    val userPassword: String?,
    val userReenterPassword: String?,
    val userConsents: List<String>,
    val deeplinkNavigation: DeeplinkNavigation,
)
