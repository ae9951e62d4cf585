/*
 * Defines the navigation requests the kids main screen can raise. The interface is sealed, so a
 * `when` over `KidsMainAction` must handle every case, and each case carries only the data its
 * destination needs.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.ui.arch.NavigationIntent

@Instrumented
sealed interface KidsMainAction : NavigationIntent {

    /**
     * All three fields are nullable, so the receiver must cope with a missing profile, avatar or
     * view.
     */
    @Instrumented
    data class OpenWhosWatching(
        val profileId: String?,
        val avatarId: String?,
        val profileAvatarView: ProfileAvatarView?,
    ) : KidsMainAction

    @Instrumented
    data object OpenSettings : KidsMainAction

    @Instrumented
    data object OpenPlans : KidsMainAction

    /**
     * The monthly and annual cases carry the same configuration type and differ only in which case
     * is sent.
     */
    @Instrumented
    data class OpenMonthlyIxviRix(val configuration: IxviRixConfiguration)
        : KidsMainAction

    @Instrumented
    data class OpenAnnualIxviRix(val configuration: IxviRixConfiguration)
        : KidsMainAction
}
