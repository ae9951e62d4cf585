package app.navigation.profiles

import com.galratec.feature.profiles.ui.edit.EditProfileNavArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not this package, identifies the route when serialized; changing it changes the
 * route key.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.EditProfileRoute")
internal data class EditProfileRoute(
    override val personaId: String,
    val sectionIdToUnlock: String? = null
) : EditProfileNavArgs {
    /** sectionIdToUnlock under the name EditProfileNavArgs reads; the serialized field keeps its own name. */
    override val sectionId: String?
        get() = sectionIdToUnlock
}
