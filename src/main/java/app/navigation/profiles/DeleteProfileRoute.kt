/*
 * Serializable navigation route whose fields implement DeleteProfileArgs, so the route object
 * itself travels as the delete-profile arguments.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteProfileArgs
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlinx.serialization.Serializable

@Serializable
data class DeleteProfileRoute(
    override val isKidsPlayableContent: Boolean,
    override val abortIfFailover: Boolean,
    override val deeplinkNavigation: DeeplinkNavigation,
    override val personaId: String
) : DeleteProfileArgs
