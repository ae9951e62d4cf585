package profiles.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.navigation.ui.navigator.findFirstValidRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import features.FeatureFlag
import app.features.FeatureFlags
import kotlin.reflect.KClass
import app.navigation.profiles.EditProfileRoute
import app.navigation.profiles.LegacyEditProfileRoute

@Instrumented
class FragmentProfilesNavigator(
    private val fragment: Fragment,
    private val featureFlags: FeatureFlags,
) {
    /**
     * Depending on the feature flag state, we navigate either:
     * * to the legacy route when the flag is OFF
     * * to the compose based route when the flag is ON
     * Both routes are handed to the nav controller so that the first valid one is used.
     */
    fun getDestinationClass(): KClass<*>? =
        fragment.findNavController().findFirstValidRoute(LegacyEditProfileRoute::class, EditProfileRoute::class)

    fun createDestination(
        personaId: String,
        sectionIdToUnlock: String? = null,
    ): Any = if (featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
        EditProfileRoute(
            personaId = personaId,
            sectionIdToUnlock = sectionIdToUnlock,
        )
    } else {
        LegacyEditProfileRoute(
            personaId = personaId,
            profileSettingsSectionIdToUnlock = sectionIdToUnlock,
        )
    }
}
