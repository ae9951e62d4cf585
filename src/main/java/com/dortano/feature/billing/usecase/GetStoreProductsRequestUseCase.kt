package com.dortano.feature.billing.usecase

import app.partner.transactions.ProductsRequest
import core.usecase.SuspendUseCase

/**
 * Gather a [ProductsRequest].
 */
interface GetStoreProductsRequestUseCase : SuspendUseCase<ProductsRequest>
