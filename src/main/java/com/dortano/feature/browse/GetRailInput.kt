/*
 * Rail request: the rail content id, three segment lists, an optional link and URL, the layout
 * mode, and an optional expanded tile count.
 */
package com.dortano.feature.browse

import app.catalog.model.LinkType
import app.catalog.model.RailDefinition

data class GetRailInput(
    override val id: RailDefinition.ContentId,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
    val linkId: LinkType?,
    val url: String?,
    val railMode: BrowseLayout,
    val expandedTileCount: Int?
) : RailInput
