/*
 * Serializable queue navigation flags with an optional raised error; @SerialName keeps its
 * serialized name even if the class is renamed.
 */
package app.cast.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.chromecast.entity.QueueData")
data class QueueData(
    val hasNext: Boolean,
    val hasPrevious: Boolean,
    val raisedError: String? = null,
)
