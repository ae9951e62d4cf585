package com.dortano.feature.browse.ui

import app.catalog.model.SingleLiveEvent

/** The live event's provider variant ids, as the tile click handler orders them by channel. */
internal fun SingleLiveEvent.getProviderVariantId(): List<String> = listOf(providerVariantId)
