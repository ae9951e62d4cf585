/*
 * Declares a suspending loader for country codes; the whole list may be null.
 */
package com.dortano.feature.auth.usecase

import country.model.CountryCode

interface FetchListUseCase {

    suspend fun load(): List<CountryCode>?
}
