package app.mapping3

import app.catalog2.BadgingUpsellBadging as Id
import app.shortform.BadgingUpsellBadgingDto as IdDto

/**
 * Wraps the guid in an Id without changing it.
 */
fun IdDto.toId() = Id(enabled = this.enabled)
