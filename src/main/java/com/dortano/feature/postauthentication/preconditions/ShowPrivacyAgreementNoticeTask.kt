/*
 * Declares a precondition that yields a privacy-agreement notice destination or null, with a
 * factory that creates each task with a flag saying whether the user came from sign-up.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.initializers.syncprecondition.Precondition
import deeplink.destination.DeeplinkDestination

@Instrumented
interface ShowPrivacyAgreementNoticeTask : Precondition<DeeplinkDestination?> {

    @Instrumented
    interface ShowPrivacyAgreementNoticeTaskFactory {
        fun create(comingFromSignUpJourney: Boolean): ShowPrivacyAgreementNoticeTask
    }
}
