/*
 * Contract for reporting onboarding failures and outcomes: missing images or content, image load
 * errors, asset-sending and persona errors, completion and skipping.
 */
package com.dortano.feature.useronboarding.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import placeholder.PlaceholderReason
import placeholder.PlaceholderState

@Instrumented
interface UserOnboardingReporter {

    fun reportNoImageOnLoadingPage(placeholderState: PlaceholderState)

    fun reportNoContent(reason: PlaceholderReason)

    fun reportImageLoadError(imageUrl: String)

    fun reportSendAssetsError()

    fun reportCompleted()

    fun reportSkipped()

    fun reportSetPersonaError()
}
