/*
 * Declares streams that follow a jumbotron group and a single tile over time.
 */
package com.dortano.feature.browse.jumbotron

import app.catalog.model.Content
import app.catalog.model.Group
import kotlinx.coroutines.flow.Flow

interface JumbotronTileSource {
    fun observeGroup(group: Group): Flow<Group>
    fun observeTile(tile: Content): Flow<Content>
}
