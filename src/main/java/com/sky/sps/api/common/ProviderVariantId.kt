package com.sky.sps.api.common

/**
 * Identify the playout via a provider variant id.
 */
data class ProviderVariantId(val providerVariantId: String) : SpsContentIdentification()
