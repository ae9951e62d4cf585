/*
 * Reads ProfileFormState straight from a SavedStateHandle on every access, using keys named after
 * the LegacyProfilesAvatarSelectorRoute fields so that values stored under those names line up
 * with the route's own mapping.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import com.galratec.feature.profiles.ui.legacy.createedit.ProfileFormState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
class LegacyProfilesAvatarSelectorSavedStateArgs(private val savedStateHandle: SavedStateHandle) : ProfileFormState {

    /**
     * A missing or null entry falls back to DeeplinkNavigation.None.
     */
    override val deeplinkNavigation: DeeplinkNavigation
        get() = savedStateHandle.get<DeeplinkNavigation>(KEY_DEEPLINK_NAVIGATION) ?: DeeplinkNavigation.None

    override val name: String?
        get() = savedStateHandle.get<String>(KEY_NAME)

    /**
     * Comparing with true turns a missing or null entry into false.
     */
    override val isEditMode: Boolean
        get() = savedStateHandle.get<Boolean>(KEY_IS_EDIT_MODE) == true

    override val isLoading: Boolean
        get() = savedStateHandle.get<Boolean>(KEY_IS_LOADING) == true

    override val description: String?
        get() = savedStateHandle.get<String>(KEY_DESCRIPTION)

    override val isSubmitEnabled: Boolean
        get() = savedStateHandle.get<Boolean>(KEY_IS_SUBMIT_ENABLED) == true
}

/**
 * Keys must match the route's property names; renaming either side makes these reads return null
 * or false.
 */
private const val KEY_DEEPLINK_NAVIGATION = "deeplinkNavigation"
private const val KEY_NAME = "personaId"
private const val KEY_IS_EDIT_MODE = "abortIfFailover"
private const val KEY_IS_LOADING = "isKidsPlayableContent"
private const val KEY_DESCRIPTION = "accountHolderPin"
private const val KEY_IS_SUBMIT_ENABLED = "isFirstTimeSetup"
