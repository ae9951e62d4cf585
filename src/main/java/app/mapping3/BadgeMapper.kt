/*
 * Copies a badge DTO's date type, type and value into AlternativeDate2.
 */
package app.mapping3

import app.shortform.BadgeDto
import app.catalog2.AlternativeDate2

fun BadgeDto.toBadge() = AlternativeDate2(dateType, type, value)
