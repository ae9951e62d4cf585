package com.dortano.feature.myaccount.ui

import app.billing4.ProductsCards
import app.notice.mapper.toNoticeModel
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the products cards result: on success it stores the cards in the state and
 * tracks the banner and warnings, on failure or an empty response it shows an error.
 * The page load is tracked unless the response had no sections.
 */
internal class ProductsCardsCollector(
    private val viewModel: MyAccountViewModel,
) : FlowCollector<Result<ProductsCards, Throwable>> {
    override suspend fun emit(value: Result<ProductsCards, Throwable>) = handleResult(value)

    private suspend fun handleResult(result: Result<ProductsCards, Throwable>) {
        when (result) {
            is Result.Failure -> viewModel.showError(throwable = result.error)
            is Result.Success -> {
                val productsCards = result.value
                val sections = productsCards.sections
                // An empty sections list is treated as a failure; returning here skips the state
                // update, banner and warning tracking, and the page-load tracking below.
                if (sections.isEmpty()) {
                    viewModel.showError(throwable = Throwable("Empty cards response"))
                    return
                }
                // The state is stored before tracking so the cards are visible even if tracking
                // throws.
                viewModel.setStateBridge { withCards(productsCards = productsCards, state = it) }

                val model = productsCards.toNoticeModel()
                viewModel.trackUpdatePaymentBannerLoadBridge(model, productsCards.warnings)
                viewModel.trackWarningsBridge(productsCards.warnings)
            }
        }
        // This runs after both success and failure, so a failed fetch still records a page load.
        viewModel.trackDraroRelPageLoadBridge()
    }

    /**
     * Sets `content`, `productsCards`, `error = null` and `loadingSections = false` on the
     * plans and payment substate of [MyAccountState].
     */
    private fun withCards(
        productsCards: ProductsCards,
        state: MyAccountState,
    ): MyAccountState = state.copy(
        draroRelUiState = state.draroRelUiState.copy(
            productsCards = productsCards,
            content = productsCards.toNoticeModel(),
            loadingSections = false,
            error = null,
        ),
    )
}
