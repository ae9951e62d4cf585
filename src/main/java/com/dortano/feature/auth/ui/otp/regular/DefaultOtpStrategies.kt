package com.dortano.feature.auth.ui.otp.regular

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.ui.otp.OtpFormArguments
import auth.otp.flow.OtpFlowActions
import auth.otp.flow.OtpFlowComponent
import auth.otp.flow.OtpNavigator
import auth.otp.flow.OtpStateHandler
import auth.otp.flow.OtpVerifier
import auth.otp.flow.OtpViewCallbacks
import auth.otp.flow.TokenExchanger

/**
 * Wires the regular strategies into one OtpFlowComponent; state and navigation strategies need
 * navArgs and are built through factories.
 */
@Instrumented
internal class DefaultOtpStrategies(
    private val navArgs: OtpFormArguments,
    private val stateStrategyFactory: DefaultOtpStateStrategy.StateStrategyFactory,
    private val navigationStrategyFactory: DefaultOtpNavigationStrategy.NavigationStrategyFactory,
    private val defaultAnalyticsStrategy: DefaultAnalyticsStrategy,
    private val defaultUserTrackingStrategy: DefaultUserTrackingStrategy,
    private val defaultOtpApiStrategy: DefaultOtpApiStrategy,
) : OtpFlowComponent {

    /**
     * Exposes building the resend credential and updating the state after a resend.
     */
    override val stateHandler: OtpStateHandler
        get() = stateStrategyFactory.create(navArgs)

    /**
     * Exposes triggering navigation after the OTP was verified and the
     * user was signed in.
     */
    override val resultHandler: OtpFlowActions
        get() = navigationStrategyFactory.create(navArgs)

    /**
     * Exposes the generateOtp/verifyOtpAndSignIn API calls
     */
    override val verifier: OtpVerifier<*>
        get() = defaultOtpApiStrategy
    /**
     * Same instance as verifier; both roles are implemented by DefaultOtpApiStrategy.
     */
    override val tokenExchanger: TokenExchanger
        get() = defaultOtpApiStrategy

    /**
     * Exposes leaving a crumb in user tracking
     */
    override val navigator: OtpNavigator
        get() = defaultUserTrackingStrategy

    /**
     * Exposes logging an event in analytics
     */
    override val listener: OtpViewCallbacks.Listener
        get() = defaultAnalyticsStrategy
    /**
     * Same instance as listener, so view callbacks and listener events share one analytics
     * mapping.
     */
    override val callbacks: OtpViewCallbacks
        get() = defaultAnalyticsStrategy

    @Instrumented
    interface StrategiesFactory {
        fun create(navArgs: OtpFormArguments): DefaultOtpStrategies
    }
}
