package com.dortano.feature.auth.ui.otp.veldetro

import com.dortano.feature.auth.ui.otp.OtpFormArguments
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import auth.otp.flow.OtpFlowActions
import auth.otp.flow.OtpFlowComponent
import auth.otp.flow.OtpNavigator
import auth.otp.flow.OtpStateHandler
import auth.otp.flow.OtpVerifier
import auth.otp.flow.OtpViewCallbacks
import auth.otp.flow.TokenExchanger

/**
 * Paid-sharing-specific OTP flow wiring.
 */
class VeldeTroOtpStrategyProvider @AssistedInject constructor(
    @Assisted private val navArgs: OtpFormArguments,
    private val stateStrategy: VeldeTroOtpStateStrategy,
    private val navigationStrategyFactory: VeldeTroOtpNavigationStrategy.Factory,
    private val veldeTroAccountAnalyticsStrategy: VeldeTroAccountAnalyticsStrategy,
    private val veldeTroVerifyOtpStrategy: VeldeTroOtpApiStrategy
) : OtpFlowComponent {

    @AssistedFactory
    fun interface Factory {
        fun create(navArgs: OtpFormArguments): VeldeTroOtpStrategyProvider
    }

    /**
     * No separate navigator; navigation is handled through the result handler.
     */
    override fun getNavigator(): OtpNavigator? = null

    /**
     * A new navigation strategy is created on each call, bound to this screen's navArgs.
     */
    override fun getResultHandler(): OtpFlowActions = navigationStrategyFactory.create(navArgs)

    override fun getStateHandler(): OtpStateHandler = stateStrategy

    /**
     * One API strategy object serves as both verifier and token exchanger.
     */
    override fun getVerifier(): OtpVerifier<*> = veldeTroVerifyOtpStrategy

    override fun getTokenExchanger(): TokenExchanger = veldeTroVerifyOtpStrategy

    /**
     * The analytics strategy is returned both as listener and as callbacks, so every view event is
     * tracked in one place.
     */
    override fun getListener(): OtpViewCallbacks.Listener = veldeTroAccountAnalyticsStrategy

    override fun getCallbacks(): OtpViewCallbacks = veldeTroAccountAnalyticsStrategy
}
