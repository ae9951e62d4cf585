/*
 * Copies message, value and renderHint unchanged from a tune-in badging DTO into a
 * BadgingTuneInSource.
 */
package app.mapping3

import app.catalog2.BadgingTuneInSource
import app.shortform.BadgingTuneInBadgingDto

fun BadgingTuneInBadgingDto.toLink() = BadgingTuneInSource(message = this.message,
                                               value = this.value,
                                               renderHint = this.renderHint)
