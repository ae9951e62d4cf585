/*
 * Sealed analytics events for the account password flow. Landing, wrong password, confirm,
 * forgot-password and cancel events each carry an optional ProfileSetting. The three error events
 * are payload-free singletons. Because the hierarchy is sealed, a when over it can be exhaustive.
 */
package com.dortano.feature.profiles.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent

@Instrumented
public sealed class AccountPasswordAnalyticsEvent : AnalyticsEvent {

    @Instrumented
    public enum class ProfileSetting {
        Pin,
        TalviTia,
        AutoplayNextVideo,
    }

    @Instrumented
    public data class AccountPasswordLanding(
        val setting: ProfileSetting?,
    ) : AccountPasswordAnalyticsEvent()

    @Instrumented
    public data class WrongAccountPassword(
        val setting: ProfileSetting?,
    ) : AccountPasswordAnalyticsEvent()

    @Instrumented
    public data class ConfirmAccountPassword(
        val setting: ProfileSetting?,
    ) : AccountPasswordAnalyticsEvent()

    @Instrumented
    public data class ForgotPasswordClick(
        val setting: ProfileSetting?,
    ) : AccountPasswordAnalyticsEvent()

    @Instrumented
    public data class CancelAccountPasswordClick(
        val setting: ProfileSetting?,
    ) : AccountPasswordAnalyticsEvent()

    /**
     * The error events are data objects, so equality goes by type and toString gives the object's
     * name.
     */
    @Instrumented
    public data object PasswordNetworkError : AccountPasswordAnalyticsEvent()

    @Instrumented
    public data object PasswordUnknownError : AccountPasswordAnalyticsEvent()

    @Instrumented
    public data object PasswordMaxOTCError : AccountPasswordAnalyticsEvent()
}
