/*
 * Converts a link info DTO into a LinkInfo by copying its four fields unchanged.
 */
package app.mapper5

import app.catalog2.LinkInfo
import dto.LinkInfoDto

fun LinkInfoDto.toContainer(): LinkInfo {
    return LinkInfo(
        nodeId = this.nodeId,
        type = this.type,
        groupId = this.groupId,
        slug = this.slug
    )
}
