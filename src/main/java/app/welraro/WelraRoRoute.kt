/*
 * Navigation route arguments; the SerialName fixes the serialized type name independent of this
 * package.
 */
package app.welraro

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.welraro.WelraRoRoute")
data class WelraRoRoute(
    val id: String,
    val scheduleStart: Long,
    val scheduleEnd: Long,
    val title: String?
)
