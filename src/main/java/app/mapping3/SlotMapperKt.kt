/*
 * Copies a link info DTO's group, node, slug and type into LinkInfo.
 */
package app.mapping3

import app.catalog2.LinkInfo
import app.shortform.LinkInfoDto

fun LinkInfoDto.toSlotModel(): LinkInfo = LinkInfo(
    groupId = this.groupId,
    nodeId = this.nodeId,
    slug = this.slug,
    type = this.type
)
