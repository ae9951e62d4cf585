/*
 * Exposes the selected browse menu item id from the store as a flow of strings. Null values are
 * filtered out, so collectors receive only non-null ids.
 */
package com.galratec.feature.browsecomposable.impl.usecase.menu

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import collection2.ObserveTitle as ObserveSelectedBrowseMenuItem
import com.dortano.feature.browse.repository.SelectedItemStore as SelectedMenuItemRepository

@Instrumented
class GetSelectedMenuItemImpl(private val selectedMenuItemRepository: SelectedMenuItemRepository) : ObserveSelectedBrowseMenuItem {
    override fun invoke(): Flow<String> = selectedMenuItemRepository.observeSelectedItem().filterNotNull()
}
