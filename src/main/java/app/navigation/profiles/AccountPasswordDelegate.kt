/*
 * Decodes ProfilesAccountPasswordRoute from saved navigation state and forwards its four strings
 * as AccountPasswordStrings, so each getter returns the route's own mapping.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.legacy.account.AccountPasswordStrings

internal class AccountPasswordDelegate(savedStateHandle: SavedStateHandle) : AccountPasswordStrings {
    /**
     * Decoded once at construction, so the getters never see later changes to the handle.
     */
    private val delegate = savedStateHandle.toRoute<ProfilesAccountPasswordRoute>()

    override val title: String?
        get() = delegate.title

    override val subtitle: String
        get() = delegate.subtitle

    override val hint: String
        get() = delegate.hint

    override val errorMessage: String
        get() = delegate.errorMessage
}
