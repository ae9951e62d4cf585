/*
 * Sealed analytics events for profile autoplay choices. Each event wraps an action enum from the
 * analytics API, and the previews event also carries an optional subtitle language.
 */
package com.dortano.feature.profiles.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.ProfileEditAutoplay
import com.dortano.analytics.api.ProfileEditAutoplayNextVideo

@Instrumented
public sealed class ProfileAutoplayEvent : AnalyticsEvent {

    @Instrumented
    public data class ProfileAutoplayPreviewsSetting(
        val action: ProfileEditAutoplay,
        val subtitleLanguage: String?,
    ) : ProfileAutoplayEvent()

    @Instrumented
    public data class ProfileAutoplayNextVideoSetting(
        val action: ProfileEditAutoplayNextVideo,
    ) : ProfileAutoplayEvent()

    /**
     * Carries the same action type as the next-video setting event, but as its own class it stays
     * distinct in equality and in when branches.
     */
    @Instrumented
    public data class ProfileAutoplayNextVideoNotification(
        val action: ProfileEditAutoplayNextVideo,
    ) : ProfileAutoplayEvent()
}
