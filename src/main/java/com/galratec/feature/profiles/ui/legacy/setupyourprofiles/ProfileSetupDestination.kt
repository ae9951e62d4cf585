/*
 * Lists the targets the profile setup flow can navigate to, as a sealed hierarchy so that a when
 * over it can be exhaustive. The create and edit destinations carry the same kids-content flag,
 * failover-abort flag and deeplink data, and edit adds the profile being edited. Each type
 * overrides toString with a shorter label than its class name.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
sealed class ProfileSetupDestination {
    @Instrumented
    data class CreateProfileDestination(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation
    ) : ProfileSetupDestination() {
        /**
         * Logs show CreateProfile(...) rather than the full class name.
         */
        override fun toString(): String = String.format(
            "CreateProfile(isKidsPlayableContent=%s, abortIfFailover=%s, deeplinkNavigation=%s)",
            isKidsPlayableContent,
            abortIfFailover,
            deeplinkNavigation
        )
    }

    @Instrumented
    data class DataSettingsDestination(
        val selectedAvatarAmbientColor: String?
    ) : ProfileSetupDestination() {
        override fun toString(): String = String.format(
            "DataSettings(selectedAvatarAmbientColor=%s)",
            selectedAvatarAmbientColor
        )
    }

    @Instrumented
    object AccountDestination : ProfileSetupDestination() {
        /**
         * Equality is by type, so any AccountDestination instance matches; the fixed hashCode
         * stays consistent with that.
         */
        override fun equals(other: Any?): Boolean = this === other || other is AccountDestination

        override fun hashCode(): Int = 1247977688

        override fun toString(): String = "Account"
    }

    @Instrumented
    data class EditProfileDestination(
        val profile: PersonaModel,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation
    ) : ProfileSetupDestination() {
        override fun toString(): String = String.format(
            "EditProfile(profile=%s, isKidsPlayableContent=%s, abortIfFailover=%s, deeplinkNavigation=%s)",
            profile,
            isKidsPlayableContent,
            abortIfFailover,
            deeplinkNavigation
        )
    }
}
