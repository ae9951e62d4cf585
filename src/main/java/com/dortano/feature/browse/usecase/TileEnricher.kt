/*
 * Defines a lambda-implementable contract that suspends to enrich content and may return null
 * instead of a result.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import common.result.Result

fun interface TileEnricher {
    suspend fun enrich(tile: Content): Result<Content, Throwable>?
}
