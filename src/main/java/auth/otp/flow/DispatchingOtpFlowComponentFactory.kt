/*
 * Chooses which flow's components back an OTP form by switching on the flow type in the navigation
 * arguments. It hands those arguments unchanged to the factory injected for that flow and returns
 * whatever that factory builds. The class keeps no state beyond the three factories.
 */
package auth.otp.flow

import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.auth.ui.otp.OtpFormArguments
import com.dortano.feature.auth.ui.otp.veldetro.VeldeTroOtpStrategyProvider
import com.dortano.feature.auth.ui.otp.partial.PartialAccountOtpStrategies
import com.dortano.feature.auth.ui.otp.regular.DefaultOtpStrategies

internal class DispatchingOtpFlowComponentFactory(
    private val defaultFactory: DefaultOtpStrategies.StrategiesFactory,
    private val partialAccountFactory: PartialAccountOtpStrategies.PartialAccountOtpStrategiesFactory,
    private val veldeTroAccountFactory: VeldeTroOtpStrategyProvider.Factory,
) : OtpFlowComponentFactory {
    override fun createComponent(navArgs: OtpFormArguments): OtpFlowComponent {
        // The when is used as a value and has no else branch, so it must cover every OtpFlowType,
        // and a new type will not compile until it is given a factory here.
        return when (navArgs.flowType) {
            OtpFlowType.Default -> defaultFactory.create(navArgs)
            OtpFlowType.PartialAccount -> partialAccountFactory.create(navArgs)
            OtpFlowType.VeldeTro -> {
                veldeTroAccountFactory.create(navArgs)
            }
        }
    }
}
