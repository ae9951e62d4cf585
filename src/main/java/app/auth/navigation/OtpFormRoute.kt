/*
 * Route object for the one-time-code form. It is serializable so navigation can encode it as a
 * destination, and it serves as OtpFormArguments itself.
 */
package app.auth.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.auth.ui.otp.OtpFormArguments
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.authentication.OtpFormRoute")
internal data class OtpFormRoute(

    override val email: String?,
    override val deeplinkNavigation: DeeplinkNavigation,
    val token: String,
    override val mobileCountryCode: String?,
    override val mobileNumber: String?,
    override val flowType: OtpFlowType,

) : OtpFormArguments {
    /**
     * Exposes token under the interface's otpToken name, while the serialized field stays named
     * token.
     */
    override val otpToken: String
        get() = token
}
