package profiles.navigation

import com.galratec.feature.profiles.ui.legacy.model.PersonaNavType
import com.newrelic.agent.android.instrumentation.Instrumented
import features.FeatureFlag
import app.features.FeatureFlags
import app.navigation.profiles.AvatarSelectorRoute
import app.navigation.profiles.LegacyAvatarSelectorRoute

/**
 * Creates the target destination for the persona with the given [personaId]:
 * - if the `ProfilesCompose` flag is enabled it returns [AvatarSelectorRoute];
 * - otherwise it returns [LegacyAvatarSelectorRoute].
 */
@Instrumented
class PersonaNavigationFactory(
    private val featureFlags: FeatureFlags,
) {
    /**
     * Only the legacy route carries personaType; with the flag on it is ignored.
     */
    fun createDestination(
        personaId: String,
        personaType: PersonaNavType = PersonaNavType.Adult,
    ): Any = if (featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
        AvatarSelectorRoute(personaId)
    } else {
        LegacyAvatarSelectorRoute(
            personaId = personaId,
            personaType = personaType,
        )
    }
}
