/*
 * Serializable route that holds the title and description for the settings details screen and
 * serves directly as its SettingsDetailsArgs.
 */
package navigation.routes

import com.dortano.feature.settings.ui.details.SettingsDetailsArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigation derives the route pattern from this serial name.
 */
@Serializable
@SerialName(value = "com.galratec.navigation.ui.navigation.myaccount.SettingsDetailsRoute")
internal data class SettingsDetailsRoute(
    override val title: String,
    override val description: String
) : SettingsDetailsArgs
