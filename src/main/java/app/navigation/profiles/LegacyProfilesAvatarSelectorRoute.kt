/*
 * Serializable route for the legacy avatar selector whose fields also serve as ProfileFormState,
 * with every field defaulted so the route can be built without arguments.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.createedit.ProfileFormState
import com.galratec.feature.profiles.ui.legacy.model.PersonaNavType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serialized route name regardless of this class's package.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.LegacyProfilesAvatarSelectorRoute")
@Instrumented
data class LegacyProfilesAvatarSelectorRoute(
    val isKidsPlayableContent: Boolean = false,
    val abortIfFailover: Boolean = false,
    override val deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
    val accountHolderPin: String? = null,
    val isFirstTimeSetup: Boolean = false,
    val personaId: String? = null,
    val personaType: PersonaNavType = PersonaNavType.Adult,
) : ProfileFormState {
    /**
     * Each form-state property reads one route field: name from personaId, isEditMode from
     * abortIfFailover, isLoading from isKidsPlayableContent, description from accountHolderPin and
     * isSubmitEnabled from isFirstTimeSetup.
     */
    override val name: String?
        get() = personaId

    override val isEditMode: Boolean
        get() = abortIfFailover

    override val isLoading: Boolean
        get() = isKidsPlayableContent

    override val description: String?
        get() = accountHolderPin

    override val isSubmitEnabled: Boolean
        get() = isFirstTimeSetup
}
