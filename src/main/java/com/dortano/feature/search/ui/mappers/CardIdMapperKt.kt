/*
 * Picks a tile's tracking id: a ServiceKeyHolder gives its serviceKey, and any other TrackableItem
 * gives its id value.
 */
package com.dortano.feature.search.ui.mappers

import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem

fun TrackableItem.toId(): String {
    val id = when (this) {
        is ServiceKeyHolder -> serviceKey
        else -> id.value
    }
    return id
}
