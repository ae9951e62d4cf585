/*
 * Gives a flow where each emission is the whole current list of vertical video seen marks.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.VerticalVideoSeenMark
import kotlinx.coroutines.flow.Flow

interface RailsFlowUseCase {
    operator fun invoke(): Flow<List<VerticalVideoSeenMark>>
}
