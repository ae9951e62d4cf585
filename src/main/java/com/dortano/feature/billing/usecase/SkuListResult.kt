package com.dortano.feature.billing.usecase

/**
 * The SKU list the products backend returns, as the SKU store holds it.
 */
data class SkuListResult(val skus: List<String>)
