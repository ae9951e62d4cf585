/*
 * Navigation route for the legacy age selector, serialized with kotlinx.serialization so its
 * fields travel as navigation arguments. It also implements ProfileFormState, and each form
 * property is a getter over one constructor field rather than stored state.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.createedit.ProfileFormState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.Serializable

/**
 * isFirstTimeSetup and personaId have defaults, so callers may leave them out.
 */
@Serializable
@Instrumented
data class LegacyProfilesAgeSelectorRoute(
    val isKidsPlayableContent: Boolean,
    val abortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation,
    val accountHolderPin: String?,
    val isFirstTimeSetup: Boolean = false,
    val personaId: String? = null,
) : ProfileFormState {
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
