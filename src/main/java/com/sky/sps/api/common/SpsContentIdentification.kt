package com.sky.sps.api.common

/**
 * Generic content identification.
 * One of [AssetId] or [ProviderVariantId].
 */
sealed class SpsContentIdentification
