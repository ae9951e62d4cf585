/*
 * Converts image templates between DTOs, rail and tile entities and the ImageTemplate model. When
 * reading, the stored type string is resolved through ImageTemplateType.fromValue.
 */
package app.mapper4

import app.catalog.model.ImageTemplate
import app.catalog.model.ImageTemplate.ImageTemplateType
import browse.db.entity.ActionData
import browse.db.entity.RailImageTemplateEntity
import browse.dto.ImageTemplateDto

fun RailImageTemplateEntity.toPromoModel(): ImageTemplate = ImageTemplate(
    type = ImageTemplateType.fromValue(type),
    template = template,
)

fun ActionData.toPromoTileModel(): ImageTemplate = ImageTemplate(
    type = ImageTemplateType.fromValue(type),
    template = template,
)

fun ImageTemplateDto.toPromoEntity(): RailImageTemplateEntity? {
    // A DTO without a type yields no rail entity at all, whereas the tile variant below copies the
    // type as it is.
    val type = type ?: return null
    return RailImageTemplateEntity(type = type, template = template)
}

fun ImageTemplateDto.toPromoTileEntity(tileId: String, index: Int): ActionData = ActionData(
    tileId = tileId,
    index = index,
    type = type,
    template = template,
)
