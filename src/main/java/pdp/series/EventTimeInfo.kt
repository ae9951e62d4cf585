/*
 * Holds two optional time strings that default to empty. The class is serializable by kotlinx
 * under a fixed serial name and by Java.
 */
package pdp.series

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
@SerialName("com.selnelix.domain.pdp.entity.EventTimeInfo")
data class EventTimeInfo(
    val preTimeInfo: String? = "",
    val timeInfo: String? = ""
) : JavaSerializable
