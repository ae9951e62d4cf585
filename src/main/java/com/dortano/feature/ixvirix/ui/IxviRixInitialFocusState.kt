package com.dortano.feature.ixvirix.ui

import com.dortano.feature.billing.usecase.GetProductsPageUseCase

/**
 * Converts [IxviRixInitialFocusState] to [GetProductsPageUseCase.Params.InitialFocusState].
 */
@Suppress("KDocMissingDocumentation")
fun IxviRixInitialFocusState.toInitialFocusState() = when (this) {
    // A one-to-one mapping; because this is a when expression, a new focus state will not compile
    // until a branch is added here.
    IxviRixInitialFocusState.FocusHighlightedOffer ->
        GetProductsPageUseCase.Params.InitialFocusState.FocusHighlightedOffer

    IxviRixInitialFocusState.DisableFocus ->
        GetProductsPageUseCase.Params.InitialFocusState.DisableFocus

    IxviRixInitialFocusState.Default ->
        GetProductsPageUseCase.Params.InitialFocusState.Default
}

/**
 * Where focus goes when the offers screen opens: to the highlighted offer, nowhere, or the default.
 */
enum class IxviRixInitialFocusState {
    FocusHighlightedOffer,
    DisableFocus,
    Default,
}
