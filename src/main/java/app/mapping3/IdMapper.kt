package app.mapping3

import app.catalog2.Id
import app.shortform.IdDto

/**
 * Wraps the guid in an Id without changing it.
 */
fun IdDto.toId() = Id(guid = this.guid)
