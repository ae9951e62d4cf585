/*
 * Reads jumbotron text from a Store5 store, taking the first value after filterLoading and
 * dataValueOrNull, so a missing value yields null.
 */
package com.dortano.feature.browse.repository

import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.feature.browse.GetJumbotronTextInput
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class JumbotronRepositoryImpl(
    private val jumbotronStore: Store<GetJumbotronTextInput, String>,
) : JumbotronRepository {
    override suspend fun getJumbotronText(input: GetJumbotronTextInput): String? = jumbotronStore.stream(
        StoreReadRequest.cached(
            key = input,
            refresh = false,
        ),
    ).filterLoading()
        .dataValueOrNull()
        .first()
}
