package app.mapping3

import app.catalog2.OffsetModel
import app.shortform.OffsetDto

/**
 * Copies start and end as given, with no check that start comes first.
 */
fun OffsetDto.toOffsetModel(): OffsetModel = OffsetModel(
    start = this.start,
    end = this.end
)
