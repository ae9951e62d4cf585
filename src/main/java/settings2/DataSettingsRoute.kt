/*
 * Type-safe navigation route that carries the data settings screen's optional ambient colour as a
 * serializable argument.
 */
package settings2

import com.dortano.feature.settings.ui.datasettings.DataSettingsLabelProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName sets the route's serialized name, so it does not follow this class's
 * package.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.settings.DataSettingsRoute")
data class DataSettingsRoute(
    override val ambientColor: String?,
) : DataSettingsLabelProvider
