/*
 * Bundles the partial-account OTP strategies into the single OtpFlowComponent that the flow reads
 * from. Every property is a getter, so each read returns its target anew. Most return the same
 * injected objects, and one object serves as both verifier and token exchanger. This flow supplies
 * no navigator or listener.
 */
package com.dortano.feature.auth.ui.otp.partial

import com.dortano.feature.auth.ui.otp.OtpFormArguments
import auth.otp.flow.OtpFlowActions
import auth.otp.flow.OtpFlowComponent
import auth.otp.flow.OtpNavigator
import auth.otp.flow.OtpStateHandler
import auth.otp.flow.OtpVerifier
import auth.otp.flow.OtpViewCallbacks
import auth.otp.flow.TokenExchanger

class PartialAccountOtpStrategies(
    private val navArgs: OtpFormArguments,
    private val stateStrategy: PartialAccountStateStrategy,
    private val navigationStrategyFactory: PartialAccountNavigationStrategy.NavigationStrategyFactory,
    private val partialAccountAnalyticsStrategy: PartialAccountAnalyticsStrategy,
    private val partialAccountVerifyOtpStrategy: PartialAccountOtpApiStrategy,
) : OtpFlowComponent {

    interface PartialAccountOtpStrategiesFactory {
        fun create(navArgs: OtpFormArguments): PartialAccountOtpStrategies
    }

    override val navigator: OtpNavigator? get() = null

    override val tokenExchanger: TokenExchanger get() = partialAccountVerifyOtpStrategy

    /**
     * Built through the factory on each read, so two reads give two separate strategies over the
     * same arguments.
     */
    override val resultHandler: OtpFlowActions get() = navigationStrategyFactory.create(navArgs)

    override val callbacks: OtpViewCallbacks get() = partialAccountAnalyticsStrategy

    override val verifier: OtpVerifier<*> get() = partialAccountVerifyOtpStrategy

    override val stateHandler: OtpStateHandler get() = stateStrategy

    override val listener: OtpViewCallbacks.Listener? get() = null
}
