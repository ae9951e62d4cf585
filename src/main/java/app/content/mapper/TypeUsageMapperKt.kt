/*
 * Builds UI tracking metadata from content tracking metadata, keeping its style map and the
 * supplied image types used.
 */
package app.content.mapper

import app.catalog.model.Content
import app.tiles3.TrackableItem

fun Content.TrackingMetadata.toTypeUsage(typesUsed: List<String>?) = TrackableItem.TrackingMetadata(
    typesUsed = typesUsed,
    styleMap = styleMap,
)
