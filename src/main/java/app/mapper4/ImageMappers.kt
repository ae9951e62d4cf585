package app.mapper4

import app.catalog.model.ContentItem
import app.catalog.model.LinkInfo
import browse.db.entity.LinkInfoEntity
import browse.dto.LinkInfoDto

// LinkInfoEntity → LinkInfo
fun LinkInfoEntity.toImageModel(): LinkInfo = LinkInfo(
    nodeId = nodeId?.let { ContentItem.Id(ContentItem.Id.validate(it)) },
    type = type,
    groupId = groupId?.let { ContentItem.Id(ContentItem.Id.validate(it)) },
    slug = slug,
)

// API → entity
fun LinkInfoDto.toImageEntity() = LinkInfoEntity(
    nodeId = nodeId,
    type = type,
    groupId = groupId,
    slug = slug,
)
