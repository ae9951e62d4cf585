/*
 * Copies a tag info DTO's type, node and group into TagModel.
 */
package app.mapping3

import app.catalog2.TagModel
import app.shortform.TagInfoDto

fun TagInfoDto.toTagModel(): TagModel = TagModel(
    type = this.type,
    nodeId = this.nodeId,
    groupId = this.groupId
)
