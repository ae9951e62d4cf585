/*
 * Serializable route for the sign-up data-capture screen, implementing
 * SignUpDataCaptureDestination so the destination reads its arguments straight from the route.
 */
package app.auth.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureDestination
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureNotification
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.SignUpDataCaptureRoute")
internal data class SignUpDataCaptureRoute(
    override val notification: SignUpDataCaptureNotification,
    override val productsCardSku: String?,
    override val pageFrom: IxviRixPageName,
    override val deeplinkNavigation: DeeplinkNavigation,
) : SignUpDataCaptureDestination
