/*
 * Declares a cache of product cards with load, save and clear.
 */
package com.dortano.feature.billing.repository

import paywall2.ProductsCardsDto
import paywall2.ProductsCardsDto.SectionDto.CardDto

interface ProductsCache {
    suspend fun load(): List<CardDto>

    suspend fun clear()

    suspend fun save(response: ProductsCardsDto)
}
