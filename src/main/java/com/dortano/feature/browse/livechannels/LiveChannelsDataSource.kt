/*
 * Declares streams that follow a live channels group and a rail definition over time.
 */
package com.dortano.feature.browse.livechannels

import app.catalog.model.Group
import app.catalog.model.RailDefinition
import kotlinx.coroutines.flow.Flow

interface LiveChannelsDataSource {
    fun observeGroup(group: Group): Flow<Group>
    fun observeRail(rail: RailDefinition): Flow<RailDefinition>
}
