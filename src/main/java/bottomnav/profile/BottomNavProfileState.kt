/*
 * Holds the persona id, avatar and type that the profile tab binds into its avatar view.
 */
package bottomnav.profile

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

data class BottomNavProfileState(
    val id: String,
    val avatar: AvatarModel,
    val type: PersonaModel.PersonaType
)
