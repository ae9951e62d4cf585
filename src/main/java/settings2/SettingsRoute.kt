/*
 * Serializable settings route carrying its page type, with a fixed SerialName as its serialized
 * name.
 */
package settings2

import com.selnelix.domain.analytics.entity.PageType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.settings.SettingsRoute")
data class SettingsRoute(val pageType: PageType)
