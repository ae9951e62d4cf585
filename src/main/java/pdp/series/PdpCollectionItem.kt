package pdp.series

import collection.CollectionItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

/**
 * The fixed SerialName keeps the encoded type name stable if this class is moved to another
 * package.
 */
@Serializable
@SerialName("com.selnelix.domain.pdp.entity.PdpCollectionItem")
data class PdpCollectionItem(
    val title: String = "",
    val data: List<CollectionItem> = listOf(),
) : JavaSerializable

/** Callers name a PDP collection rail (a titled list of collection items) CollectionRail. */
typealias CollectionRail = PdpCollectionItem
