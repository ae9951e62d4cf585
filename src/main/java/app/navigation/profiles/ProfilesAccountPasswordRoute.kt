/*
 * Serializable route that carries the account-password screen's arguments and also implements
 * AccountPasswordStrings, mapping its fields onto the screen's strings.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.account.AccountPasswordStrings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.ProfilesAccountPasswordRoute")
data class ProfilesAccountPasswordRoute(
    val personaId: String,
    val labelTitle: String,
    val labelSubtitle: String,
    val profileSettingsSectionToUnlockId: String?,
) : AccountPasswordStrings {
    /**
     * Title is the section id and is null when none is given; subtitle is personaId, hint is
     * labelTitle and errorMessage is labelSubtitle.
     */
    override val title: String?
        get() = profileSettingsSectionToUnlockId

    override val subtitle: String
        get() = personaId

    override val hint: String
        get() = labelTitle

    override val errorMessage: String
        get() = labelSubtitle
}
