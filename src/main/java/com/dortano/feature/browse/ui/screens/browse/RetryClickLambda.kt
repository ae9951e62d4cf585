/*
 * Handles a retry tap for one menu item: it first sets the view model's group back to Loading,
 * then runs the retry page use case with the item id wrapped as a ContentItem.Id.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.feature.browse.usecase.ClearPageCacheUseCase
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.CoroutineScope
import app.catalog.model.ContentItem

/** Retry CTA action implementation. */
internal class RetryClickLambda(
    private val viewModel: BrowseViewModel,
    private val selectedMenuItemId: String,
) {
    /**
     * Only the group field changes; copy keeps every other field.
     */
    private fun BrowseUiState.clearRetryState(): BrowseUiState = copy(
        group = DataState.Loading(),
    )

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.applyStateUpdate { it.clearRetryState() }
        viewModel.getRetryPageUseCase.execute(
            ClearPageCacheUseCase.Params(ContentItem.Id(selectedMenuItemId)),
        )
    }
}
