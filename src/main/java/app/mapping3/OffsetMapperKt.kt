package app.mapping3

import app.catalog2.OffsetModel
import app.shortform.OffsetDto

/**
 * Copies id and type as given.
 */
fun OffsetDto.toOffsetModel(): OffsetModel = OffsetModel(
    id = this.id,
    type = this.type
)
