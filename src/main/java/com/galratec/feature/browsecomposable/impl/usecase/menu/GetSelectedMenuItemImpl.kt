package com.galratec.feature.browsecomposable.impl.usecase.menu

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import menuusecase.ObserveSelectedBrowseMenuItem
import selectedmenu.SelectedMenuItemRepository

/**
 * Passes the repository's selected item id stream through unchanged.
 */
@Instrumented
class GetSelectedMenuItemImpl(private val selectedMenuItemRepository: SelectedMenuItemRepository) : ObserveSelectedBrowseMenuItem {
    override fun invoke(): Flow<String> = selectedMenuItemRepository.observeSelectedItemId()
}
