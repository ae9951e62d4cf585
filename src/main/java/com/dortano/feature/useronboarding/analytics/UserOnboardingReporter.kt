package com.dortano.feature.useronboarding.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import onboarding.NoContentReason
import onboarding.NoImageReason

@Instrumented
interface UserOnboardingReporter {

    /**
     * Implementations record failures and outcomes of the onboarding flow as tracking events; none
     * return a value.
     */
    fun reportNoImageOnLoadingPage(reason: NoImageReason)

    fun reportNoContent(reason: NoContentReason)

    fun reportImageLoadError(imageUrl: String)

    fun reportSendAssetsError()

    fun reportCompleted()

    fun reportSkipped()

    fun reportSetPersonaError()
}
