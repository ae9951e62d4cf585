package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Image asset info
 */
@Serializable
@SerialName("CMS/IMAGE/MASTER")
data class CmsImageMasterDto(
    override val id: String,
    val attributes: CmsImageMasterAttributesDto,
    val styleMap: String?
) : AssetDto
