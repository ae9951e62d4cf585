package app.mapper4

import app.catalog.model.ContentItem
import app.catalog.model.LinkInfo
import browse.db.entity.LinkInfoEntity
import browse.dto.ImageSourceItem

// LinkInfoEntity → LinkInfo
fun LinkInfoEntity.toImageModel(): LinkInfo = LinkInfo(
    id = nodeId?.let(ContentItem.Id::validate),
    type = type,
    groupId = groupId?.let(ContentItem.Id::validate),
    slug = slug,
    platform = null,
)

// API → entity
fun ImageSourceItem.toImageEntity() = LinkInfoEntity(
    nodeId = nodeId,
    type = type,
    groupId = groupId,
    slug = slug,
)
