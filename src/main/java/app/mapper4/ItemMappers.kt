/*
 * Copies the expand, refresh and open actions field by field between the stored entity, the DTO
 * and the catalog model.
 */
package app.mapper4

import app.catalog.model.Actions
import browse.db.entity.ActionsEntity
import browse.dto.ActionsDto

fun ActionsEntity.toWxItem(): Actions = Actions(
    expand = expand,
    refresh = refresh,
    open = open
)

fun ActionsDto.toLxItem(): ActionsEntity = ActionsEntity(
    expand = expand,
    refresh = refresh,
    open = open
)
