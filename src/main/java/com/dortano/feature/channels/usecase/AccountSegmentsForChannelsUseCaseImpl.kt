/*
 * Supplies the account segments for Channels data only while the VideoAudioBadgingHeaders feature
 * flag is on, and otherwise returns null without calling the account segments use case.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags

@Instrumented
public class AccountSegmentsForChannelsUseCaseImpl internal constructor(
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val featureFlags: FeatureFlags
) : AccountSegmentsForChannelsUseCase {

    override suspend operator fun invoke(): List<String>? {
        // The flag is read on every call, so a change to it applies from the next invocation.
        return if (
            featureFlags.isEnabled(FeatureFlag.VideoAudioBadgingHeaders)
        ) {
            getAccountSegmentsUseCase.execute()
        } else {
            null
        }
    }
}
