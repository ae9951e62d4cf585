/*
 * Copies a RenderHintDto's ids and urls into a RenderHint, converts its text flags to Booleans,
 * and always leaves contentSegmentSiblings null.
 */
package app.mapper5

import app.catalog.RenderHint
import dto.RenderHintDto

// Flags arrive as text; they are read case-insensitively and anything other than "true" or "false" becomes null.
fun RenderHintDto.toAvailability(): RenderHint {
    // For example, "TRUE" lowercases to "true" and yields true. " true" with a space is not
    // trimmed, so it yields null. A missing flag stays null through the safe calls.
    return RenderHint(
        id = id,
        atomId = atomId,
        itemId = itemId,
        actionText = actionText?.lowercase()?.toBooleanStrictOrNull(),
        availabilityMessage = availabilityMessage?.lowercase()?.toBooleanStrictOrNull(),
        blackoutMessage = blackoutMessage?.lowercase()?.toBooleanStrictOrNull(),
        descriptionTitle = descriptionTitle?.lowercase()?.toBooleanStrictOrNull(),
        emptyMessage = emptyMessage?.lowercase()?.toBooleanStrictOrNull(),
        genericMessage = genericMessage?.lowercase()?.toBooleanStrictOrNull(),
        pendingMessage = pendingMessage?.lowercase()?.toBooleanStrictOrNull(),
        title = title?.lowercase()?.toBooleanStrictOrNull(),
        urls = urls,
        contentSegmentSiblings = null,
    )
}
