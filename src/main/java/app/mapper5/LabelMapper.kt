package app.mapper5

import app.catalog2.Image
import dto.ImageDto

object LabelMapper {

    /**
     * Only type and url come from the DTO; area, renderHint and typesUsed are always null.
     */
    fun map(dto: ImageDto): Image {
        return Image(
            type = dto.type,
            url = dto.url,
            area = null,
            renderHint = null,
            typesUsed = null
        )
    }
}
