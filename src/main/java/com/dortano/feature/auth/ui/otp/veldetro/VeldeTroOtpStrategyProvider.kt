/*
 * Wires the paid-sharing OTP flow by exposing each flow role through a getter over injected
 * strategies. The API strategy serves as both verifier and token exchanger, and the analytics
 * strategy as both listener and callbacks, so each pair shares one object. Only the result handler
 * depends on the form's arguments and is created from them; no navigator is provided.
 */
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

    /**
     * Lets the form's OtpFormArguments be supplied when the provider is created, with the
     * strategies injected.
     */
    @AssistedFactory
    fun interface Factory {
        fun create(navArgs: OtpFormArguments): VeldeTroOtpStrategyProvider
    }

    /**
     * Always null, so this flow supplies no OtpNavigator.
     */
    override val navigator: OtpNavigator? get() = null

    /**
     * Builds a new navigation strategy on each read, so a caller that reads it twice gets two
     * separate instances.
     */
    override val resultHandler: OtpFlowActions get() = navigationStrategyFactory.create(navArgs)

    override val stateHandler: OtpStateHandler get() = stateStrategy

    override val verifier: OtpVerifier<*> get() = veldeTroVerifyOtpStrategy

    override val tokenExchanger: TokenExchanger get() = veldeTroVerifyOtpStrategy

    override val listener: OtpViewCallbacks.Listener get() = veldeTroAccountAnalyticsStrategy

    override val callbacks: OtpViewCallbacks get() = veldeTroAccountAnalyticsStrategy
}
