package com.dortano.feature.billing.usecase

import app.billing4.BillingScreen
import app.billing4.ProductsCards
import common.result.Result
import core.usecase.FlowUseCaseWithParams

/**
 * Emits a Result per load so failures reach collectors as values instead of terminating the flow.
 */
public interface GetProductsPageUseCase : FlowUseCaseWithParams<Result<ProductsCards, Throwable>, GetProductsPageUseCase.Params> {

    /**
     * @param productsRequestPage The page of products cards to request.
     * @param readOnly Whether the page is read only.
     * @param requiredContentSegments The required content segments.
     * @param requiredAccountSegments The required account segments.
     * @param initialFocusState The initial focus state.
     * @param zipCode The zip code.
     */
    public data class Params(
        val productsRequestPage: BillingScreen,
        val readOnly: Boolean? = null,
        val requiredContentSegments: List<String>? = null,
        val requiredAccountSegments: List<String>? = null,
        val initialFocusState: InitialFocusState = InitialFocusState.Default,
        val zipCode: String? = null
    ) {

        /**
         * Whether focus goes to the highlighted offer, is disabled, or uses the default behaviour.
         */
        public enum class InitialFocusState {
            /**
             * Move focus to the highlighted offer.
             */
            FocusHighlightedOffer,
            /**
             * Suppress automatic initial focus.
             */
            DisableFocus,
            /**
             * Used when no preference is passed.
             */
            Default
        }
    }
}
