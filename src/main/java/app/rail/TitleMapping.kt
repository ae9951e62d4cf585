/*
 * Converts group ids between catalog and UI types by copying the wrapped value.
 */
package app.rail

import app.catalog.model.ContentItem
import app.collections.group.GroupUiModel

fun ContentItem.Id.toUi(): GroupUiModel.GroupId = GroupUiModel.GroupId(value)

fun GroupUiModel.GroupId.toDomain(): ContentItem.Id = ContentItem.Id(value)
