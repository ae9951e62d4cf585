/*
 * Turns a CMS image master DTO into the CmsImageMaster model typed as ImageMaster, copying
 * metadata such as checksum, dimensions, dates and URL unchanged.
 */
package app.mapping3

import app.catalog2.CmsImageMaster
import app.catalog2.ContentType2
import app.shortform.CmsImageMasterDto

fun CmsImageMasterDto.toMasterImageModel(): CmsImageMaster = CmsImageMaster(
    id = this.id,
    type = ContentType2.ImageMaster,
    altText = this.altText,
    checksum = this.checksum,
    createdDate = this.createdDate,
    expirationDate = this.expirationDate,
    filename = this.filename,
    height = this.height,
    language = this.language,
    modifiedDate = this.modifiedDate,
    title = this.title,
    url = this.url,
    width = this.width,
    styleMap = this.styleMap
)
