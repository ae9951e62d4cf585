/*
 * Serializable navigation route that carries the arguments for the user identifier input screen,
 * and by implementing InputUserIdentifierArguments it also serves directly as those arguments.
 */
package app.auth.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierArguments
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded route name independent of this class's own package, and
 * the defaults let callers omit the optional fields.
 */
@Instrumented
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.InputUserIdentifierRoute")
data class InputUserIdentifierRoute(
    override val deeplinkNavigation: DeeplinkNavigation,
    val productsCardSku: String? = null,
    val isFlexFormMobileEnabled: Boolean = false,
    val landingErrorMessage: String? = null,
    override val email: String? = null,
    override val mobileNumber: String? = null,
    override val isFromFlexFormMobile: Boolean = false,
) : InputUserIdentifierArguments
