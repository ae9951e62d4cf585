/*
 * Models a linear slot catalogue entry as a serializable CatalogueItem, and only id, type and
 * images are required when it is decoded.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ASSET/LINEAR_SLOT is the serial name kotlinx.serialization uses as this class's type name in
 * polymorphic encoding, and the JSON key id fills atomId.
 */
@Serializable
@SerialName("ASSET/LINEAR_SLOT")
@Instrumented
data class LinearSlotDto(
    @SerialName("id") override val atomId: String,
    override val type: String,
    val title: String?,
    val classification: String?,
    val sectionNavigation: String?,
    val images: List<ImageDto>,
    val channel: Channel?,
    val formats: FormatsDto?,
    val advisory: List<AdvisoryDto>?,
    val badging: BadgingDto?,
    val isKidsContent: Boolean?,
    val serviceKey: String?,
    val boundId: String?,
    val unboundId: String?,
    val drareLia: DrareLiaDto?,
    val styleMap: String?
) : CatalogueItem
