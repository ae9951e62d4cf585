/*
 * Suspending contract that turns a rail content id into a CooldownState.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import com.dortano.feature.browse.CooldownState

interface BrowseItemUseCase {
    suspend fun execute(id: RailDefinition.ContentId): CooldownState
}
