/*
 * Keeps product cards in an in-memory cache and stores them as one flat list of cards.
 */
package com.dortano.feature.billing.repository

import com.dortano.core.cache.emptyCache
import paywall2.ProductsCardsDto
import paywall2.ProductsCardsDto.SectionDto.CardDto

internal class ProductsCacheImpl : ProductsCache {

    private val cache = emptyCache<List<CardDto>>()

    override suspend fun load() = cache.load()

    override suspend fun clear() = cache.clear()
    /**
     * Sections whose cards are null are skipped and the rest are joined in order. For example,
     * sections with [a, b], null and [c] are saved as [a, b, c].
     */
    override suspend fun save(response: ProductsCardsDto) = cache.save(
        response.sections.mapNotNull { it.cards }.flatten()
    )
}
