/*
 * Decides, as a post-authentication precondition, whether the privacy agreement notice must be
 * shown. run returns a notice destination with no onward navigation when the account flag use case
 * reports true and the user did not arrive through sign-up; otherwise it returns null.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.account.usecase.HasAccountFlagUseCase
import deeplink.destination.DeeplinkDestination

@Instrumented
public class ShowPrivacyAgreementNoticeTaskImpl(
    private val shouldShowPrivacyAgreementNoticeUseCase: HasAccountFlagUseCase,
    private val comingFromSignUpJourney: Boolean,
) : ShowPrivacyAgreementNoticeTask {
    private fun createNoneNavigation(): DeeplinkDestination = DeeplinkDestination.PrivacyAgreementNotice(DeeplinkNavigation.None)

    private suspend fun shouldShowPrivacyAgreementNotice() = shouldShowPrivacyAgreementNoticeUseCase.execute()

    override suspend fun run(): DeeplinkDestination? {
        // The use case is awaited first on every call, because && evaluates left to right.
        // Arriving from sign-up suppresses the notice even when the flag is set.
        return if (shouldShowPrivacyAgreementNotice() && !comingFromSignUpJourney) {
            createNoneNavigation()
        } else {
            null
        }
    }
}
