package app.mapping3

import app.catalog2.BadgingUpsellBadging
import app.shortform.BadgingUpsellBadgingDto as IdDto

/**
 * Wraps the guid in a BadgingUpsellBadging without changing it.
 */
fun IdDto.toId() = BadgingUpsellBadging(enabled = this.enabled)
