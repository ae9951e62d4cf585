/*
 * Holds the profile list shown during profile setup, empty by default. toString labels it
 * YourProfilesState rather than using the class name.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import com.galratec.feature.profiles.ui.legacy.model.PersonaStateBase
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ProfileSetupState(
    val profiles: List<PersonaStateBase> = emptyList()
) {
    override fun toString(): String = String.format(
        "YourProfilesState(profiles=%s)",
        profiles
    )
}
