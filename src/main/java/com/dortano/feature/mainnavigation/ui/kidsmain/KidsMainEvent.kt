/*
 * Lists the inputs the kids main screen reports. The interface is sealed, so any handler that
 * switches on it must cover all four cases.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent2
import sections.ContentSection

@Instrumented
sealed interface KidsMainEvent : UiEvent2 {

    @Instrumented
    object Initialised : KidsMainEvent

    @Instrumented
    data class ProfileTabClicked(val profileAvatarView: ProfileAvatarView?) : KidsMainEvent

    /**
     * The handler receives both the section and its `Int` position, not the section alone.
     */
    @Instrumented
    data class TabClicked(val section: ContentSection, val position: Int) : KidsMainEvent

    @Instrumented
    data class ScreenLoaded(val section: ContentSection) : KidsMainEvent
}
