package com.dortano.feature.search.usecase

import app.catalog.model.ContentItem
import kotlinx.coroutines.flow.Flow

/**
 * Flow of the search landing page, or null when it can't be loaded.
 */
interface EmptySearchGroupUseCase {

    /**
     * Emits null whenever the landing page can't be loaded.
     */
    operator fun invoke(): Flow<ContentItem?>
}
