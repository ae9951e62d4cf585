/*
 * Tile batch request: several content ids fetched with the three segment lists.
 */
package com.dortano.feature.browse

import app.catalog.model.Content

data class GetTileInput(
    val ids: List<Content.Id>,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>
)
