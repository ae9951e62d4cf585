/*
 * Converts raw id strings into a normalized domain content id or into a UI trackable item id.
 */
package app.content.mapper

import app.catalog.model.Content
import app.tiles3.TrackableItem

fun String.toDomain() = Content.Id.normalize(this)

fun String.toUi() = TrackableItem.Id(this)
