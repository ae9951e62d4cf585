/*
 * Describes a banner asset as serializable data: an id, its attributes and relationships that may
 * be null.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "CATALOGUE/BANNER" is the type label this class carries when it is encoded or
 * decoded as an AssetDto.
 */
@Instrumented
@Serializable
@SerialName("CATALOGUE/BANNER")
data class BannerDto(
    @SerialName("id")
    override val id: String,
    val attributes: BannerAttributesDto,
    val relationships: BannerRelationshipsDto?
) : AssetDto
