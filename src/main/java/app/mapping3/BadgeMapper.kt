package app.mapping3

import app.shortform.BadgeDto
import model.Badge

/**
 * Copies text, type and color directly, with no change.
 */
fun BadgeDto.toBadge() = Badge(text, type, color)
