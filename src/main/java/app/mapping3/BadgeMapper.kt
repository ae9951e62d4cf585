package app.mapping3

import app.shortform.BadgeDto
import app.catalog2.AlternativeDate2 as Badge

/**
 * Copies text, type and color directly, with no change.
 */
fun BadgeDto.toBadge() = Badge(dateType, type, value)
