package app.mapper5

import app.catalog2.CmsImageMaster
import app.catalog2.ContentType2
import dto.CmsImageMasterDto

/**
 * Dates are converted with toLocalDate, not toLocalDate2. styleMap comes from the DTO itself, not
 * from its attributes.
 */
fun CmsImageMasterDto.toImageMaster(): CmsImageMaster {
    return CmsImageMaster(
        id = this.id,
        type = ContentType2.ImageMaster,
        altText = attributes.altText,
        checksum = attributes.checksum,
        createdDate = attributes.createdDate?.toLocalDate(),
        expirationDate = attributes.expirationDate?.toLocalDate(),
        filename = attributes.filename,
        height = attributes.height,
        language = attributes.language,
        modifiedDate = attributes.modifiedDate?.toLocalDate(),
        title = attributes.title,
        url = attributes.url,
        width = attributes.width,
        styleMap = this.styleMap
    )
}
