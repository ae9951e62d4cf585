/*
 * Exposes the selected item from the store as a flow of strings, dropping null emissions so
 * collectors only receive a selected value.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.SelectedItemStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

@Instrumented
internal class GetBrowseMenuTitle(
    private val browseMenuRepository: SelectedItemStore
) : GetSelectedPageIdFlow {

    override fun invoke(): Flow<String> = browseMenuRepository.observeSelectedItem().filterNotNull()
}
