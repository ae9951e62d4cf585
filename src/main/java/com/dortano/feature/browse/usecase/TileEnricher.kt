package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import common.result.Result

/**
 * Reports enrichment failure as a Result instead of throwing.
 */
internal fun interface TileEnricher {
    suspend fun enrich(tile: Content): Result<Content, Throwable>?
}
