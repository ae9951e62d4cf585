/*
 * A serializable navigation route that carries the account password screen's arguments and also
 * serves them as AccountPasswordStrings. Each strings property returns one constructor field
 * directly and computes nothing.
 */
package app.navigation.profiles

import com.galratec.feature.profiles.ui.legacy.account.AccountPasswordStrings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName gives the route a fixed encoded name that does not follow this class's own package
 * name.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.profiles.AccountPasswordRoute")
data class AccountPasswordRoute(
    val labelTitle: String,
    val labelSubtitle: String,
    val personaId: String,
    val profileSettingsSectionToUnlockId: String?
) : AccountPasswordStrings {
    override val title: String?
        get() = this.profileSettingsSectionToUnlockId
    override val subtitle: String
        get() = this.personaId
    override val hint: String
        get() = this.labelTitle
    override val errorMessage: String
        get() = this.labelSubtitle
}
